/*
 * Returns the process creator id as the only participant, typed HUMAN; no argument is checked, so
 * a null creator gives a one-element list holding null.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.api.RootException;

public class CreatorSelfParty extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		List result=new ArrayList();
		result.add(proCreater);
		return result;
	}

	@Override
	public String getPartyType() {
		return "HUMAN";
	}

}
