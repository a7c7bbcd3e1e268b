/*
 * Finds the creator's departments, expands each one to the organizations under it, and returns the
 * union of their ORGAN_ID values, typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class CreatorOrganHumanPartys extends CommonParty {

	@SuppressWarnings("unchecked")
	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (proCreater == null) {
			throw new RootException("缺少创建人");
		}

//		根据发起人获取所在部门
		List list = getWfOrganDao().getDepartment(proCreater);

		List result = new ArrayList();
		// A creator in several departments produces several rows; the shared result list and its
		// contains checks merge overlapping subtrees, with the first department's ids listed
		// first.
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			String departmentId = (String)m.get("DEPARTMENT_ID");
			
//			根据部门取得所在部门下的所有组织机构
			List oList = getWfOrganDao().getUnderOrgan(departmentId);

			for (int j=0;j<oList.size();j++) {
				Map om = (Map)oList.get(j);
				String organId = (String) om.get("ORGAN_ID");
	
				if (!result.contains(organId))
					result.add(organId);
			}
		}

		return result;
	}

	@Override
	public String getPartyType() {
		return "HUMAN";
	}

}
