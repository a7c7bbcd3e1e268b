/*
 * Produces the admin list of process managers in two ways. query hands paging straight to the DAO.
 * query1 loads every manager and every process definition and filters them in memory. Its filters
 * are state, a substring of the definition name, and the defining organ, which must be the access
 * root or lie under it. It can optionally keep only the highest version per definition, then
 * slices out the requested page. Type names, organ names and instance counts are looked up only
 * for rows on that page. compareVersion supplies the numeric-first version ordering.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessDao;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

public class ProcessMgrAdminQueryCmd extends QueryCommandSupportWithInit{

	/**
	 * Plain variant: the onlynew_search value is read but not used, and every manager is paged by
	 * the DAO with the caller's filter map.
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
		
		IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
		
		req.getParameter("onlynew_search");
		Page p = mgrDao.getAllWfProcessMgr(queryHelper.getRowSelection(),map);
		
		queryHelper.setPage(p);

		return "WfAdminView.getProcessMgrList";
	}
	/**
	 * 按照定义流程机构过滤流程定义，只能看到权限范围内机构发布的定义
	 */
	public String query1(HttpServletRequest req, HttpServletResponse rep,
			QueryHelper queryHelper, Map map) throws Exception {
		
		// The access root fixes which organs are visible: its own organ plus every organ
		// getUnderling returns under it.
		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		//org stru
		IStru struDomain =  DaoFactory.getStruDomain();
		String rootOrganId = struDomain.get(accessRootId).getOrganId();
		List struList = struDomain.getUnderling(accessRootId,true);
		
		IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
		IProcessDao procDao= DaoFactory.getProcessDao();
		IProcessEndDao procEndDao = DaoFactory.getProcessEndDao();
		List tmpList = mgrDao.queryAll();
		List returnList = new ArrayList();
		
		String procDefName = req.getParameter("procDefName_search");
		String state_search = req.getParameter("state_search");
		String onlynew_search = req.getParameter("onlynew_search");
		List procDefList = ProcessManageNew.getAllProcessList();
		for( int i =0;i<tmpList.size();i++){
			ProcessMgr mgr = (ProcessMgr) tmpList.get(i);
			String procId= mgr.getProcessDefinitionId();
			String state = String.valueOf(mgr.getState());
			//状态过滤
			if(state_search != null && !state_search.trim().equals("") )
			{
				if(!state.equals(state_search))
					continue;
			}
			//检索流程定义
			Map procDefMap = null;
			// Linear search over all definitions for each manager; a manager whose definition is
			// not found, or whose detail map is empty, is dropped.
			for(int j=0;j<procDefList.size();j++)
			{
				Map tmpDefMap = WfProcessFilesViewUtils.getProcessDetailMap((WfProcessFilesView)procDefList.get(j));
				String procDefId = (String)tmpDefMap.get("id");
				if(procId.equals(procDefId))
				{
					procDefMap = tmpDefMap;
					break;
				}
			}
			if(procDefMap == null || procDefMap.isEmpty())
				continue;
			
			//定义名称过滤
			String DefName = (String)procDefMap.get("name");
			// Name filtering is a case-sensitive substring match, and is skipped when either the
			// definition name or the search text is missing.
			if(DefName!=null&&procDefName!=null&&!procDefName.trim().equals(""))
			{
				if(DefName.indexOf(procDefName)<0)
					continue;
			}
			
			String procType = (String)ProcessManageNew.getProcessTypeByProcessId(procId).get("physicalname");
			String procOrg = (String)procDefMap.get("organize");
			//机构权限控制
			boolean canEdit = false;
			// A definition from the root organ is always visible; otherwise its organ must match
			// an organ id in the underling list.
			if(!rootOrganId.equals(procOrg))
			{
				for( int j =0;j<struList.size();j++){
					Stru stru = (Stru)struList.get(j);
					if( stru.getOrganId().equals(procOrg)){
						canEdit=true;
						break;
					}
				}
			}else{
				canEdit=true;
			}
			if(canEdit==false)
				continue;
			Map m = new HashMap();
			m.put("key", mgr.getName());
			m.put("pkgId",mgr.getPackageId());
			m.put("version", mgr.getVersion());
			m.put("procId", mgr.getProcessDefinitionId());
			m.put("mgrState", state!=null&&state.equals("0")?"启用":"停用");
			m.put("mgrStateCode",state);
			// Placeholder only; the real count is filled in below, and only for rows that land on
			// the requested page.
			m.put("procCount","0");
			m.put("procName",DefName);

			m.put("procOrg",procOrg);
			m.put("procType",procType);
			m.put("procAuthor",(String)procDefMap.get("author"));
			returnList.add(m);
		}	
		//流程版本控制
		List lastList = new ArrayList();
		Map newMap = new HashMap();
		// With onlynew_search=1, one row is kept per definition id: the one with the highest
		// version. Because the rows come back from HashMap values, their order is not that of
		// returnList.
		if(onlynew_search!=null && onlynew_search.equals("1"))
		{	
			for(int j=0;j<returnList.size();j++)
			{
				Map rMap = (Map)returnList.get(j);
				String rVersion = (String)rMap.get("version");
				String rProcDefId = (String)rMap.get("procId");
				if(newMap.get(rProcDefId)==null)
					newMap.put(rProcDefId,rMap);
				else 
				{
					Map tmpMap = (Map)newMap.get(rProcDefId);
					String tmpVersion = (String)tmpMap.get("version");
					// A tie or lower version keeps the row already stored, so the first of equal
					// versions wins.
					if(compareVersion(rVersion,tmpVersion)>0)
					{
						newMap.put(rProcDefId,rMap);
					}					
				}
			}
			for( Iterator it = newMap.values().iterator();it.hasNext();)
				lastList.add(it.next());
		}
		else
			lastList = returnList;
		
		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows();
		int firstRows = rowSelection.getFirstRow();
		int count = lastList.size();
		List pageList = new ArrayList();
		int c=0;
		// c is the 1-based position in the filtered list. With firstRow 20 and maxRows 10,
		// positions 21 to 30 are kept.
		for( int i =0;i<lastList.size();i++){
			c++;
			if(c>=(firstRows+1)&&c<=firstRows+maxRows)
			{
				Map m = (Map)lastList.get(i);
				String procType = (String)m.get("procType");
				String procTypeName = "";
				if(procType==null)
					procTypeName = "";
				else
					procTypeName = ProcessTypeUtils.getProcTypeName(procType);
				if(procTypeName == null || procTypeName.trim().equals(""))
					procTypeName = procType;
				m.put("procTypeName",procTypeName);
				//机构名称
				String procOrgan = (String)m.get("procOrg");
				// Organ ids missing from the V_STRU_ORGAN dictionary fall back to the raw id.
				String procOrganName = getDictService().getValueByKeyAsString("V_STRU_ORGAN", procOrgan);
				if(procOrganName == null || procOrganName.trim().equals(""))
					procOrganName = procOrgan;
				m.put("procOrganName",procOrganName);	
				//流程个数
				String mgrName = (String)m.get("key");
				// Running and finished instance counts cost two DAO queries per row, which is why
				// they are computed only for rows on the page.
				List procList = procDao.queryAllByMgrName(mgrName);
				m.put("procCount",String.valueOf(procList.size()));
				
				//流程结束个数
				List procEndList = procEndDao.queryAllByMgrName(mgrName);
				m.put("procEndCount",String.valueOf(procEndList.size()));
				
				pageList.add(m);
			}
		}		
		// count is the size of the whole filtered list, not of the page, so paging controls see
		// the full total.
		Page p = new Page(pageList,maxRows,firstRows,count);
		queryHelper.setPage(p);
		
		return "WfAdminView.getProcessMgrList";
	}
	
	private DictService dictService=null;
	
	public DictService getDictService() {
		return dictService;
	}

	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}

	/**
	 * Compares versions as whole numbers when both parse, so "10" ranks above "9". If either fails
	 * to parse, it falls back to string order, where "10" ranks below "9". A null argument is not
	 * handled.
	 */
	static int compareVersion(String a, String b) {
		try {
			return Long.valueOf(a.trim()).compareTo(Long.valueOf(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
