/*
 * Expands the organization id in data into the ids of the organizations under it in the organ
 * tree, typed HUMAN, in the same way as CommonDeptHumanPartys.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CommonOrganPartys extends CommonParty {

	
	public List getExtendPartys(Object data,  String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {

		if (data == null) {
			throw new RootException("缺少组织机构");
		}

		List result = new ArrayList();
		String organId = (String) data;
		
	//	直接从组织树下获取
		List list = getWfOrganDao().getUnderOrgan(organId);
		
		// Each row is a map keyed by column name; only ORGAN_ID is read, and repeats are skipped.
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
