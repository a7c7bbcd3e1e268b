/*
 * Read-only task record returned by getAssignmentForResource and getAssignmentForOther of
 * PersistentManagerInterface, with getters for process, activity and assignment fields; the
 * assignment part holds work order, from and thru dates, status and read mark, which
 * AssignmentPersistenceInterface also stores.
 */
package net.privatra.workflow.api.internal.instancepersistence;

public interface TaskInfoInterface {
  public String getProcessId();

  /**
   * Priority comes back as a long here, while the persistence interfaces that set a priority take
   * an int.
   */
  public long getPriority();


  public String getResourceReqId();

  public String getResourceReqName();
  public String getProcessName();
  public String getProDescription();
  public String getProCurrentState();
  public long getProStartedTime();

  public String getActivityId();
  public String getActDefinitionId();
  public String getActCurrentState();
  public String getActivityName();

  public String getFormId();
  public String getSourceReferenceId();

  public String getPreviousActivity();
  public String getPreviousActivityName();
  public String getPreviousResource();
  public String getPreviousResourceName();

  public String getUserId();
  public long getWorkOrder();
  public String getUserName();
  public String getResourceType();
  public long getFromDate();
  public long getThruDate();
  public String getStatusId();
  public String getProcessType();
  public String getProcessReserveTypeId();
  public String getPkgId();
  public String getPkgVersion();
  public String getWfDefineId();
  public long getActCreateTime();
  public String getProDefinitionId();

  public long getReadMark();

}
