/*
 * Treats data as an organization id and returns the ids of the organizations that getUnderOrgan
 * lists under it, without repeats and in row order, typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CommonDeptHumanPartys extends CommonParty {

	
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {

		// A null organization id throws RootException before any lookup, and data that is not a
		// String fails at the cast below.
		if (data == null) {
			throw new RootException("缺少组织机构");
		}

		List result = new ArrayList();
		String organId = (String) data;
		
//		直接从组织树下获取
		List list = getWfOrganDao().getUnderOrgan(organId);
		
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
