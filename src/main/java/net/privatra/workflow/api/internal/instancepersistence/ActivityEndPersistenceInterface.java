package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data an Activity needs for persistence
 */
public interface ActivityEndPersistenceInterface {
  /**
   * Set the ID for this activity.
   *
   * @param newVal New or existing id
   */
  public void setId(String newVal);


  /** @return The id for this activity. */
  public String getId();


  /**
   * Set the activity set definition id for this activity
   *
   * @param newVal New activity set definition id
   */
  public void setActivitySetDefinitionId(String newVal);


  /** @return The activity set definition id for this activity. */
  public String getActivitySetDefinitionId();


  /**
   * Set the activity definition id for this activity
   *
   * @param newVal New activity definition id
   */
  public void setActivityDefinitionId(String newVal);


  /** @return The activity definition id for this activity. */
  public String getActivityDefinitionId();


  /**
   * Set the process id for this activity
   *
   * @param newVal New process id
   */
  public void setProcessId(String newVal);


  /** @return The process id for this activity. */
  public String getProcessId();


  /**
   * Set the process id for the subflow process (if this activity
   * starts a subflow)
   *
   * @param newVal New subflow process id
   */
  public void setSubflowProcessId(String newVal);


  /**
   * @return The process id for the subflow process (if this
   * activity starts a subflow)
   */
  public String getSubflowProcessId();


  /**
   * Set the block activity id for this activity
   *
   * @param newVal New block activity id
   */
  public void setBlockActivityId(String newVal);


  /** @return The block activity id for this activity. */
  public String getBlockActivityId();


  /** @return The name for this activity. */
  public String getName();


  /**
   * Set the name for this activity
   *
   * @param newVal New name
   */
  public void setName(String newVal);


  /** @return The description for this activity. */
  public String getDescription();


  /**
   * Set the description for this activity
   *
   * @param newVal New description
   */
  public void setDescription(String newVal);


  /** @return The priority for this activity. */
  public int getPriority();


  /**
   * Set the priority for this activity.
   *
   * @param newVal New priority
   */
  public void setPriority(int newVal);


  /**
   * @return The time (represented in ms since 1/1/1970) that this activity
   * state was last changed.
   */
  public long getLastStateTime();


  /**
   * Set the time (represented in ms since 1/1/1970) that this activity
   * state was last changed.
   *
   * @param newVal   Time since 1/1/1970 with resolution in ms
   */
  public void setLastStateTime(long newVal);


  /**
   * @return The time (represented in ms since 1/1/1970) that this activity
   * was activated.
   */
  public long getActivatedTime();


  /**
   * Set the time (represented in ms since 1/1/1970) that this activity
   * was activated.
   *
   * @param newVal   Time since 1/1/1970 with resolution in ms
   */
  public void setActivatedTime(long newVal);


  /**
   * Set the source reference id for this activity
   *
   * @param newVal New source reference id
   */
  public void setSourceReferenceId(String newVal);


  /** @return The source reference id for this activity. */
  public String getSourceReferenceId();


  /**
   * Set the form id for this activity
   *
   * @param newVal New form id
   */
  public void setFormId(String newVal);


  /**
   * @return The form id for this activity.
   */
  public String getFormId();


  /**
   * @return The time (represented in ms since 1/1/1970) that this activity
   * was created.
   */
  public long getCreateTime();


  /**
   * Set the time (represented in ms since 1/1/1970) that this activity
   * was created.
   *
   * @param newVal   Time since 1/1/1970 with resolution in ms
   */
  public void setCreateTime(long newVal);

}
