/*
 * Passes the organization id given in data through as a one-element list, typed
 * ORGANIZATIONAL_UNIT rather than HUMAN, so no DAO lookup is made.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.api.RootException;

public class CommonOrgOrganPartys extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (data == null) {
			throw new RootException("缺少机构");
		}
		List result=new ArrayList();
		result.add((String)data);
		return result;
	}

	@Override
	public String getPartyType() {
		return "ORGANIZATIONAL_UNIT";
	}

}
