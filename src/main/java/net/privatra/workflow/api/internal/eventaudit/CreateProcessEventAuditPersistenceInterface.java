/*
 * Adds the fields that tie a process-created audit to the parent activity and process that started
 * it, on top of the common event audit fields.
 */
package net.privatra.workflow.api.internal.eventaudit;

/**
 * Stored fields of a process-created event audit: the parent (P) activity and process that created it.
 */
public interface CreateProcessEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public String getPActivityId();

	public void setPActivityId(String v);

	/**
	 * The parent activity's definition id and its activity set id together locate that activity
	 * within the parent's process definition.
	 */
	public String getPActivityDefinitionId();

	public void setPActivityDefinitionId(String v);

	public String getPActivitySetDefinitionId();

	public void setPActivitySetDefinitionId(String v);

	public String getPProcessId();

	public void setPProcessId(String v);

	public String getPProcessName();

	public void setPProcessName(String v);

	public String getPProcessDefinitionId();

	public void setPProcessDefinitionId(String v);

	public String getPProcessDefinitionName();

	public void setPProcessDefinitionName(String v);

	public String getPProcessDefinitionVersion();

	public void setPProcessDefinitionVersion(String v);

	public String getPPackageId();

	public void setPPackageId(String v);
}
