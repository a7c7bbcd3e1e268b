package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of an accredit (standing delegation) event audit: the resource before and after.
 */
public interface AccreditEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public String getOldResourceUsername();

	public void setOldResourceUsername(String v);

	public String getOldResourceName();

	public void setOldResourceName(String v);

	public String getNewResourceUsername();

	public void setNewResourceUsername(String v);

	public String getNewResourceName();

	public void setNewResourceName(String v);
}
