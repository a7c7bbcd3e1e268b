/*
 * Returns the ORGAN_ID values of the organizations that getUnderOrganByPrincipal lists under the
 * creator as principal, without repeats and typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CreatorDirectUnderlingPartys extends CommonParty {

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		// Only null is rejected, so an empty creator id still reaches the DAO.
		if (proCreater == null) {
			throw new RootException("缺少创建人");
		}

		List list = getWfOrganDao().getUnderOrganByPrincipal(proCreater);
		List result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String t_organId = (String) m.get("ORGAN_ID");
			if(!result.contains(t_organId))
			    result.add(t_organId);
		}

		return result;
	}

	public String getPartyType() {
		return "HUMAN";
	}

}
