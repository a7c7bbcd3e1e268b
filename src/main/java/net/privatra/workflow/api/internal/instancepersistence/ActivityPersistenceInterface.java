/*
 * Declares the row kept for each running activity: its identity within a process and definition,
 * its state and times, the form and source it works on, and the activity and resource the work
 * came from. Times are long milliseconds, unlike the event audits, which keep time as text.
 */
package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Stored fields of a running activity (WF_ACTIVITY). Times are in milliseconds.
 */
public interface ActivityPersistenceInterface {

	public String getId();

	public void setId(String v);

	public String getProcessId();

	public void setProcessId(String v);

	public String getActivityDefinitionId();

	public void setActivityDefinitionId(String v);

	public String getActivitySetDefinitionId();

	public void setActivitySetDefinitionId(String v);

	/**
	 * Id of the block activity this activity belongs to, the same value
	 * WfActivityInternal.block_activity returns.
	 */
	public String getBlockActivityId();

	public void setBlockActivityId(String v);

	/**
	 * Id of the process this activity started when it runs a subflow.
	 */
	public String getSubflowProcessId();

	public void setSubflowProcessId(String v);

	public String getName();

	public void setName(String v);

	public String getDescription();

	public void setDescription(String v);

	public int getPriority();

	public void setPriority(int v);

	public String getState();

	public void setState(String v);

	public long getCreateTime();

	public void setCreateTime(long v);

	public long getActivatedTime();

	public void setActivatedTime(long v);

	public boolean getIsAccepted();

	public void setIsAccepted(boolean v);

	public long getAcceptedTime();

	public void setAcceptedTime(long v);

	public long getLastStateTime();

	public void setLastStateTime(long v);

	public String getFormId();

	public void setFormId(String v);

	public String getSourceReferenceId();

	public void setSourceReferenceId(String v);

	/**
	 * The Previous fields record the activity and resource the work came from, each as an id with
	 * its name stored beside it.
	 */
	public String getPreviousActivity();

	public void setPreviousActivity(String v);

	public String getPreviousActivityName();

	public void setPreviousActivityName(String v);

	public String getPreviousResource();

	public void setPreviousResource(String v);

	public String getPreviousResourceName();

	public void setPreviousResourceName(String v);

	/** when the activity is due and when it warns, in milliseconds (0: no limit) */
	public long getLimitTime();

	public void setLimitTime(long v);

	/**
	 * Both times are instants rather than durations: a LimitTime of 1000000 with a WarnTime of
	 * 900000 warns 100000 ms (100 s) before the due time, and 0 in either means no such time.
	 */
	public long getWarnTime();

	public void setWarnTime(long v);
}
