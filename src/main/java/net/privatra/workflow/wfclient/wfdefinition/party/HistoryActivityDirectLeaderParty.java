/*
 * Finds the people who accepted earlier HUMAN assignments of an activity definition in this
 * process and returns their direct leaders. data holds the activity definition id, and WfUtilities
 * supplies the assignment audit records. The new resource username of each accepted HUMAN record
 * is passed to getDirectLeader.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;

public class HistoryActivityDirectLeaderParty extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少环节信息");
		}		
		String actDef=(String)data; 
		// Null and empty ids both throw RootException, so the audit query always has an activity
		// to match.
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
				// Rejected records and records of other types are skipped; two accepted records
				// for different users add both users' leaders, without repeats.
				if(assEvent.getIsAccepted()&&"HUMAN".equals(assEvent.getNewType()))
				{
					List leaderList=getWfOrganDao().getDirectLeader(assEvent.getNewResourceUsername());
					for (int j = 0; j < leaderList.size(); j++) 
					{
						Map m = (Map) leaderList.get(j);
						String principalId = (String) m.get("PRINCIPAL_ID");
						if (principalId != null && !principalId.equals(""))
							if(!result.contains(principalId))
							    result.add(principalId);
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
