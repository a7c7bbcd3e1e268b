/*
 * Serves the process file list page. query reads the caller's access root organ from the BSP
 * context and resolves it through the organization DAO. It then gets the page from
 * IWfProcessFilesService.getAllWfProcessFiles, passing only the framework's row selection and the
 * params map, and returns the view name. The organ and dictionary services are bean properties set
 * through setters.
 */
package net.privatra.workflow.wfclient.processmanage.process.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.processmanage.WorkflowObjectFactory;
import net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessQueryCmd extends QueryCommandSupportWithInit {
    private static Log log = LogFactory.getLog(ProcessQueryCmd.class);
    private IStru struDomain = null;// 机构服务类
    private DictService dictService =null;

    public ProcessQueryCmd() {
    }

    public String query(HttpServletRequest req, HttpServletResponse res,
                        QueryHelper queryHelper, Map params) throws Exception {
        List processReturnList = new ArrayList();
        List returnList = new ArrayList();
        String processtype_search = req.getParameter("processtype_search");
        String processname_search = req.getParameter("processname_search");
        String author_search = req.getParameter("author_search");
        String formname_search = req.getParameter("formname_search");
        String formid_search = req.getParameter("formid_search");
         
        // The access root id from the current user's BSP context is the starting organ for the
        // organization lookups that follow.
        String organId=GetBspInfo.getBspInfo().getAccessRootId();
        IStru istru=DaoFactory.getStruDomain();     
        String prg=istru.get(organId).getOrganId();
         
        List retids=istru.getUnderling(organId,true);

        String struid_search = req.getParameter("struid_search");
      
        String deptOrganId = "";
        List organIdList = new ArrayList();
    
        IWfProcessFilesService service=WorkflowObjectFactory.getWfProcessFilesService() ;
        // Paging and filtering are delegated: the service receives the RowSelection and params,
        // and the returned Page is stored on queryHelper for the view.
        Page p=service.getAllWfProcessFiles(queryHelper.getRowSelection(),params);
        queryHelper.setPage(p);
        return "query.query";
    }
 /**
  * Returns the same view name as query but sets no page on queryHelper.
  */
 public String query1(HttpServletRequest req, HttpServletResponse res,
     QueryHelper queryHelper, Map params) throws Exception {
  
  return "query.query";
}


    public IStru getStruDomain() {
        return struDomain;
    }

    public void setStruDomain(IStru struDomain) {
        this.struDomain = struDomain;
    }

    public DictService getDictService() {
        return dictService;
    }

    public void setDictService(DictService dictService) {
        this.dictService = dictService;
    }
}
