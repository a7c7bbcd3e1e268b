package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that a process manager needs to persist
 */
public interface ProcessMgrPersistenceInterface
{
    /**
     * Set name of process manager.
     *
     * @param newVal New or existing process manager name
     */
    public void setName(String newVal);


    /**
     * @return Name of process manager.
     */
    public String getName();


    /**
     * Set package id of associated Xpdl Package
     *
     * @param newVal New package id
     */
    public void setPackageId(String newVal);


    /**
     * @return package id of associated Xpdl Package
     */
    public String getPackageId();


    /**
     * Set process definition id of main process in associated Xpdl Package
     *
     * @param newVal New process definition id
     */
    public void setProcessDefinitionId(String newVal);


    /**
     * @return process definition id of <b>main</b> process in associated Xpdl Package
     */
    public String getProcessDefinitionId();


    /**
     * Set current state of the process manager.
     *
     * @param newVal New or existing state
     */
    public void setState(int newVal);


    /**
     * @return Current state of the process manager.
     */
    public int getState();


  /**
   * @return the current version id.
   */
  public String getVersion();

  /**
   * Counterpart to getVersion. The value is typed String, so nothing here requires it to be
   * numeric.
   */
  public void setVersion(String id);

  /**
   * @return the current created id.
   */
  public String getCreated();

  /**
   * Counterpart to getCreated. The value is a String, not the long millisecond times used by the
   * other persistence types in this package.
   */
  public void setCreated(String id);


  /**
   * @return process manager display name.
   */
  public String getProcessDisName();


  /**
   * Set process manager display name
   *
   * @param newVal New or existing display name
   */
  public void setProcessDisName(String newVal);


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

}
