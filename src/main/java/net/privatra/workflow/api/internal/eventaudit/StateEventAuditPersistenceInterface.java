package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of a state event audit.
 */
public interface StateEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public String getOldState();

	public void setOldState(String v);

	public String getNewState();

	public void setNewState(String v);
}
