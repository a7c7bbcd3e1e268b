/*
 * Listener contract with one void method that takes the transaction and six string identifiers for
 * process, activity, organisation, user and process type.
 */
package net.privatra.workflow.api.client.wfClientExtend.ext;

import net.privatra.workflow.api.WfTransaction;

public interface ActivityCreateEvent {

    void activityCreate(WfTransaction t,String processId,String activityId,String orgId,String userId,String processType);
}
