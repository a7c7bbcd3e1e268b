package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of a process responsible (WF_RESPONSIBLES); CreateTime in milliseconds.
 */
public interface ResponsibleAuditPersistenceInterface {

	public String getProcessId();

	public void setProcessId(String v);

	public String getActivityId();

	public void setActivityId(String v);

	public String getUserId();

	public void setUserId(String v);

	public String getUserType();

	public void setUserType(String v);

	public long getCreateTime();

	public void setCreateTime(long v);
}
