package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that a Process needs for persistence
 */
public interface ProcessEndPersistenceInterface {
  /**
   * Set the id for this process.
   *
   * @param newVal New or existing id
   */
  public void setId(String newVal);


  /** @return The id for this process. */
  public String getId();


  /**
   * Set the name of the process manager from which this process
   * originates
   *
   * @param newVal New or the process manager name
   */
  public void setProcessMgrName(String newVal);


  /**
   * @return The process manager name from which this process
   * originates
   */
  public String getProcessMgrName();


  /**
   * Set the id of the activity that requested the instantiation
   * of this process.
   *
   * @param newVal Activity requester id
   */
  public void setActivityRequesterId(String newVal);


  /**
   * @return The activity requester id.
   */
  public String getActivityRequesterId();


  /**
   * Set the id of the process that started the subflow activity
   * that caused the instantiation of this process.
   *
   * @param newVal Activity requester's process id
   */
  public void setActivityRequestersProcessId(String newVal);


  /**
   * @return  The id of the process that started the subflow activity
   * that caused the instantiation of this process.
   */
  public String getActivityRequestersProcessId();


  /**
   * Set the resource requester ID
   *
   * @param newVal New resource requester ID
   */
  public void setResourceRequesterId(String newVal);


  /**
   * @return  The resource requester ID
   */
  public String getResourceRequesterId();


  /**
   * Set the resource name
   *
   * @param newVal New resource name
   */
  public void setResourceReqName(String newVal);


  /**
   * @return  resource name
   */
  public String getResourceReqName();


  /** @return Name for this process */
  public String getName();


  /**
   *  Set the name for this process
   *
   * @param newVal Name for this process
   */
  public void setName(String newVal);


  /** @return Description for this process */
  public String getDescription();


  /**
   * Set the description for this process
   *
   * @param newVal New or existing description
   */
  public void setDescription(String newVal);


  /** @return Priority for this process */
  public int getPriority();


  /**
   * Set the priority for this process.
   *
   * @param newVal New priority
   */
  public void setPriority(int newVal);


  /**
   * @return The time (represented in ms since 1/1/1970) that this process
   * state was last changed.
   */
  public long getLastStateTime();


  /**
   * Set the time (represented in ms since 1/1/1970) that this process
   * state was last changed.
   *
   * @param newVal   Time since 1/1/1970 with resolution in ms
   */
  public void setLastStateTime(long newVal);


  /**
   * @return The time (represented in ms since 1/1/1970) that this process
   * was started.
   */
  public long getStartedTime();


  /**
   * Set the time (represented in ms since 1/1/1970) that this process
   * was started.
   *
   * @param newVal   Time since 1/1/1970 with resolution in ms
   */
  public void setStartedTime(long newVal);


  /**
   * Set the process Type for this process.
   *
   * @param newVal process type
   */
  public void setProcessType(String newVal);


  /**
   * @return the process Type for this process.
   */
  public String getProcessType();


  /**
   * Set the Resource Reserved type ID for this process.
   *
   * @param newVal resource reserved type ID
   */
  public void setProcessReserveTypeId(String newVal);


  /**
   * @return the Resource Reserved type ID for this process.
   */
  public String getProcessReserveTypeId();


  /**
   * Set the process definition Id
   *
   * @param newVal process definition Id
   */
  public void setProDefinitionId(String newVal);


  /** @return process definition Id */
  public String getProDefinitionId();


  /**
   * Set the source reference id for this process
   *
   * @param newVal New source reference id
   */
  public void setSourceReferenceId(String newVal);


  /** @return The source reference id for this process. */
  public String getSourceReferenceId();


  /**
   * Set the form id for this process
   *
   * @param newVal New form id
   */
  public void setFormId(String newVal);


  /** @return The form id for this process. */
  public String getFormId();

  /**
  * Set the state for this process
  *
  * @param newVal New state
  */
  public void setState(String newVal);

  /**
  * @return State.
  */
  public String getState();


  /**
   * Set the org id for this process
   *
   * @param newVal New org id
   */
  public void setOrgId(String newVal);

  /** @return The org id for this process. */
  public String getOrgId();


}
