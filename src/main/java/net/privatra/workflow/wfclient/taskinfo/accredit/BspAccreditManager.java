/*
 * Resolves a delegate department by treating the incoming ID as an organ ID and walking its
 * employees' agent users. For each agent, the full user record is reloaded and the agent's own
 * department is read from it. The first agent with both an employee structure and an organ decides
 * the result. The process name and activity ID do not affect the lookup.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit;

import java.util.List;

import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.pap.data.User;
import net.privatra.bsp.permit.pap.domain.IUsers;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.security.AccreditManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.utils.DaoFactory;

/**
 * 当前部门ID -> 查询所在部门人员 -> 取每个人的授权人 -> 返回第一个授权人所在部门ID
 * 找不到时返回原部门ID。
 */
public class BspAccreditManager implements AccreditManager {

	@Override
	public void configure(CallbackUtilities cus) throws RootException {

	}

	@Override
	public String getUserAccredit(WfTransaction t, String processName, String actDefId, String oldUserIds) throws RootException {
		IUsers userDomain = DaoFactory.getUserDomain();
		List list = UserProvider.getUserListofEmployeeByOrganId(oldUserIds);

		// A null employee list and a list with no usable agent both end with the input ID returned
		// unchanged.
		if ( list != null ) {
			for ( int i = 0; i < list.size(); i++ ) {
				User user = (User) list.get(i);
				List auList = user.getAgentUsers();

				if ( auList != null ) {
					for ( int j = 0; j < auList.size(); j++ ) {
						User aUser = (User) auList.get(j);
						// The agent entries are used only for their IDs; the department comes from
						// the record reloaded through the user domain.
						User u = userDomain.getUser(aUser.getUserId());
						Stru s = u.getEmployee();

						if ( s != null ) {
							Organ o = s.getOrgan();

							if ( o != null ) {
								return o.getOrganId();
							}
						}
					}
				}
			}

			return oldUserIds;
		}

		return oldUserIds;
	}

}
