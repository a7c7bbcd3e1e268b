/*
 * Collects organs under the sender's departments in two lookups. The sender's department rows come
 * first, then each department's under-organ rows. Every ORGAN_ID is kept once, in first-seen
 * order, and a null or blank sender id throws RootException.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;

public class SenderOrganHumanPartys extends CommonParty{

	public String getPartyType() {
		return "HUMAN";
	}

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if(senderId != null && !"".equals(senderId.trim()))
		{
				List list = getWfOrganDao().getDepartment(senderId);
				List result = new java.util.ArrayList();
				for (int i = 0; i < list.size(); i++) {
					Map m = (Map)list.get(i);
					String departmentId = (String) m.get("DEPARTMENT_ID");
					// Blank department ids are skipped, so getUnderOrgan is only queried with a
					// real id.
					if(departmentId != null && !"".equals(departmentId.trim()))
					{
						List oList = getWfOrganDao().getUnderOrgan(departmentId);
						for(int j=0;j<oList.size();j++)
						{
							Map om = (Map)oList.get(j);
							String organId = (String) om.get("ORGAN_ID");
							// The contains check spans all departments, so an organ listed under
							// two departments appears once, at its first position.
							if(!result.contains(organId))result.add(organId);
						}
					}
				}
				return result;
		}else
		{
			throw new RootException("缺少发送人");
		}

	}

}
