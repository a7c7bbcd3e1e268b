/*
 * Returns the non-empty PRINCIPAL_ID values from the process creator's direct-leader rows, without
 * repeats and typed HUMAN; a null creator throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CreatorDirectLeaderParty extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (proCreater == null) {
			throw new RootException("缺少创建人");
		}

		List result = new ArrayList();
		List list = getWfOrganDao().getDirectLeader(proCreater);

		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String principalId = (String) m.get("PRINCIPAL_ID");
			// Only null and the empty string are skipped; every other value is kept in row order
			// unless it is a repeat.
			if (principalId != null && !principalId.equals(""))
				if(!result.contains(principalId))
				    result.add(principalId);
		}

		return result;
	}

	
	public String getPartyType() {
		return "HUMAN";
	}

}
