/*
 * Serves report definitions: it stores them through IWfReportdefineDao inside the inherited
 * transaction template, and reads the source form's field list from its own FormObjectDao to build
 * WfReportdefineView objects. query turns a stored definition plus caller conditions into SQL via
 * WfReportdefineViewUtils, runs it through the DAO and reshapes the rows. forquery hands the
 * definition's form id to a form renderer to produce the search form.
 */
package com.lc.dcwork.wfrpt.service.support;

import com.lc.dcwork.wfrpt.dao.FormObjectDao;
import com.lc.dcwork.wfrpt.dao.IWfReportdefineDao;
import com.lc.dcwork.wfrpt.data.WfReportdefine;
import com.lc.dcwork.wfrpt.service.IWfReportdefineService;
import com.lc.dcwork.wfrpt.utils.WfReportdefineViewUtils;
import com.lc.dcwork.wfrpt.view.WfReportdefineView;
import com.zalrotia.workform.manager.renderer.FormRendererFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.util.domain.BaseService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class WfReportdefineServiceImpl
    extends BaseService
    implements IWfReportdefineService {

    private static Log log = LogFactory.getLog(WfReportdefineServiceImpl.class);

    private IWfReportdefineDao wfReportdefineDao = null;
    /**
     * Created here rather than injected, so it is not covered by the initService check.
     */
    private FormObjectDao formDao = new FormObjectDao();

    public List getFormDetail(String formid) {
        return formDao.getFormDetail(formid);
    }

    public void deleteWfReportdefine(String reportid) {
        final String toreportid = reportid;
        this.getTransactionTemplate().execute(new
                                              TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus
                    status) {
                getWfReportdefineDao().deleteWfReportdefine(toreportid);
            }
        });
    }

    /**
     * Returns null when no definition is stored for the report id; otherwise pairs the definition
     * with the detail list of the form it points at.
     */
    public WfReportdefineView getWfReportdefineView(String reportid) {
        WfReportdefine wfreportdefine = getWfReportdefineDao().
                                        getWfReportdefine(reportid);
        if (wfreportdefine != null) {
            List form = formDao.
                        getFormDetail(wfreportdefine.getFormid());
            return WfReportdefineViewUtils.getWfReportdefineView(
                    form, wfreportdefine);
        }
        return null;
    }

    public String forquery(String reportid) {
        WfReportdefine wfd = getWfReportdefineDao().getWfReportdefine(reportid);
        if (wfd != null) {
            // The renderer is picked by form id and renders the search form of that same form;
            // with no definition the method returns an empty string.
            return FormRendererFactory.getFormRender(wfd.getFormid()).renderSearchForm(wfd.getFormid());
        }
        return "";
    }

    public Object query(String reportid, List condList) {
        Object data = null;
        WfReportdefine wfd = getWfReportdefineDao().getWfReportdefine(reportid);
        // A definition that lacks any of row dimension, column dimension or data sum cannot be
        // queried, so the caller gets an Object array holding two empty lists instead.
        if (wfd == null
            || (wfd.getRDemension().equals(""))
            || (wfd.getCDemension().equals(""))
            || (wfd.getDataSum().equals(""))) {
            return new Object[] {
                new ArrayList(),
                new ArrayList()
            };
        } else {
            // Field map of the definition's form, used both to build the SQL and to interpret the
            // returned rows.
            Map map = formDao.getAllFields(wfd.getFormid());
            String sql = WfReportdefineViewUtils.parseSql(map, wfd, condList);
            log.debug("取数SQL:" + sql);
            String[] col = WfReportdefineViewUtils.parseColumn(wfd);

            // No bound parameters are passed, so the SQL from parseSql runs exactly as built,
            // alongside the column list from parseColumn.
            data = getWfReportdefineDao().query(sql, col, new String[0]);

            data = WfReportdefineViewUtils.parseData((List)data, wfd, map);
        }
        return data;
    }

    public WfReportdefineView insertWfReportdefine(WfReportdefineView
            wfreportdefineView) {
        final WfReportdefine wfreportdefine = WfReportdefineViewUtils.
                                              getWfReportdefine(
                wfreportdefineView);

        // Delete and insert share one transaction, which makes insert a replace for the view's
        // report id: any existing definition for that id is dropped first, and a runtime failure
        // in the insert rolls the delete back as well.
        WfReportdefine newWfReportdefine = (WfReportdefine)
                                           this.getTransactionTemplate().
                                           execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
                getWfReportdefineDao().deleteWfReportdefine(wfreportdefine
                        .getReportid()); //先删,再新增
                return getWfReportdefineDao().insertWfReportdefine(
                        wfreportdefine);
            }
        });
        // Reads the definition back after the commit to get its form id for the form detail list.
        List form = formDao.getFormDetail(getWfReportdefineDao().getWfReportdefine(wfreportdefine.getReportid()).getFormid());
        return WfReportdefineViewUtils.getWfReportdefineView(form, newWfReportdefine);
    }

    public WfReportdefineView updateWfReportdefine(WfReportdefineView
                                                   wfreportdefineView) {
        final WfReportdefine wfreportdefine = WfReportdefineViewUtils.
                                              getWfReportdefine(
                wfreportdefineView);

        WfReportdefine newWfReportdefine = (WfReportdefine)
                                           this.getTransactionTemplate().
                                           execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
                // Unlike insert, this relies on the DAO update alone and does not delete first.
                return getWfReportdefineDao().updateWfReportdefine(
                        wfreportdefine);
            }
        });
        // the view carries no form id: the stored report has it
        List form = formDao.getFormDetail(getWfReportdefineDao().getWfReportdefine(wfreportdefine.getReportid()).getFormid());
        return WfReportdefineViewUtils.getWfReportdefineView(form,newWfReportdefine);
    }

    public IWfReportdefineDao getWfReportdefineDao() {
        return wfReportdefineDao;
    }

    public void setWfReportdefineDao(IWfReportdefineDao dao) {
        wfReportdefineDao = dao;
    }

    /**
     * Fails fast with a RuntimeException when the definition DAO has not been set.
     */
    protected void initService() {
        if (this.getWfReportdefineDao() == null) {
            throw new RuntimeException("WfReportdefineServiceSupport配置错误," +
                                       "属性wfReportdefineDao不能为空");
        }
    }
}
