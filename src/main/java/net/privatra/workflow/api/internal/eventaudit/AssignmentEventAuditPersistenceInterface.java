package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of an assignment event audit: the resource before and after (user name = resource key).
 */
public interface AssignmentEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public String getOldResourceUsername();

	public void setOldResourceUsername(String v);

	public String getOldResourceName();

	public void setOldResourceName(String v);

	public String getOldType();

	public void setOldType(String v);

	public String getNewResourceUsername();

	public void setNewResourceUsername(String v);

	public String getNewResourceName();

	public void setNewResourceName(String v);

	public String getNewType();

	public void setNewType(String v);

	public boolean getIsAccepted();

	public void setIsAccepted(boolean v);
}
