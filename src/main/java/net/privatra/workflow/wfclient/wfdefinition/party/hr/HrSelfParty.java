/*
 * Returns the user ids from the data argument unchanged and in order, without any organ lookup.
 * Data that is not a List, including null, throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party.hr;

import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.wfclient.wfdefinition.party.CommonParty;

public class HrSelfParty extends CommonParty {

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {

		if (!(data instanceof List))
			throw new RootException("错误的数据类型");
		List tem = (List) data;
		List result = new java.util.ArrayList();
		Iterator temI = tem.iterator();
		while (temI.hasNext()) {
			String userId = (String) temI.next();

			// No de-duplication or null check, so repeated or null ids are copied as they are.
			result.add(userId);
		}
		return result;

	}

	public String getPartyType() {
		return "HUMAN";
	}

}
