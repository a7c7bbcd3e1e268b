/*
 * Loads the process instance by processId, reads its resource-requirement organization, and
 * returns the organizations of the type id in data found under it, typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.utils.DaoFactory;

public class CreatorOrganTypePartys extends CommonParty {

	public String getPartyType() {
		return "HUMAN";
	}

	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)  throws RootException{
		
        if (data == null) {
			throw new RootException("缺少组织类型");
		}

		List result = new ArrayList();
		String organTypeId = (String) data;

		//取得流程实例，并获取到资源要求机构
	    net.privatra.workflow.instance.Process  process = DaoFactory.getProcessDao().getProcess(processId);
	    // The organization from getResourceReqOrg serves as both the search root and the
	    // CORPORATION_ID each row must match.
	    String resReqOrg = process.getResourceReqOrg();
	    
	    //	按组织类型获取资源要求机构下的组织机构
		List tmpList = getWfOrganDao().getUnderOrganByType(resReqOrg,organTypeId);
		for (int i = 0; i < tmpList.size(); i++) {
			Map m=(Map)tmpList.get(i);
			
			//组织机构必须属于资源要求机构
			String emporganId=(String)m.get("ORGAN_ID");
			String corporationId=(String)m.get("CORPORATION_ID");
			// Rows whose CORPORATION_ID differs from the root are dropped even though the type
			// query returned them, and repeats are skipped.
			if(corporationId.equals(resReqOrg)&&!result.contains(emporganId))
				result.add(emporganId);
		}  
		

		return result;
	}

	

}
