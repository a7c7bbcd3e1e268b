/*
 * Returns the role id in data unchanged as a one-element list, typed ROLE, so the caller receives
 * the role itself rather than people; null data throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.api.RootException;

public class CommonRoleRoleHumanParty extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少角色");
		}		
		List result=new ArrayList();
		result.add((String)data);
		return result;
	}

	@Override
	public String getPartyType() {
		return "ROLE";
	}

}
