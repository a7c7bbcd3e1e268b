package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that an AndJoinEntry needs for persistence
 */
public interface AndJoinEntryInterface {
  /**
   * Set the process id for this join entry
   *
   * @param newVal New process id
   */
  public void setProcessId(String newVal);


  /** @return process id for this join entry. */
  public String getProcessId();


  /**
   * set the activity set definition id for this join entry
   *
   * @param newVal New activity set definition id
   */
  public void setActivitySetDefinitionId(String newVal);


  /** @return activity set definition id for this join entry. */
  public String getActivitySetDefinitionId();


  /**
   * Set the activity definition id for this join entry
   *
   * @param newVal New activity definition id
   */
  public void setActivityDefinitionId(String newVal);


  /** @return activity definition id for this join entry. */
  public String getActivityDefinitionId();


  /**
   * Set the activity id for this join entry
   *
   * @param newVal New activity id
   */
  public void setActivityId(String newVal);


  /** @return activity id for this join entry. */
  public String getActivityId();

}
