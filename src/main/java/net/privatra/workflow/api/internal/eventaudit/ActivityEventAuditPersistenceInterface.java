package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of an activity-created event audit: the new activity, the one before it and its resource.
 */
public interface ActivityEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public String getCurActivityId();

	public void setCurActivityId(String v);

	public String getPreActivityId();

	public void setPreActivityId(String v);

	public String getPreResKey();

	public void setPreResKey(String v);
}
