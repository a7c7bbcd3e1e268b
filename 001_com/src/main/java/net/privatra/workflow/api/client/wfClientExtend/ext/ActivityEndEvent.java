package net.privatra.workflow.api.client.wfClientExtend.ext;

import net.privatra.workflow.api.WfTransaction;

/**
 * Callback for the end of an activity (section activity-end of the event configuration), the
 * counterpart of ActivityCreateEvent; userId is who completed the activity.
 */
public interface ActivityEndEvent {
    void activityEnd(WfTransaction t,String processId,String activityId,String orgId,String userId,String processType);
}
