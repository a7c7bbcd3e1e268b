/*
 * Returns the sender id alone as a one-element list. A null or blank id throws an unchecked
 * RuntimeException, which a caller catching only RootException will not catch.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.List;

import net.privatra.workflow.api.RootException;

public class SenderSelfParty extends CommonParty{

	public String getPartyType() {
		return "HUMAN";
	}

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if(senderId !=null && !"".equals(senderId.trim()))
		{
			List result = new java.util.ArrayList();
			result.add(senderId);
			return result;
		}else
		{
			throw new RuntimeException("缺少发送人!");
		}

	}

}
