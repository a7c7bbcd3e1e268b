/*
 * Expands a list of user ids in the data argument into organ ids. For each user it reads the
 * department rows, then each department's under-organ rows. Every ORGAN_ID is kept once, in
 * first-seen order, across all users.
 */
package net.privatra.workflow.wfclient.wfdefinition.party.hr;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.wfclient.wfdefinition.party.CommonParty;

public class HrDeptPartys extends CommonParty {

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		// Null data also fails this instanceof test and throws RootException.
		if (!(data instanceof List))
			throw new RootException("错误的数据类型");
		List tem = (List) data;
		List result = new java.util.ArrayList();
		Iterator temI = tem.iterator();
		while (temI.hasNext()) {
			// Each element is cast to String, so a non-String element fails with
			// ClassCastException.
			String userId = (String) temI.next();
			List list = getWfOrganDao().getDepartment(userId);
			for (int i = 0; i < list.size(); i++) {
				Map m = (Map)list.get(i);
				String departmentId = (String) m.get("DEPARTMENT_ID");
				// Department ids are not checked for blank here; each is passed straight to
				// getUnderOrgan.
				List oList = getWfOrganDao().getUnderOrgan(departmentId);
				for(int j=0;j<oList.size();j++)
				{
					Map om = (Map)oList.get(j);
					String organId = (String) om.get("ORGAN_ID");
					if(!result.contains(organId))result.add(organId);
				}
			}
		}
		return result;
	}

	public String getPartyType() {
		return "HUMAN";
	}

}
