/*
 * Holds one stored process definition row: its id, version, name, raw definition bytes and a
 * historical flag. The manager and the JDBC layer pass it between them through plain getters and
 * setters.
 */
package net.privatra.workflow.repository;

import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceInterface;

public class EntityRepository implements RepositoryPersistenceInterface
{
  private String xpdlId;

  private String xpdlVersion;
  private String xpdlName;

  private byte[] xpdlData;

  /**
   * "N" marks a current definition and "Y" a historical one, so a new instance starts as current;
   * the manager matches "Y" without regard to case.
   */
  private String isHistorical ="N";

  public byte[] getXpdlData()
  {
    return xpdlData;
  }

  public String getXpdlId()
  {
    return xpdlId;
  }

  public String getXpdlVersion()
  {
    return xpdlVersion;
  }

  public void setXpdlData(byte[] xpdl)
  {
    xpdlData = xpdl;
  }

  public void setXpdlId(String xpdlId)
  {
    this.xpdlId = xpdlId;
  }

  public void setXpdlVersion(String xpdlVersion)
  {
    this.xpdlVersion = xpdlVersion;
  }

  public String getIsHistorical()
  {
    return this.isHistorical;
  }
  public void setIsHistorical(String isHistorical)
  {
    this.isHistorical=isHistorical;
  }

  @Override
  public String toString()
  {
    // Concatenating the array prints its type and identity hash, not the definition bytes.
    return "xpdlId="+xpdlId+",xpdlVersion="+xpdlVersion+",xpdlData="+xpdlData+",isHistorical="+isHistorical;
  }

  public void setXpdlName(String xpdlName) {
    this.xpdlName = xpdlName;
  }

  public String getXpdlName() {
    return this.xpdlName;
  }
}
