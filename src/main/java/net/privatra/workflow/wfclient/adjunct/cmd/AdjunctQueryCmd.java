/*
 * Builds one page of a form's attachment list: it reads the attachments for the dataId with
 * readAdjunct(dataId, false), drops those whose TYPENAME is text, keeps only the rows inside the
 * RowSelection window taken from the QueryHelper, and stores the resulting Page back on it.
 * dataId, isEdit, activityName and processId go back as request attributes for the query view.
 */
package net.privatra.workflow.wfclient.adjunct.cmd;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdjunctQueryCmd extends QueryCommandSupportWithInit {

    private static final long serialVersionUID = -3797992403581616246L;

    private static Log log= LogFactory.getLog(AdjunctQueryCmd.class);

    public AdjunctQueryCmd() {
        super();
    }

    /**
     * 功能描述: 点击"附件查阅"后，访问的方法。<br>
     * @param req
     * @param res
     * @param queryHelper
     * @param m
     * @return
     * @throws Exception
     */
    public String query(HttpServletRequest req,HttpServletResponse res,QueryHelper queryHelper,Map m) throws Exception {
        List<?> data = new ArrayList<Object>();
        String dataId = req.getParameter("dataId");
        String isEdit = req.getParameter("isEdit");

        String activityName = req.getParameter("activityName");
        String processId = req.getParameter("processId");
        
        // A missing or blank dataId skips the read, leaving data as an empty list so the page has
        // count 0.
        if (dataId == null || dataId.trim().equals("")) {
        } else {
            try {
                data = FormDataManagerFactory.getAdjunctWriter().readAdjunct(dataId, false);
                if (data != null) {
                    // Walking backwards keeps indexes of unchecked entries stable while remove(i)
                    // shifts later ones down.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        Map<?, ?> item = (Map<?, ?>) data.get(i);
                        if ("text".equals(item.get("TYPENAME"))) {
                            data.remove(i);
                        }
                    }
                }
            } catch (DatabaseAccessException e) {
                e.printStackTrace();
                log.info("获取附件列表失败。", e);
                // Database errors keep their type; IOException and other exceptions become
                // RuntimeException, and the more specific catches must precede Exception to match
                // at all.
                throw new DatabaseAccessException("获取附件列表失败。", e);
            } catch (IOException e) {
                e.printStackTrace();
                log.info("获取附件列表失败。", e);
                throw new RuntimeException("获取附件列表失败。", e);
            } catch (Exception e) {
                e.printStackTrace();
                log.info("获取附件列表失败。", e);
                throw new RuntimeException("获取附件列表失败。", e);
            }
        }
        
        //分页
        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        // the first line of selected row
        int firstRows = rowSelection.getFirstRow();
        // The null guard covers readAdjunct returning null, giving a count of 0.
        int count = data == null ? 0 : data.size();
        List pageList = new ArrayList();
        int c = 0;
        // c is the 1-based position; only positions firstRows+1 to firstRows+maxRows are kept, so
        // firstRows 0 and maxRows 15 keep indexes 0 to 14.
        for (int i = 0; i < count; i++) {
            c++;
            if (c >= firstRows + 1 && c <= firstRows + maxRows) {
                pageList.add(data.get(i));
            }
        }
        // The Page gets the slice plus the total count before slicing.
        Page p = new Page(pageList, maxRows, firstRows, count);
        queryHelper.setPage(p);

        // The four parameters are echoed back unchanged, null when absent.
        req.setAttribute("dataId", dataId);
        req.setAttribute("isEdit", isEdit);
        req.setAttribute("activityName", activityName);
        req.setAttribute("processId", processId);
        return "query.query";
    }
}
