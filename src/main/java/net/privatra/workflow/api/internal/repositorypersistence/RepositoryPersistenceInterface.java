package net.privatra.workflow.api.internal.repositorypersistence;

/**
 * One stored XPDL package version (WF_REPOSITORY). IsHistorical is "Y" or "N".
 */
public interface RepositoryPersistenceInterface {

	public String getXpdlId();

	public void setXpdlId(String xpdlId);

	public String getXpdlVersion();

	public void setXpdlVersion(String xpdlVersion);

	public String getXpdlName();

	public void setXpdlName(String xpdlName);

	public byte[] getXpdlData();

	public void setXpdlData(byte[] xpdl);

	public String getIsHistorical();

	public void setIsHistorical(String isHistorical);
}
