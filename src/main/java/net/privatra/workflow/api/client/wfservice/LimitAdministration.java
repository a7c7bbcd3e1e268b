package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;

/**
 * Limit (due) and warning times of processes and activities; null when none is set.
 */
public interface LimitAdministration {

    public void connect(String userId)
            throws BaseException;

    public LimitAgentSession getProcessLimitInfo(WfTransaction t, String procId)
            throws BaseException;

    public LimitAgentSession getActivityLimitInfo(String actId)
            throws BaseException;

    public LimitAgentSession getActivityLimitInfo(WfTransaction t, String actId)
            throws BaseException;
}
