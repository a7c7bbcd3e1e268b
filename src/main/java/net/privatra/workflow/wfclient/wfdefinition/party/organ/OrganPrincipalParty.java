/*
 * Maps a list of organ ids in the data argument to principals. Each organ id is passed to
 * getDirectLeader, and every non-empty PRINCIPAL_ID from the rows is kept once, in first-seen
 * order across all organs.
 */
package net.privatra.workflow.wfclient.wfdefinition.party.organ;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.wfclient.wfdefinition.party.CommonParty;

public class OrganPrincipalParty extends CommonParty {

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		// Null data fails this test too and throws RootException.
		if (!(data instanceof List))
			throw new RootException("错误的数据类型");
		List tem = (List) data;
		List result = new java.util.ArrayList();
		Iterator temI = tem.iterator();
		while(temI.hasNext())
		{
			String organId = (String)temI.next();
			List piList = getWfOrganDao().getDirectLeader(organId);
			for (int i = 0; i < piList.size(); i++) {
				Map m = (Map)piList.get(i);
				String pi = (String) m.get("PRINCIPAL_ID");
				// Blank ids are dropped, and a principal shared by several organs appears once.
				if (pi != null && !pi.equals("")&&!result.contains(pi))
					result.add(pi);
			}			
		}
		return result;
	}

	public String getPartyType() {
		return "HUMAN";
	}

}
