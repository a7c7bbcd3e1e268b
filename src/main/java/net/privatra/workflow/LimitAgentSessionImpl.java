/*
 * Holds the ids and times passed to its constructor and returns them unchanged; nothing in the
 * class changes them later. LimitAdmin leaves activityId null for a process's session.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;

/**
 * The limit (due) and warning times, in milliseconds, of a process or an activity.
 */
public class LimitAgentSessionImpl implements LimitAgentSession {

	private String processId;
	private String activityId;
	private long limitTime;
	private long warnTime;

	public LimitAgentSessionImpl(String processId, String activityId, long limitTime, long warnTime) {
		this.processId = processId;
		this.activityId = activityId;
		this.limitTime = limitTime;
		this.warnTime = warnTime;
	}

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public long getWarnTime() {
		return warnTime;
	}
}
