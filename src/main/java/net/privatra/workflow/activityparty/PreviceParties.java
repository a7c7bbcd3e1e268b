/*
 * Finds the people who took part in an earlier activity from its assignment history. The activity
 * definition id comes in as data and the process id selects the history, and the username of each
 * accepted assignment whose new type is HUMAN is added to result. The method always reports the
 * HUMAN type.
 */
package net.privatra.workflow.activityparty;

import java.util.List;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;

public class PreviceParties implements ActivityParty {

	public String getActivityParty(Object data, List result, String secS, String secE, String proCreater,
			String processId, String sendParty) throws RootException {
		
		if(data==null)
			throw new RootException("缺少环节信息");
		// Data must be a String; any other type throws ClassCastException.
		String actDef = (String)data;
		
		if("".equals(actDef))
			throw new RootException("缺少环节信息");
		
		System.out.println("processId===" + processId);
		Thread.dumpStack();
		
		List assList = WfUtilities.getActDefAssignmentEventAudit(processId,actDef);
		
		// With no history, result is left unchanged but HUMAN is still returned.
		if(null==assList||assList.isEmpty())
			return HUMAN_TYPE;
		
		AssignmentEventAuditPersistenceInterface assEvent = null;
		
		int len = assList.size();
		for(int i =0;i<len;i++){
			assEvent = (AssignmentEventAuditPersistenceInterface)assList.get(i);
			if(assEvent.getIsAccepted())
				if(HUMAN_TYPE.equals(assEvent.getNewType()))
					result.add(assEvent.getNewResourceUsername());
		}
		
		return HUMAN_TYPE;
	}

}
