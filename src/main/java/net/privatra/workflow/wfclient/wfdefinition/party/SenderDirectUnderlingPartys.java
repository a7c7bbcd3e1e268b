/*
 * Resolves the organs headed by the sender. For a non-blank sender id it returns each ORGAN_ID
 * from the DAO's under-organ-by-principal rows once, in row order; a null or blank sender id
 * throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class SenderDirectUnderlingPartys extends CommonParty{

	public String getPartyType() {
		return "HUMAN";
	}

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if(senderId!= null && !"".equals(senderId.trim()))
		{
				List list = getWfOrganDao().getUnderOrganByPrincipal(senderId);
				List result = new java.util.ArrayList();
				for (int i = 0; i < list.size(); i++) {
					Map m = (Map) list.get(i);
					String t_organId = (String) m.get("ORGAN_ID");
					// There is no null or empty check here, so rows lacking ORGAN_ID contribute a
					// single null entry.
					if (!result.contains(t_organId))
						result.add(t_organId);
				}
			return result;
		}else
		{
			throw new RootException("缺少发送人");
		}

	}

}
