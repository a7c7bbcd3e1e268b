package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that a Deadline needs for persistence
 */
public interface DeadlinePersistenceInterface {
  /**
   * Set the process id with which this deadline is defined
   *
   * @param newVal New process id
   */
  public void setProcessId(String newVal);


  /** @return process id with which this deadline is defined. */
  public String getProcessId();


  /**
   * Set the activity id with which this deadline is defined
   *
   * @param newVal New activity id
   */
  public void setActivityId(String newVal);


  /** @return activity id with which this deadline is defined. */
  public String getActivityId();


  /**
   * Set the time limit number on which this deadline is based
   *
   * @param newVal Time limit on which this deadline is based
   */
  public void setTimeLimit(long newVal);


  /**
   * @return Time limit on which this deadline is based
   */
  public long getTimeLimit();


  /**
   * Set the exception name fired when this deadline expires
   *
   * @param newVal Exception name
   */
  public void setExceptionName(String newVal);


  /** @return exception name. */
  public String getExceptionName();


  /**
   * Set the boolean indicating whether this deadline is
   * synchronous or not.
   *
   * @param newVal True if synchronous
   */
  public void setSynchronous(boolean newVal);


  /**
   * @return true if this deadline is synchronous
   */
  public boolean isSynchronous();

}
