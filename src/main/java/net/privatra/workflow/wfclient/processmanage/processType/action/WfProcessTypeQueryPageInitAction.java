/*
 * Query action that asks the injected process-type service for one page of process types, using
 * the request's row selection and parameter map. It renders the result with the
 * speQuery.queryPageInit view.
 */
package net.privatra.workflow.wfclient.processmanage.processType.action;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfProcessTypeQueryPageInitAction extends QueryCommandSupportWithInit{

    private static Log log = LogFactory.getLog( WfProcessTypeQueryPageInitAction.class );

    /**
     * Has no default; it must be set through setWfProcessTypeService before query is called.
     */
    private IWfProcessTypeService wfProcessTypeService = null;



    public String query(HttpServletRequest req, HttpServletResponse rep,
                        QueryHelper helper, Map map) throws Exception{
         helper.setPage(getWfProcessTypeService().getAllWfProcessType(helper.getRowSelection(), map));
         return "speQuery.queryPageInit";
     }


     public IWfProcessTypeService getWfProcessTypeService() {
         return wfProcessTypeService;
     }

     public void setWfProcessTypeService(IWfProcessTypeService service) {
         wfProcessTypeService = service;
     }
}
