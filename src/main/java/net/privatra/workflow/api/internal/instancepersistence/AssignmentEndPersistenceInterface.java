package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that an Assignment needs for
 * persistence
 */
public interface AssignmentEndPersistenceInterface {
  /**
   * Set the activity id for this assignment
   *
   * @param newVal New activity id
   */
  public void setActivityId(String newVal);


  /** @return activity id for this assignment. */
  public String getActivityId();


  /**
   * Set the resource user name for this assignment
   *
   * @param newVal New resource user name
   */
  public void setResourceUsername(String newVal);


  /** @return resource user name for this assignment. */
  public String getResourceUsername();


  /**
   * Set the user id for this assignment
   *
   * @param newVal New user id
   */
  public void setUserId(String newVal);


  /** @return user id for this assignment. */
  public String getUserId();


  /**
   * Set the process id for this assignment
   *
   * @param newVal New process id
   */
  public void setProcessId(String newVal);


  /** @return process id for this assignment. */
  public String getProcessId();


  /**
   * From Date
   *
   * @param newVal New fromDate
   */
  public void setFromDate(long newVal);


  /** @return fromDate. */
  public long getFromDate();


  /**
   * To Date
   *
   * @param newVal thruDate
   */
  public void setThruDate(long newVal);


  /** @return thruDate. */
  public long getThruDate();

}
