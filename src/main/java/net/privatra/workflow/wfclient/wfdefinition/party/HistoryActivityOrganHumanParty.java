/*
 * Turns the people who accepted HUMAN assignments of the activity in data into the organizations
 * of their departments. For each accepted record, getDepartment gives the assignee's departments
 * and getUnderOrgan expands each department; the union is returned, typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;

public class HistoryActivityOrganHumanParty extends CommonParty {


	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少环节信息");
		}		
		String actDef=(String)data; 
		// An empty id is rejected just like null, while an empty audit list returns an empty
		// result.
		if("".equals(actDef))
		{
			throw new RootException("缺少环节信息");
		}
		List result=new ArrayList();
		List assList=WfUtilities.getActDefAssignmentEventAudit(processId,actDef);
		if(assList==null||assList.isEmpty())
			return result;
		else
		{
			int len=assList.size();
			for(int i=0;i<len;i++)
			{//遍历找到actDef的组织机构指派事件
				AssignmentEventAuditPersistenceInterface assEvent=(AssignmentEventAuditPersistenceInterface)assList.get(i);
				// Only accepted records whose new type is HUMAN count; a record with any other
				// type adds nothing.
				if(assEvent.getIsAccepted()&&"HUMAN".equals(assEvent.getNewType()))
				{
					
					List dptlist = getWfOrganDao().getDepartment(assEvent.getNewResourceUsername());
					
					for (int k=0;k<dptlist.size();k++) {
						Map m = (Map)dptlist.get(k);						
						String departmentId = (String)m.get("DEPARTMENT_ID");					

						List oList = getWfOrganDao().getUnderOrgan(departmentId);
						for (int j=0;j<oList.size();j++) {
							Map om = (Map)oList.get(j);
							String organId = (String) om.get("ORGAN_ID");
							// The three nested loops over records, departments and organizations
							// share one result list, so overlap between assignees or departments
							// is merged.
							if (!result.contains(organId))
								result.add(organId);
						}
					}
	
				}
			}
			return result;
		}

	}

	@Override
	public String getPartyType() {
		return "HUMAN";
	}

}
