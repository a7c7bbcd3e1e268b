/*
 * Maps the activity definition id in data to the organizations under each person who accepted a
 * HUMAN assignment of that activity in the given process, typed HUMAN. The audit records come from
 * WfUtilities, and the new resource username of each accepted record is passed to
 * getUnderOrganByPrincipal.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;

public class HistoryActivityDirectUnderlingParty extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少环节信息");
		}		
		String actDef=(String)data; 
		if("".equals(actDef))
		{
			throw new RootException("缺少环节信息");
		}
		List result=new ArrayList();
		List assList=WfUtilities.getActDefAssignmentEventAudit(processId,actDef);
		// A null or empty audit list means no participants rather than an error.
		if(assList==null||assList.isEmpty())
			return result;
		else
		{
			int len=assList.size();
			for(int i=0;i<len;i++)
			{//遍历找到actDef的组织机构指派事件
				AssignmentEventAuditPersistenceInterface assEvent=(AssignmentEventAuditPersistenceInterface)assList.get(i);
				if(assEvent.getIsAccepted()&&"HUMAN".equals(assEvent.getNewType()))
				{
					List underingList = getWfOrganDao().getUnderOrganByPrincipal(assEvent.getNewResourceUsername());
					for (int j = 0; j < underingList.size(); j++) 
					{
						Map m = (Map) underingList.get(j);
						String t_organId = (String) m.get("ORGAN_ID");
						// Organizations shared by several assignees appear once, in first-seen
						// order across all records.
						if (!result.contains(t_organId))
							result.add(t_organId);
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
