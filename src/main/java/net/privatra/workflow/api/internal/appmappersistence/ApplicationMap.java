package net.privatra.workflow.api.internal.appmappersistence;

/**
 * The tool agent an application of a process definition is mapped to (WF_APPLICATION_MAP).
 */
public interface ApplicationMap {

	public String getPackageId();

	public String getProcessDefinitionId();

	public String getApplicationDefinitionId();

	public String getToolAgentClassName();
}
