/*
 * Builds one page of process definitions for a selection dialog, filtered by type, name and organ.
 * query walks every process manager and keeps those in state 0 whose detail record matches the
 * request filters and whose owning organ is the chosen organ or one returned by
 * ClientUtils.getOrganIdList for it. Each kept definition becomes a small map. The filtered list
 * is paged in memory, and the organ actually used is put back on the request.
 */
package net.privatra.workflow.wfclient.processmanage.process.cmd;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.StruImpl;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessHelpCmd extends QueryCommandSupportWithInit {
    private static Log log = LogFactory.getLog(ProcessHelpCmd.class);
    
    private StruImpl struDomain = null; // 机构服务

    public ProcessHelpCmd() {
    }

    public String query(HttpServletRequest req, HttpServletResponse res,
                        QueryHelper queryHelper, Map params) throws Exception {
        List processReturnList = new ArrayList();
        String processtype = req.getParameter("processtype");
        String processname = req.getParameter("processname");
        String deptOrganId = req.getParameter("organId");

        // A missing or blank organId falls back to the organ of the current user's department, so
        // an organ filter is normally applied.
        if (deptOrganId == null || deptOrganId.trim().equals("")) {
            // 默认取当前用户所在部门的机构
            deptOrganId = 
                    GetBspInfo.getBspInfo().getDepartment().getOrgan().getOrganId();
        }

        WFDefinition wfd = new WFDefinition();
        List procMgrList = wfd.getProcessMgrList();

        List organIdList = new ArrayList();
        
        if (deptOrganId != null && !deptOrganId.trim().equals("")) {
            organIdList = ClientUtils.getOrganIdList(deptOrganId);
         
        }
        int i;
        // Iterates from the last manager to the first, so results appear in the reverse of
        // getProcessMgrList order.
        for (i = procMgrList.size() - 1; i >= 0; --i) {
            // 只处理可用状态的流程
            ProcessMgr mgr = (ProcessMgr)procMgrList.get(i);
            int state = mgr.getState();
            if (state == 0) {
                String procDefId = 
                    WfUtilities.getProcessMgrProcDefId(mgr.getName());
                Map processDetail = 
                    ProcessManageNew.getProcessDetail(procDefId);
                System.out.println(processDetail);
                if (processDetail == null) {
                    continue;
                }
                String procType = (String)processDetail.get("procType");
                // The type must match exactly, while the name only needs to contain the search
                // text: processname "leave" keeps "annual leave request".
                if (processtype != null && !processtype.trim().equals("") && 
                    !processtype.equals(procType)) {
                    continue;
                }
                String procDefName = (String)processDetail.get("name");
                if (processname != null && !processname.trim().equals("") && 
                    procDefName.indexOf(processname) < 0) {
                    continue;
                }
                if (deptOrganId != null && !deptOrganId.trim().equals("")) {
                    // 机构依照派生关系过滤
                    String organId = (String)processDetail.get("organize");
                    // An organ is accepted when it is in the derived organ list or equals the
                    // chosen organ, so the chosen organ counts even if the list leaves it out.
                    if (organIdList.contains(organId) || 
                        deptOrganId.equals(organId)) {
                    } else {
                        continue;
                    }
                }
                Map map = new HashMap();
                map.put("procDefId", procDefId);
                map.put("procDefName", procDefName);
                map.put("formId", processDetail.get("formid"));
                map.put("formName", processDetail.get("formname"));
                map.put("description", processDetail.get("description"));
              
                processReturnList.add(map);
                
            }
        }
        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        int firstRows = rowSelection.getFirstRow();
        int count=processReturnList.size();
        int c=0;
        List pageList=new ArrayList();
        for(i=0;i<processReturnList.size();i++){
            c++;
            // c is the 1-based position, so with firstRow 10 and maxRows 10, rows 11 to 20
            // (indices 10 to 19) are kept. count still holds the full filtered total for the
            // pager.
            if(c>=firstRows+1 && c<=firstRows+maxRows){
                  pageList.add(processReturnList.get(i));
            }
        }
        
        Page p=new Page(pageList,maxRows,firstRows,count);
        queryHelper.setPage(p);
        // Echoing the effective organ lets the page send the defaulted organ with its next
        // request.
        req.setAttribute("organId",deptOrganId);
        return "query.queryhelpradio";
    }


    public StruImpl getStruDomain() {
        return struDomain;
    }

    public void setStruDomain(StruImpl struDomain) {
        this.struDomain = struDomain;
    }
}
