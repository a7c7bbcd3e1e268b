/*
 * Submits an overdue activity automatically. invoke loads the task, fetches its form data by form
 * id and source reference id, and sends the activity onward as the task's own user, with the
 * remark 超时自动提交. Any exception is printed and rethrown as a LimitAgentException.
 */
package net.privatra.workflow.wfclient.taskinfo.limit;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgent;
import net.privatra.workflow.api.internal.limitagent.LimitAgentException;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

public class CommonSubmitLimitAgent implements LimitAgent {

	public void configure(CallbackUtilities cus) throws RootException {
		 
	}

	public void invoke(LimitAgentSession session) throws LimitAgentException {
	    String processId=session.getProcessId();
	    String activityId=session.getActivityId();
	    try{
	    TaskInfoInterface ti = WFTask.newInstance().getTaskInfo(processId,
	            activityId, "noneed");
	    // Form data must be fetched first because send takes it as an argument.
	    FormData formData=FormDataManagerFactory.getFormDataManager().getFormData(ti.getFormId(), ti.getSourceReferenceId());
	    // The submitter is the task's recorded user id and name, taken from the same
	    // TaskInfoInterface.
	    WFTask.newInstance().send(ti.getProDefinitionId(), ti.getActDefinitionId(),
	    		processId, activityId, ti.getActivityName(),
	    		null, null, null, formData,ti.getUserId(), ti.getUserName(),
	            "超时自动提交", false, null);
	    // Success is reported on standard output rather than through a logger.
	    System.out.println("执行自动提交:processId="+processId+" activityId="+activityId);
	    }catch(Exception e){
	    	e.printStackTrace();
	    	throw new LimitAgentException(e);
	    }
	};

}
