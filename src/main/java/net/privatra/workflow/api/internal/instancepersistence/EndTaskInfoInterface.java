/*
 * Read-only view of a finished process with getters only, returned by the three-argument
 * getCreateFinishedProcesses and getParticipateFinishedProcesses of PersistentManagerInterface.
 */
package net.privatra.workflow.api.internal.instancepersistence;

public interface EndTaskInfoInterface {
  public String getProcessId();
  public String getResourceReqId();
  public String getResourceReqName();
  public String getProcessName();
  public String getProDescription();
  public String getProCurrentState();
  public long getProStartedTime();
  public String getFormId();

  public String getSourceReferenceId();

  public String getProcessType();
  public String getProcessReserveTypeId();
  public String getPkgId();
  public String getPkgVersion();
  public String getProDefinitionId();
  public String getOrgId();
  public long   getLastStateTime();
}
