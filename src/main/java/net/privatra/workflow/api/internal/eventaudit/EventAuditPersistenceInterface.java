/*
 * Declares the fields shared by the event audit kinds that extend it: the event id, its time and
 * type, and the process, activity and definition identifiers it belongs to. Each extending
 * interface adds its own before-and-after values.
 */
package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of an event audit (WF_EVENT_AUDIT). UTCTime is the event time in milliseconds, as text.
 */
public interface EventAuditPersistenceInterface {

	public String getEventAuditId();

	public void setEventAuditId(String v);

	/**
	 * UTCTime is text, so a millisecond value is turned into a string to set it and parsed back
	 * when read; compared as text, "999" sorts after "1000", so times of differing length do not
	 * order by value.
	 */
	public String getUTCTime();

	public void setUTCTime(String v);

	public String getType();

	public void setType(String v);

	public String getActivityId();

	public void setActivityId(String v);

	public String getActivityName();

	public void setActivityName(String v);

	public String getProcessId();

	public void setProcessId(String v);

	public String getProcessName();

	public void setProcessName(String v);

	public String getProcessDefinitionId();

	public void setProcessDefinitionId(String v);

	public String getProcessDefinitionName();

	public void setProcessDefinitionName(String v);

	public String getProcessDefinitionVersion();

	public void setProcessDefinitionVersion(String v);

	public String getActivityDefinitionId();

	public void setActivityDefinitionId(String v);

	public String getActivitySetDefinitionId();

	public void setActivitySetDefinitionId(String v);

	public String getPackageId();

	public void setPackageId(String v);
}
