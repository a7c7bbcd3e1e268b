/*
 * Manages report headers through IWfReportDao, converting between WfReport records and
 * WfReportView objects with WfReportViewUtils on the way in and out. Writes run inside the
 * inherited transaction template, while reads call the DAO directly. Deleting a report also
 * deletes its definition through the definition DAO, and inserting draws a fresh id from the
 * increment DAO, so all three DAOs must be injected before use.
 */
package com.lc.dcwork.wfrpt.service.support;

import com.lc.dcwork.wfrpt.dao.FormObjectDao;
import com.lc.dcwork.wfrpt.dao.IWfReportDao;
import com.lc.dcwork.wfrpt.dao.IWfReportdefineDao;
import com.lc.dcwork.wfrpt.data.WfReport;
import com.lc.dcwork.wfrpt.service.IWfReportService;
import com.lc.dcwork.wfrpt.utils.WfReportViewUtils;
import com.lc.dcwork.wfrpt.view.WfReportView;

import java.util.List;
import java.util.Map;

import net.privatra.bsp.base.id.dao.IIncrementDao;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class WfReportServiceImpl extends BaseService implements
        IWfReportService, InitializingBean {

    private static Log log = LogFactory.getLog(WfReportServiceImpl.class);

    private IIncrementDao reportIdDao = null;
    private IWfReportDao wfReportDao = null;
    private IWfReportdefineDao wfReportDefineDao = null;

    public void deleteWfReport(String reportid) {
        // Copied into a final local so the anonymous callback can read it.
        final String toreportid = reportid;
        // Both deletes share one transaction, so the header and its definition are removed
        // together; a runtime exception from either call rolls both back.
        getTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                getWfReportDao().deleteWfReport(toreportid);
                getWfReportDefineDao().deleteWfReportdefine(toreportid);
            }
        });
    }

    public WfReportView getWfReportView(String reportid) {
        WfReport wfReport = getWfReportDao().getWfReport(reportid);
        return WfReportViewUtils.getWfReportView(wfReport);
    }

    public Page getAllWfReport(RowSelection rowSelection, Map map) {
        Page page = getWfReportDao().getAllWfReport(rowSelection, map);
        page.setDatas(WfReportViewUtils.getWfReportListView(page.getDatas()));
        return page;
    }

    /**
     * When formidSearch is set and its first value is "0", this lists every form from
     * FormObjectDao as WfReport items instead of querying reports. If query is also "true", those
     * forms are narrowed to the ones whose form id is a key of the map from
     * getFoldersByParentWithRight. In any other case, including a missing formidSearch, it runs
     * the DAO's unpaged report query with the whole map.
     */
    public List getAllWfReportNoPage(Map map) {
        List datas = null;
        String[] sa = (String[]) map.get("formidSearch");
        if (sa != null && sa[0].equals("0")) {
            String query = (String) map.get("query");
            datas = FormObjectDao.getAllForm();
            if (query.equals("true")) {
                Map m = (Map) getWfReportDao().getFoldersByParentWithRight();
                // Walks backwards so removing index i does not shift items still to be visited;
                // with 3 items, removing index 2 leaves indices 0 and 1 where they were.
                for (int i = datas.size() - 1; i > -1; i--) {
                    WfReport wf = (WfReport) datas.get(i);
                    if (m.get(wf.getFormid()) == null) {
                        datas.remove(i);
                    }
                }
            }
        } else {
            datas = getWfReportDao().getAllWfReportNoPage(map);
        }
        datas = WfReportViewUtils.getWfReportListView(datas);
        return datas;
    }

    public WfReportView insertWfReport(WfReportView wfReportView) {
        final WfReport wfReport = WfReportViewUtils.getWfReport(wfReportView);
        // Any id already in the view is overwritten, and the id is taken before the transaction
        // starts.
        String id = reportIdDao.nextStringValue();
        wfReport.setReportid(id);
        WfReport newWfReport = (WfReport) getTransactionTemplate().execute(new TransactionCallback() {
                public Object doInTransaction(TransactionStatus status) {
                    return getWfReportDao().insertWfReport(wfReport);
                }
            });
        return WfReportViewUtils.getWfReportView(newWfReport);
    }

    public WfReportView updateWfReport(WfReportView wfReportView) {
        final WfReport wfReport = WfReportViewUtils.getWfReport(wfReportView);
        WfReport newWfReport = (WfReport) getTransactionTemplate().execute(new TransactionCallback() {
                public Object doInTransaction(TransactionStatus status) {
                    return getWfReportDao().updateWfReport(wfReport);
                }
            });
        return WfReportViewUtils.getWfReportView(newWfReport);
    }

    /**
     * Checks only wfReportDao and throws a RuntimeException when it is missing.
     */
    protected void initService() {
        if (this.getWfReportDao() == null) {
            throw new RuntimeException("WfReportServiceSupport配置错误,属性wfReportDao不能为空");
        }
    }

    public IIncrementDao getReportIdDao() {
        return reportIdDao;
    }

    public IWfReportDao getWfReportDao() {
        return wfReportDao;
    }

    public IWfReportdefineDao getWfReportDefineDao() {
        return wfReportDefineDao;
    }

    public void setReportIdDao(IIncrementDao reportIdDao) {
        this.reportIdDao = reportIdDao;
    }

    public void setWfReportDao(IWfReportDao wfReportDao) {
        this.wfReportDao = wfReportDao;
    }

    public void setWfReportDefineDao(IWfReportdefineDao wfReportDefineDao) {
        this.wfReportDefineDao = wfReportDefineDao;
    }
}
