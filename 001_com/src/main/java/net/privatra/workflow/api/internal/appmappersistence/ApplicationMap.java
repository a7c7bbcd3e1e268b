package net.privatra.workflow.api.internal.appmappersistence;

/**
 * The tool agent an application of a process definition is mapped to (WF_APPLICATION_MAP).
 */
public interface ApplicationMap {

	public String getPackageId();

	public void setPackageId(String value);

	public String getProcessDefinitionId();

	public void setProcessDefinitionId(String value);

	public String getApplicationDefinitionId();

	public void setApplicationDefinitionId(String value);

	public String getToolAgentClassName();

	public void setToolAgentClassName(String value);

	public String getUsername();

	public void setUsername(String value);

	public String getPassword();

	public void setPassword(String value);

	public String getApplicationName();

	public void setApplicationName(String value);

	public Integer getApplicationMode();

	public void setApplicationMode(Integer value);
}
