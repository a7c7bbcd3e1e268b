/*
 * Serves the process-type help lookup in two ways. query hands paging and filtering to the
 * workflow process-type service. query11 loads every type from ProcessManageNew, filters by name
 * and organization in memory, and pages the matches itself. It adds an internal flag and a
 * dictionary-resolved organization name only to the rows of the current page.
 */
package net.privatra.workflow.wfclient.processmanage.processType.action;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.processmanage.WorkflowObjectFactory;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工作流类型查询帮助Action
 *
 * 支持过滤
 */
public class ProcessTypeHelpAction extends QueryCommandSupportWithInit {
	private static final long serialVersionUID = 1L;

	private static Log log = LogFactory.getLog( ProcessTypeHelpAction.class );

	/**
	 * Used by query11 to turn organization ids into display names; it must be injected through
	 * setDictService.
	 */
	DictService dictService;

    public String query11(HttpServletRequest req, HttpServletResponse res,
            QueryHelper queryHelper, Map m) throws Exception {

        ProcessManageNew m_procMgr = new ProcessManageNew();
    	List tmpList = new ArrayList();
    	try{
    		tmpList = m_procMgr.getProcessTypeList();
    	}catch(Exception e){
        	log.error("获取工作流类型列表数据失败!",e);
        	throw new Exception("获取工作流类型列表数据失败!",e);
    	}

    	//搜索
		String typename_search = req.getParameter("typename_search");
		//所属机构
		String deptOrganId = req.getParameter("organId");
		//表单或当前用户所属机构
		if(deptOrganId == null || deptOrganId.trim().equals("")){
			// Without an organId parameter, the filter falls back to the organization of the
			// current user's department.
			deptOrganId = GetBspInfo.getBspInfo().getDepartment().getOrgan().getOrganId();
		}
		//取得全路径
		List organIdList = new ArrayList() ;
		if(deptOrganId != null && !deptOrganId.trim().equals("")){
			organIdList = ClientUtils.getOrganIdList(deptOrganId);
		}
		List returnList = new ArrayList();
    	for(int j=0 ; j<tmpList.size() ; j++){
    		// the list holds WfProcessType records: the keys read here are those of getProcessTypeDetail
    		WfProcessType pt = (WfProcessType)tmpList.get(j);
    		Map map = new HashMap();
    		map.put("name", pt.getName());
    		map.put("physicalname", pt.getTypeId());
    		map.put("organize", pt.getOrganId());
    		String typename = (String)map.get("name");
    		// The name filter is a case-sensitive substring match; a blank search term keeps every
    		// type.
    		if(typename_search==null || typename_search.trim().equals("") || typename.indexOf(typename_search)>=0){
	    		String organId = (String)map.get("organize");
    			// A type passes the organization filter if its organ id equals the chosen one or
    			// appears in the list ClientUtils built from it. When no organ id could be found
    			// at all, every type passes.
    			if(deptOrganId==null || deptOrganId.trim().equals("")||organIdList.contains(organId)||deptOrganId.equals(organId)){
	    			returnList.add(map);
    			}
    		}
    	}

    	//分页
        RowSelection rowSelection=queryHelper.getRowSelection();
	    int maxRows=rowSelection.getMaxRows();
	    int firstRows=rowSelection.getFirstRow();
	    int count=returnList.size();

	    List pageList = new ArrayList();
    		int c = 0;
    	for(int i=0 ;i<returnList.size() ;i++){
    		c++;
    		// c counts rows from 1, so only rows firstRow+1 through firstRow+maxRows are kept;
    		// e.g. firstRow 20 and maxRows 10 keep the 21st to 30th matches.
    		if(c<(firstRows+1)||c>(firstRows+maxRows))
    			continue;

    		Map map = (Map)returnList.get(i);
    		//是否系统内部流程类型
    		boolean isInternal = ClientUtils.isInternalProcessType((String)map.get("physicalname"));
    		map.put("isinternal", isInternal?"是":"否");
    		//机构全路径名称
    		String organId = (String)map.get("organize");
    		String organizeName ="";
    		if(organId != null && !organId.trim().equals("")){
    			try{
    	         organizeName = getDictService().getValueByKeyAsString("V_STRU_ORGAN",organId);
    			}catch(Exception e){
    				log.error(e);
    				// When the dictionary lookup fails, the raw organ id is shown instead of a
    				// name; a blank organ id gives an empty name.
    				organizeName = organId;
    			}
    		}
    		map.put("organizeName",organizeName);
    		pageList.add(map);
    	}

    	// The count passed is the total number of filtered matches, not the size of this page.
    	Page p = new Page(pageList,maxRows,firstRows,count);

        queryHelper.setPage(p);
        return "query.queryhelp";
    }

    /**
     * 委托查询：由服务按分页条件查询工作流类型
     */
    public String query(HttpServletRequest req, HttpServletResponse res,
            QueryHelper queryHelper, Map m) throws Exception {

        IWfProcessTypeService service = WorkflowObjectFactory.getWfProcessTypeService();
        // Paging and filtering are left to the service, which receives the row selection and the
        // query parameter map as given.
        Page p=service.getAllWfProcessType(queryHelper.getRowSelection(), m);
        queryHelper.setPage(p);
        return "query.queryhelp";
    }

    /**
     * @return the dictService
     */
    public DictService getDictService() {
        return dictService;
    }

    /**
     * @param dictService the dictService to set
     */
    public void setDictService(DictService dictService) {
        this.dictService = dictService;
    }
}
