/*
 * Collects the direct leaders of organizations along every position path of the process creator.
 * The DAO returns STRU_PATH rows for proCreater. Each path is split on "#" into position ids, and
 * IStru maps each position to its organization. Organizations whose type code starts with "2" or
 * "1" add their getDirectLeader PRINCIPAL_ID values, without repeats, typed HUMAN.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
发起人岗位路径上各级部门或分公司的直接负责人.
 */
public class CreatorAllUpperLeadersPartys extends CommonParty {
	private static Log log = LogFactory.getLog(CreatorAllUpperLeadersPartys.class);

	@Override
	public List getExtendPartys(Object data, String secS, String secE,
			String proCreater, String processId, String senderId)
			throws RootException {
		if (proCreater == null) {
			throw new RootException("缺少创建人");
		}

		List result = new ArrayList();
		List StruPathList = new ArrayList();
		StruPathList = getWfOrganDao().getaAllStruPath(proCreater);
		
		//用于存储创建人岗位所在的岗位指纹路径

		if(StruPathList != null)
		{
			for(int k =0;k<StruPathList.size();k++)
			{
				Map struMap = (Map)StruPathList.get(k);
				String struPath = (String)struMap.get("STRU_PATH");
				// For example, "P1#P2#P3" gives three positions, each checked on its own, so
				// leaders at every level of the path are gathered.
				String path[]=struPath.split("#");//根据岗位指纹路径分解成各级岗位
				for(int j=0;j<path.length;j++)
				{
					//判断每一级岗位对应的部门或分公司是否是部门或者分公司
					IStru struDomain = DaoFactory.getStruDomain();
					String upperOrganId  = struDomain.get(path[j]).getOrgan().getOrganId();																		
					boolean isDept = false;
					boolean isLawer = false;
					// Each prefix test queries the organ type of the same organization separately.
					isDept = getWfOrganDao().getOrganTypeByOrgan(upperOrganId).startsWith("2");
					isLawer = getWfOrganDao().getOrganTypeByOrgan(upperOrganId).startsWith("1");
					if(isDept || isLawer)
					{												
						//如果是分公司或者部门则取直接负责人并将直接负责人的岗位添加到集合中
						List perList = getWfOrganDao().getDirectLeader(upperOrganId);						
						for (int l = 0; l < perList.size(); l++) 
						{
							Map map = (Map) perList.get(l);
							String organId = (String) map.get("PRINCIPAL_ID");
							// Null ids, ids that are blank after trimming, the text "null" in any
							// case, and ids already collected are all dropped.
							if (organId != null && !"".equals(organId.trim())
									&& !"null".equalsIgnoreCase(organId)
									&& !result.contains(organId)) 
							{
								result.add(organId);
							}
						}
				}
			}
		  }
            return result;
		}
		
		// Reached only when the path list is null, and returns an empty list.
		return result;
	}

	public String getPartyType() {
		return "HUMAN";
	}
}
