/*
 * Returns every organization id the organ DAO lists through getAllOrgan and types the result HUMAN
 * for CommonParty.getActivityParty; all arguments are ignored.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CommonAllPartys extends CommonParty {

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		List result = new ArrayList();
		List list = getWfOrganDao().getAllOrgan();
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String organId = (String) m.get("ORGAN_ID");
			// Rows can repeat an ORGAN_ID, so the contains check drops repeats and keeps
			// first-seen order.
			if(!result.contains(organId))
			    result.add(organId);
		}
		return result;
	}

	public String getPartyType() {
		return "HUMAN";
	}

}
