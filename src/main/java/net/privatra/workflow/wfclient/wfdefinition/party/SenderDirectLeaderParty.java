/*
 * Resolves the sender's direct leaders as human participants. A null or whitespace-only sender id
 * throws RootException; otherwise the organ DAO's direct-leader rows are read and each
 * PRINCIPAL_ID is returned in row order.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class SenderDirectLeaderParty extends CommonParty {

	public String getPartyType() {
		return "HUMAN";
	}

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if(senderId== null || "".equals(senderId.trim()))
		{
			throw new RootException("缺少发送人");	
		}
	
			List result = new java.util.ArrayList();
			List list = getWfOrganDao().getDirectLeader(senderId);
			for (int i = 0; i < list.size(); i++) {
				Map m = (Map)list.get(i);
				String principalId = (String) m.get("PRINCIPAL_ID");
				// Null and empty ids are skipped, and the contains check keeps a leader listed in
				// several rows to one entry.
				if (principalId != null && !principalId.equals("")&&!result.contains(principalId))
					result.add(principalId);
			}
			return result;

	}
	
}
