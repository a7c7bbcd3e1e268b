/*
 * Maps the role id in data to the ORGAN_ID values of the getOrganByRole rows, without repeats and
 * typed HUMAN; a null role throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonRoleHumanPartys extends CommonParty {

	private static Log log = LogFactory.getLog(CommonRoleHumanPartys.class);
	
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少角色！");
		}

		List list = getWfOrganDao().getOrganByRole((String)data);

		List result = new ArrayList();
		// Output follows the DAO's row order, and a second row for the same organization adds
		// nothing.
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String organId = (String) m.get("ORGAN_ID");
			if(!result.contains(organId))
			    result.add(organId);
		}

		return result;

	}
	
	public String getPartyType() {
		return "HUMAN";
	}

}
