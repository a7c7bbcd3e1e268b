/*
 * Sends an overdue notice for an activity. invoke loads the task, records a mapping for the
 * process and activity, and builds an HTML link from the edoc.overtime resource strings with that
 * mappingId as a query parameter. It then sends the message to the task's user through
 * WFEDocSender. configure does nothing.
 */
package net.privatra.workflow.wfclient.taskinfo.limit;

import net.privatra.waf.ResourcesFactory;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgent;
import net.privatra.workflow.api.internal.limitagent.LimitAgentException;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.wfclient.mp.WFEDocSender;

public class CommonLimitAgent implements LimitAgent {

	public void configure(CallbackUtilities cus) throws RootException {
		
	}

	public void invoke(LimitAgentSession session) throws LimitAgentException {
		String processId=session.getProcessId();
		String activityId=session.getActivityId();
		try{
	    TaskInfoInterface ti = WFTask.newInstance().getTaskInfo(processId,
	            activityId, "noneed");
	    String employeeId=ti.getUserId();
	    String subject=ResourcesFactory.getString("edoc.overtime.subject");
	    String content=ResourcesFactory.getString("edoc.overtime.content");
	    String url=ResourcesFactory.getString("edoc.overtime.url");
	    // The mapping is inserted before the link is built because its id goes into the URL.
	    String mappingId=WFEDocSender.insertWfMapping(processId, activityId);
	    // Uses & when the configured URL already carries a query string, otherwise starts one with
	    // ?.
	    if(url.indexOf("?")!=-1){
	    	url=url+"&mappingId="+mappingId;
	    }else{
	    	url=url+"?mappingId="+mappingId;
	    }
	    String urltarget=ResourcesFactory.getString("edoc.overtime.url.target");
	    content="<a href=\""+url+"\" target=\""+urltarget+"\">"+content+"</a>";
	    WFEDocSender.sendByOrganId(employeeId, new String[]{}, subject, content);
		}catch(BaseException e){
			e.printStackTrace();
		}
	}

}
