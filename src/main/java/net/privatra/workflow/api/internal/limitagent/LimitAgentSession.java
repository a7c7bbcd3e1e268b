package net.privatra.workflow.api.internal.limitagent;

/**
 * The limit of one process or activity: when it falls due and when to warn, in milliseconds.
 */
public interface LimitAgentSession {

	public String getProcessId();

	public String getActivityId();

	public long getLimitTime();

	public long getWarnTime();
}
