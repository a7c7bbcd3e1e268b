/*
 * Builds one page of a form's attachment list: it reads all attachments for the dataId, drops
 * those whose TYPENAME is text, slices the rest in memory using the RowSelection from the
 * QueryHelper, and stores the resulting Page back on that helper. Without a dataId the page is
 * empty.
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

public class AdjunctHelpCmd extends QueryCommandSupportWithInit {

    private static final long serialVersionUID = -80547783327045936L;

    /**
     * 功能描述: 点击"附件查阅"后，访问的方法。<br>
     * @param req
     * @param rep
     * @param queryHelper
     * @param map
     * @return
     */
    public String query(HttpServletRequest req, HttpServletResponse rep, QueryHelper queryHelper, Map map)
            throws Exception {

        List data=new ArrayList();

        String dataId=req.getParameter("dataId");
        String isEdit=req.getParameter("isEdit");

        // A missing or blank dataId skips the read, leaving data as an empty list so the page
        // below has count 0.
        if(dataId==null||dataId.trim().equals("")){
        }else{
            try {
                data = FormDataManagerFactory.getAdjunctWriter().readAdjunct(dataId);
                if(data!=null){
                    // Iterating from the end lets remove(i) run without shifting the entries not
                    // yet checked.
                    for(int i=data.size()-1;i>=0;i--){
                        Map item=(Map)data.get(i);
                        if("text".equals(item.get("TYPENAME"))){
                            data.remove(i);
                        }
                    }
                }
            } catch (DatabaseAccessException e) {
                e.printStackTrace();
                log.info("获取附件列表失败。",e);
                // Database errors keep their type; IOException and any other exception are wrapped
                // in RuntimeException, the specific catches listed first so they match before
                // Exception.
                throw new DatabaseAccessException("获取附件列表失败。",e);
            } catch (IOException e) {
                e.printStackTrace();
                log.info("获取附件列表失败。",e);
                throw new RuntimeException("获取附件列表失败。",e);
            }catch (Exception e) {
                e.printStackTrace();
                log.info("获取附件列表失败。",e);
                throw new RuntimeException("获取附件列表失败。",e);
            }
        }

        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        // the first line of selected row
        int firstRows = rowSelection.getFirstRow();
        int count=data==null?0:data.size();
        List pageList=new ArrayList();
        int c=0;
        // c is the 1-based position: positions firstRows+1 to firstRows+maxRows are kept, so
        // firstRows 10 and maxRows 10 keep positions 11 to 20, which are indexes 10 to 19.
        for(int i=0;i<count;i++){
            c++;
            if(c>=firstRows+1&&c<=firstRows+maxRows){
                pageList.add(data.get(i));
            }
        }
        // Page receives the slice together with the unsliced count.
        Page p = new Page(pageList, maxRows, firstRows, count);
        queryHelper.setPage(p);

        req.setAttribute("dataId",dataId);
        req.setAttribute("isEdit",isEdit);
        return "query.queryhelp";
    }
}
