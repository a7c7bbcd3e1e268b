/*
 * Adds the step's sender as the participant, throws RootException when no sender is given, and
 * reports HUMAN.
 */
package net.privatra.workflow.activityparty;

import java.util.List;

import net.privatra.workflow.api.RootException;

public class SendUserSelf implements ActivityParty {

	public String getActivityParty(Object data, List result, String secS, String secE, String proCreater,
			String processId, String sendParty) throws RootException {
		if(null != sendParty){
			result.add(sendParty);
		}else{
			throw new RootException("缺少发送人");
		}
		return HUMAN_TYPE;
	}

}
