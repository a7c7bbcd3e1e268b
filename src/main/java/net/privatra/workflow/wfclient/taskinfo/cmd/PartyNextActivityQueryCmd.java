/*
 * Lists the participants of a target activity in a process instance, optionally filtered by name,
 * and pages them in memory for a list page. query fetches the participants through WFTask and
 * turns each into a map holding id, display name and department name. It keeps the entries that
 * pass the substring filter, cuts out the window set by the QueryHelper's row selection and stores
 * a Page back into that helper. The returned view name depends on the forSend parameter.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.ActivityInfo;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 环节参与者查询
 */
public class PartyNextActivityQueryCmd extends TaskInfoCommonQueryCmd {

	private static final long serialVersionUID = 1L;
	
	private static Log log = LogFactory.getLog(PartyNextActivityQueryCmd.class);

	/**
	 * 获取下一环节的参与者
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep, QueryHelper queryHelper, Map map)
			throws Exception {
		ClientUtils.bindEmployee();
		
		String processId = req.getParameter("processId");//流程ID
		String actDefId = req.getParameter("curActDefId");//下一环节ID
		String forSend = req.getParameter("forSend");//为true时返回发送用的参与者列表页面
		
		String partyName_search = req.getParameter("partyName_search");//姓名查询输入条件
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();//当前参与者ID
		WfTransaction t = null;
		List plist = new ArrayList();
		try {
			ActivityInfo ai = WFTask.newInstance().getActivityInfo(processId, userId, actDefId);
			plist = ai.getActPartys();
		} catch (Exception e) {
			log.debug("获取环节参与者失败！" + e.getMessage(), e);
			// The failure is logged only at debug level and rethrown unchecked with the original
			// exception as the cause.
			throw new RuntimeException("获取环节参与者失败！" + e.getMessage(), e);
		}
		
		List returnList = new ArrayList();
		for (int i = 0; i < plist.size(); i++) {
			ActivityInfo.UserInfo ui = (ActivityInfo.UserInfo) plist.get(i);
			Map m = new HashMap();
			String partyId = ui.userId;
			String partyName = ui.disName;
			m.put("partyId", partyId);
			m.put("partyName", partyName);
			// The department lookup runs for every participant, including those the name filter
			// drops afterwards.
			m.put("partyDept", getAllParentNames(partyId));
			// A missing or blank search keeps everyone. Otherwise the trimmed search text must
			// appear anywhere in the display name, with case mattering. Example: "Li" matches "Li
			// Ming".
			if(partyName_search != null && !partyName_search.trim().equals("")){	
				//根据姓名查询（模糊可查）
				if(partyName.indexOf(partyName_search.trim())!=-1){
					returnList.add(m);
				}
			}else{
				returnList.add(m);
			}
		}
		RowSelection rowSelection = queryHelper.getRowSelection();
		int maxRows = rowSelection.getMaxRows();//设置返回行数
		int firstRows = rowSelection.getFirstRow() ;//设置开始读取参数
		// count is the total after filtering, not the page size, so the Page can report the full
		// number of matches.
		int count = returnList.size();
		int c = 0;
		List pageList = new ArrayList();
		// c is the 1-based position of each match, and only positions firstRows+1 through
		// firstRows+maxRows are kept. Example: firstRows=10, maxRows=10 and 25 matches keep
		// positions 11 to 20. The loop still visits every entry.
		for ( int index = 0; index < returnList.size(); index++) {					
			c++;
			if(c < firstRows + 1){
				continue;
			}
			if(c > (firstRows+maxRows)){
				continue;
			}			
			pageList.add(returnList.get(index));
		}
		
		Page p = new Page(pageList,maxRows,firstRows,count);
		queryHelper.setPage(p);	
		//发送时使用单独的参与者列表页面
		if("true".equals(forSend)){
			return "query.newactypartylistforsend";
		}else{
			return "query.newactivitypartylist";
		}
	}

	/**
	 * Returns one name: the department organ name of the first structure entry found for the
	 * organ, or "" when the organ has no structure entries.
	 */
	private String getAllParentNames(String organId){
		List struList = StruObjectFactory.getListByOrganId(organId);
		if(struList == null || struList.size()==0)
			return "";
		Stru stru = (Stru) struList.get(0);
		return stru.getDepartment().getOrganName();
	}

}
