/*
 * Lists the finished process instances of one process manager, given by the wfmgrname parameter,
 * for the admin page. query pages rows through the process-end DAO and reshapes each row map into
 * the keys the view uses. It resolves the type and organ display names, falling back to the raw
 * codes. It then saves the request token that ProcessEndAdminCmd.deleteProcessEnd checks, which
 * allows a single delete per rendered list.
 */
package net.privatra.workflow.wfclient.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

public class ProcessEndAdminQueryCmd extends QueryCommandSupportWithInit {
	
	/**
	 * Injected dictionary service; query dereferences it for organ names, so it must be set before
	 * any query runs.
	 */
	private DictService dictService=null;
	public DictService getDictService() {
		return dictService;
	}


	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}
	
	private EngineAdminModel getEngineAdminModel()
	{	
		//取当前用户所在机构
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel model = new EngineAdminModel(userId);
		
		return model;
	}

	/**
	 * A missing or blank wfmgrname aborts with a runtime exception before any DAO call is made.
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep, QueryHelper queryHelper, Map map) throws Exception{
		
		IProcessEndDao endDao = DaoFactory.getProcessEndDao();
			
		//根据流程管理名称来查询结束流程实例列表
		String mgrName = req.getParameter("wfmgrname");
		if(mgrName==null || mgrName.trim().equals(""))
			throw new RuntimeException("请选择流程定义！");
		req.setAttribute("processMgrId",mgrName);
		// The manager name goes into the caller's filter map under PROCESS_MGR_NAME, and that map
		// is what getEndAdminList receives.
		map.put("PROCESS_MGR_NAME", mgrName);
		Page p = endDao.getEndAdminList(queryHelper.getRowSelection(),map);
		List list = p.getDatas();
		List pList = new ArrayList();
		for(int i=0;i<list.size();i++)
		{
			Map m = (Map)list.get(i);
			Map pm = new HashMap();
			pm.put("procName",m.get("name"));
			pm.put("procState",this.getEngineAdminModel().showState((String)m.get("state")));
			pm.put("procKey",m.get("id"));
			String startedTime = (String)m.get("startedTime");					
			// Times longer than 16 characters are cut to yyyy-MM-dd HH:mm, so a 19-character value
			// with seconds loses its last 3 characters; null or shorter values pass through
			// unchanged.
			pm.put("startTime",startedTime==null || startedTime.length()<=16?startedTime:startedTime.substring(0,16));
			pm.put("procType",m.get("processType"));
			pm.put("procOrg",m.get("orgId"));
			String desc= (String)m.get("description");
			// The literal text "null" is treated like a missing description and shown as empty.
			if(desc==null||desc.equals("null"))
				desc="";
			pm.put("description",desc);
			//流程结束日期格式为yyyy-MM-dd HH:mm
			String lastStateTime = (String)m.get("lastStateTime");
			pm.put("lastStateTime",lastStateTime==null || lastStateTime.length()<=16?lastStateTime:lastStateTime.substring(0, 16));
			
			//处理流程类名
			String procType = (String)pm.get("procType");
			String procTypeName = "";
			if(procType==null)
				procTypeName = "";
			else
				procTypeName = ProcessTypeUtils.getProcTypeName(procType);
			// An unknown type code yields an empty name, so the code itself is displayed instead.
			if(procTypeName == null || procTypeName.trim().equals(""))
				procTypeName = procType;
			pm.put("procTypeName",procTypeName);
			
			//机构名称
			String procOrgan = (String)pm.get("procOrg");
			String procOrganName = getDictService().getValueByKeyAsString("V_STRU_ORGAN", procOrgan);
			// Organ ids missing from the V_STRU_ORGAN dictionary are displayed as the raw id.
			if(procOrganName == null || procOrganName.trim().equals(""))
				procOrganName = procOrgan;
			pm.put("procOrganName",procOrganName);	
			
			pList.add(pm);
		}
		p.setDatas(pList);
		queryHelper.setPage(p);
		
		// The token must be saved here, after the page is built, or the delete command will reject
		// the next submit.
		saveToken(req);
		
		return "WfAdminView.getProcessEndList";
	
	}
}
