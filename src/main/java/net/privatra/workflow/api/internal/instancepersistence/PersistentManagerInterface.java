package net.privatra.workflow.api.internal.instancepersistence;

import java.util.Date;
import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * The PersistenceManager interface describes the persistent manager interface that
 * handles the persisting and restoring of the state of both process Managers and
 * running and finished processes.
 */
public interface PersistentManagerInterface
{

    /**
     * Configures this persistent manager.
     *
     * @param cbu Callback utilities used by this persistent manager
     */
    public void configure(CallbackUtilities cbu) throws RootException;


    /**
     * Shutdown the database
     */
    public void shutdownDatabase() throws PersistenceException;


    /**
     * Save this process manager state in the database
     *
     * @param pmi Process manager to persist
     */
    public void persist(ProcessMgrPersistenceInterface pmi, WfTransaction txn)
                       throws PersistenceException;

    /**
     * Save this process state in the database
     *
     * @param pi Process to persist
     */
    public void persist(ProcessPersistenceInterface pi, boolean insert, WfTransaction txn)
                       throws PersistenceException;


    /**
     * Save this end process state in the database
     *
     * @param pei End process to persist
     */
    public void persist(ProcessEndPersistenceInterface pei, WfTransaction txn)
                        throws PersistenceException;


  /**
   * Save this end activity state in the database
   *
   * @param aei End activity to persist
   */
  public void persist(ActivityEndPersistenceInterface aei, WfTransaction txn)
                      throws PersistenceException;


  /**
   * Save this end assignment state in the database
   *
   * @param aei End assignment to persist
   */
  public void persist(AssignmentEndPersistenceInterface aei, WfTransaction txn)
                      throws PersistenceException;

  /**
   * Save this activity state in the database
   *
   * @param ai Activity to persist
   */
  public void persist(ActivityPersistenceInterface ai, boolean insert, WfTransaction txn)
                      throws PersistenceException;


    /**
     * Save this resource state in the database
     *
     * @param ri Resource to persist
     */
    public void persist(ResourcePersistenceInterface ri, WfTransaction txn)
                       throws PersistenceException;


    /**
     * Save this assignment in the database
     *
     * @param ai Assignment to persist
     */
    public void persist(AssignmentPersistenceInterface ai, boolean insert, WfTransaction txn) throws PersistenceException;


  /**
   * Save this assignment in the database
   *
   * @param ai Assignment to persist
   */
  public void persist(AssignmentPersistenceInterface ai, boolean insert, String oldUserId, String oldUserType, WfTransaction txn) throws PersistenceException;


    /**
     * Write the specified process variable to database
     *
     * @param pvi Process variable to persist
     */
    public void persist(ProcessVariablePersistenceInterface pvi, boolean insert, WfTransaction txn )
                        throws PersistenceException;


  /**
   * Write the specified activity variable to database
   *
   * @param avi Activity variable to persist
   */
  public void persist(ActivityVariablePersistenceInterface avi, boolean insert, WfTransaction txn )
                      throws PersistenceException;

   /**
   * Save this join entry in the database
   *
   * @param aji Join entry to persist
   */
  public void persist(AndJoinEntryInterface aji, WfTransaction txn)
                      throws PersistenceException;

   /**
   * Save this deadline in the database
   *
   * @param dpi Deadline to persist
   */
  public void persist(DeadlinePersistenceInterface dpi, WfTransaction txn)
                      throws PersistenceException;


    /**
     * Restore the process manager specified by the name
     *
     * @param mgrName Name of process manager to be restored
     */
    public ProcessMgrPersistenceInterface restoreProcessMgr(String mgrName, WfTransaction txn)
                                           throws PersistenceException;


    /**
     * Restore the process specified by the id
     *
     * @param processId ID of the process to be restored
     */
    public ProcessPersistenceInterface restoreProcess(String processId, WfTransaction txn)
                                       throws PersistenceException;


    /**
     * Restore the activity specified by the id
     *
     * @param activityId ID of the activity to be restored
     */
    public ActivityPersistenceInterface restoreActivity(String activityId, WfTransaction txn)
                                        throws PersistenceException;



  /**
   * Restore the resource specified by the username
   *
   * @param username User name of the resource to be restored
   */
  public ResourcePersistenceInterface restoreResource(String username, WfTransaction txn)
      throws PersistenceException;




  /**
   * Restore the assignment specified by the activity id and resource username
   */
  public AssignmentPersistenceInterface restoreAssignment(String activityId, String resourceUsername, String user, WfTransaction txn)
      throws PersistenceException;



  /**
   * Restore a particular end assignment
   */
  public AssignmentEndPersistenceInterface restoreAssigmentEnd(String activityId, String resourceUsername, WfTransaction txn)
      throws PersistenceException;



    /**
     * Restore a particular process variable
     *
     * @param pvi process variable to be restored
     */
    public boolean restore(ProcessVariablePersistenceInterface pvi, WfTransaction txn)
                    throws PersistenceException;


  /**
   * Restore a particular activity variable
   *
   * @param avi activity variable to be restored
   */
  public boolean restore(ActivityVariablePersistenceInterface avi, WfTransaction txn)
                    throws PersistenceException;

    /**
     * Delete the specified process manager
     *
     * @param mgrName The process manager to be deleted
     */
    public void deleteProcessMgr(String mgrName, WfTransaction txn)
                       throws PersistenceException;


    /**
     * Delete the specified process
     *
     * @param processId The process to be deleted
     */
    public
    void deleteProcess(String processId, boolean deleteVariables, WfTransaction txn) throws PersistenceException;


    /**
     * Delete the specified end process
     *
     * @param processId The end process to be deleted
     */
    public void deleteProcessEnd(String processId, WfTransaction txn)
                       throws PersistenceException;


  /**
   * Delete the specified end activity
   *
   * @param activityId The end activity to be deleted
   */
  public void deleteActivityEnd(String activityId, WfTransaction txn)
                             throws PersistenceException;


  /**
   * Delete the specified end assignment
   */
  public void deleteAsssignEnd(String activityId, String resourceUsername, WfTransaction txn)
      throws PersistenceException;



  /**
     * Delete the specified activity
     *
     * @param activityId The activity to be deleted
     */
    public void deleteActivity(String activityId, WfTransaction txn)
                               throws PersistenceException;


  /**
   * Delete the specified resource
   *
   * @param username The resource to be deleted
   */
  public void deleteResource(String username, WfTransaction txn)
      throws PersistenceException;


  /**
   * Delete the specified assignment
   */
  public void deleteAssignment(String activityId, String resourceUsername, String user, WfTransaction txn)
      throws PersistenceException;


  /**
     * Delete the and join entries for a particular activity and activity set
     * in a particular process
     *
     * @param processId The process id of the process in which the join entries are
     *               to be deleted
     */
    public void deleteAndJoinEntries(String processId, String  splitActivitySetDefId, String  joinActivityDefId, WfTransaction txn)
                                     throws PersistenceException;

  /**
   * Delete all deadlines for a particular process
   *
   * @param processId The process id of the process in which are deadlines must
   * be deleted
   */
  public void deleteDeadlines(String processId, WfTransaction txn)
      throws PersistenceException;

  /**
   * Delete all deadlines for a particular activity
   *
   */
  public void deleteDeadlines(String processId, String activityId, WfTransaction txn)
      throws PersistenceException;


    /**
     * Delete all activity variables for a particular activity
     *
     * @param activityId The activity id of the activity for which activity variables
     *               must be deleted
     */
    public  void deleteActivityContext(String activityId, WfTransaction txn) throws PersistenceException;

    /**
     * Delete all process variables for a particular process
     *
     * @param processId The process id of the process for which process variable
     *               must be deleted
     */
    public  void deleteProcessContext(String processId, WfTransaction txn) throws PersistenceException;


    /**
     * Delete all process responsible's for a particular process
     *
     * @param processId The process id of the process for which process responsible's
     *               must be deleted
     */
    public void deleteProcessResponsible(String processId, WfTransaction txn)
                           throws PersistenceException;


  /**
   * Delete the specified variable for a particular process
   *
   * @param processId The process id of the process in which the variable
   *               must be deleted
   *
   * @param variableDefId The variable name that must be deleted
   */
  public void deleteProcessVar(String processId, String variableDefId, WfTransaction txn)
      throws PersistenceException;


  /**
   * Delete the specified variable for a particular activity
   *
   * @param activityId The activity id of the activity in which the variable
   *               must be deleted
   *
   * @param variableDefId The variable name that must be deleted
   */
  public void deleteActivtyVar(String activityId, String variableDefId, WfTransaction txn)
      throws PersistenceException;


    /**
     * Return a list of ProcessMgrPersistenceInterfaces
     *
     * @return List of all ProcessMgrs (object: ProcessMgrPersistenceInterface)
     */

    public List getAllProcessMgrs(WfTransaction txn) throws PersistenceException;
    /**
     * Like getAllProcessMgrs, these return raw Lists; the element type is not fixed by the
     * signature, so callers must cast each element.
     */
    public List getAllResources(WfTransaction txn) throws PersistenceException;
    public List getAllAssignments(WfTransaction txn) throws PersistenceException;


  /**
   * Return a list of ProcessPersistenceInterfaces
   *
   *
   * @return List of all Processes (object: ProcessPersistenceInterface)
   */
  public List getAllProcesses(WfTransaction txn) throws PersistenceException;



        /**
   * Return a list of ActivityPersistenceInterfaces
   *
   *
   * @return List of all Activities (object: ActivityPersistenceInterface)
   */
  public List getAllActivities(WfTransaction txn) throws PersistenceException;


    /**
     * Get all processes created from a particular proess manager
     *
     * @param mgrName The process manager name
     *
     * @return A list of all processes (object: ProcessPersistenceInterfaces)
     */
    public List getAllProcessesForMgr(String mgrName, WfTransaction txn)
                throws PersistenceException;


  /**
   * Return a list of ProcessPersistenceInterface in the state open and running
   *
   * @return List of all Processes (object: ProcessPersistenceInterface)
   */
  public List getAllRunningProcesses(WfTransaction txn) throws PersistenceException;

    /**
   * Return a list of finished processes
   *
   * @return List of all finished Processes
   */
  public List getAllFinishedProcesses(WfTransaction txn) throws PersistenceException;

  /**
   * Return a list of finished processes
   *
   * @return List of finished Processes
   */
  public List getAllFinishedProcesses(WfTransaction txn, Date before) throws PersistenceException;

  /**
   * Overloads of getAllFinishedProcesses take a Date or a String second argument. A call passing a
   * bare null there matches both and does not compile; cast the null to choose one.
   */
  public List getAllFinishedProcesses(WfTransaction txn, String processType) throws PersistenceException;
  /**
   * Adds orgId to the processType filter. Both are plain Strings, so a call with them swapped
   * still compiles.
   */
  public List getAllFinishedProcesses(WfTransaction txn, String processType, String orgId) throws PersistenceException;
  /**
   * Process-scoped activity queries take the process id first and the transaction last, like most
   * queries here.
   */
  public List getAllActivitiesForProcess(String pid, WfTransaction txn) throws PersistenceException;
  public List getAllFinishedActivitiesForProcess(String pid, WfTransaction txn) throws PersistenceException;
  public List getAllActiveActivitiesForProcess(String pid, WfTransaction txn) throws PersistenceException;

  /**
   * resourceKey and resourceType are separate Strings, taken in the same order by the three
   * methods below. A call with them swapped still compiles.
   */
  public List getAllAssignmentsForResource(String resourceKey, String resourceType, WfTransaction txn) throws PersistenceException ;
  public List getAllAssignmentsForNotClosedActivitiesForResource(String resourceKey, String resourceType, WfTransaction txn) throws PersistenceException;

  public List getAllValidAssignmentsForResource(String resourceKey, String resourceType, WfTransaction txn) throws PersistenceException;
  /**
   * Returns a single task row, not a List. getAssignmentForOther has the same parameter list, so
   * only the method name selects between them.
   */
  public TaskInfoInterface getAssignmentForResource(
      String pid, String aid, String p1, String p2, WfTransaction txn) throws
      PersistenceException;

  public TaskInfoInterface getAssignmentForOther(
      String pid, String aid, String p1, String p2, WfTransaction txn) throws
      PersistenceException;

  /**
   * Takes the same aid, p1 and p2 as the two methods above but no pid, and returns a List.
   */
  public List getResAssignmentForResource(
      String aid, String p1, String p2,  WfTransaction txn) throws
      PersistenceException;

  public List getAllAssignmentsForActivity(String aid, WfTransaction txn) throws PersistenceException;
  /**
   * Returns one assignment for the activity and the pair resourceId, resourceType, not a List.
   */
  public AssignmentPersistenceInterface getAssForActRes(String activityId, String resourceId, String resourceType,WfTransaction txn) throws PersistenceException;

  public List getAllAssignmentsForNotClosedActivity(String aid, WfTransaction txn) throws PersistenceException;
  public List getAllValidAssignmentsForActivity(String aid, WfTransaction txn) throws PersistenceException;

  public List getAllVariablesForProcess(String pid, WfTransaction txn) throws PersistenceException;
  public List getAllVariablesForActivity(String aid, WfTransaction txn) throws PersistenceException;
  /**
   * The transaction parameter is spelled txN from here on. It plays the same WfTransaction role as
   * txn.
   */
  public List getResourceRequestersProcessIds(String resourceReqId, WfTransaction txN) throws PersistenceException;

  /**
   * getAndJoinEntries and howManyAndJoinEntries take the same processId, splitActivitySetDefId and
   * joinActivityDefId. The second returns an int count instead of the entries.
   */
  public List getAndJoinEntries(String processId, String splitActivitySetDefId, String joinActivityDefId, WfTransaction txN) throws PersistenceException;
  public int howManyAndJoinEntries(String processId, String splitActivitySetDefId, String joinActivityDefId, WfTransaction txN) throws PersistenceException;

  public List getAllDeadlinesForProcess(String pid, WfTransaction txN) throws PersistenceException;
  /**
   * Adds a long limit to the overload above. An int argument still resolves here because int
   * widens to long.
   */
  public List getAllDeadlinesForProcess(String pid, long limit, WfTransaction txN) throws PersistenceException;
  public List getAllDeadlinesForActivity(String pid, String aid, WfTransaction txN) throws PersistenceException;
  /**
   * Same limit overloading as for processes. pid comes before aid, and both are Strings, so order
   * is checked only by position.
   */
  public List getAllDeadlinesForActivity(String pid, String aid, long limit, WfTransaction txN) throws PersistenceException;

  /**
   * Arguments are processId, splitActivitySetDefId, joinActivityDefId in that order. All are
   * Strings, so a misordered call compiles. The result is an int count.
   */
  public int getExecuteCount(String processId, String splitActivitySetDefId, String joinActivityDefId, WfTransaction txN) throws PersistenceException;

    /**
     * Create an activity object.
     *
     * @return New activity instance that can be used to set the transient
     * field for this activity
     */
  public ActivityPersistenceInterface createActivity();

  /**
   * Create a process object.
   *
   * @return New process instance
   */
  public ProcessPersistenceInterface createProcess();


  /**
   * Create a process end object.
   *
   * @return New process end instance
   */
   public ProcessEndPersistenceInterface createProcessEnd();


    /**
     * Create an Assign End object.
     *
     * @return New assign end instance that can be used to set the transient
     * field for this assign end
     */
  public AssignmentEndPersistenceInterface createAssignEnd();


  /**
   * Create an activity end object.
   *
   * @return New activity end instance
   */
   public ActivityEndPersistenceInterface createActivityEnd();


  /**
   * Create a process manager object
   *
   * @return New process manager instance
   */
  public ProcessMgrPersistenceInterface createProcessMgr();


  /**
   * Create a assignment object
   *
   * @return New assignment instance
   */
  public AssignmentPersistenceInterface createAssignment();



  /**
   * Create a resource object
   *
   * @return New resource instance
   */
  public ResourcePersistenceInterface createResource();

  /**
     * Create a process variable object
     *
     * @return New process variable instance
     */
    public ProcessVariablePersistenceInterface createProcessVariable();

  /**
   * Create a activity variable object
   *
   * @return New activity variable instance
   */
  public ActivityVariablePersistenceInterface createActivityVariable();

  /**
   * Create a and join entry object. And join entries are used in activity set
   * that contain an "and-join".
   *
   * @return New join entry instance

   */
  public AndJoinEntryInterface createAndJoinEntry();


  /**
   * Create a deadline object.
   *
   * @return New deadline instance
   */
  public DeadlinePersistenceInterface createDeadline();

  /**
   * Return a new id (string) to uniquely identify a process or activity
   */
  public String getNextId(String seqName) throws PersistenceException;

  /**
   * The transaction is the third argument here, not the last. roleDatas and userDatas are raw
   * Lists whose element type this signature does not fix.
   */
  public List getAllValidAssignmentsForRoleResource(
      List roleDatas, List userDatas, WfTransaction txn, String aid, String wfDefId, String orgId) throws PersistenceException;

  /**
   * Paging and sort arguments are all typed String, so nothing in this signature checks that
   * pageIndex or pageSize are numeric.
   */
  public List getCreateTaskInfo(
      String name, String order, String pageIndex, String pageSize,
      String sort, WfTransaction txN) throws PersistenceException;

  /**
   * The execution-time bounds are Strings, so their format is not checked by this signature.
   */
  public List getAllValidAssignmentsForResource(
      String wfDefId, String resourceKey, String userId,
      String startExecTime, String endExecTime, WfTransaction txN) throws
      PersistenceException;

  /**
   * Overload with String[] filters. Against the six-argument String overload above, a call with a
   * bare null in each of the third to fifth positions is ambiguous and fails to compile; cast the
   * nulls.
   */
  public List getAllValidAssignmentsForResource(
      String wfDefId, String resourceKey, String[] actidDefIds,
      String[] resourceKeys, String[] resourceTypes, WfTransaction txN) throws
      PersistenceException;

  /**
   * getOldTaskInfo is overloaded. This form takes the transaction last, the one below takes it
   * first, and the differing argument counts keep them apart.
   */
  public
      List getOldTaskInfo(
          String proInstanceId, String wfDefId, String proDefId,
          String startExecTime, String endExecTime, WfTransaction txN) throws
      PersistenceException;

  /**
   * The bounds here are java.util.Date values, unlike the String times in the overload above.
   */
  public List getOldTaskInfo(
      WfTransaction txN,
      String actName, String procName, String actResKey,String resType,
      Date fromDate, Date thruDate, String statusId, int size) throws PersistenceException;

  public List getResTaskInfo(
      String actName, String actResKey, String resType, String startExecTime,
      String endExecTime,
      WfTransaction txN) throws PersistenceException;

  /**
   * Unlike the other queries, these two take no WfTransaction, so no caller transaction is passed
   * in through these signatures.
   */
  public List getAllParties(String processId) throws PersistenceException;
  public List getAllResponsibles(String processId) throws PersistenceException;


 /**
  * Restore a process end
  *
  * @param processId id of process (end) to be restored
  */
  public ProcessEndPersistenceInterface restoreProcessEnd(String processId, WfTransaction txn)
                                               throws PersistenceException;


  /**
    * Restore a activity end
    *
    * @param activityId id of activity (end) to be restored
    */
  public ActivityEndPersistenceInterface restoreActivityEnd(String activityId, WfTransaction txn)
                                                       throws PersistenceException;

    public List getAllActivitiesForProcessEnd(String processId,WfTransaction txn)
    throws PersistenceException;

 /**
  * getCreateFinishedProcesses is overloaded on argument count. Six arguments return a List, three
  * return a single EndTaskInfoInterface.
  */
 public List getCreateFinishedProcesses(WfTransaction txN, String myId, String proInstanceId, String flowName,
                                                      String proDefId, String statusId)
            throws PersistenceException;

  /**
   * actStatus comes before proInstanceId. Both are Strings, so a swapped call compiles.
   */
  public EndTaskInfoInterface getCreateFinishedProcesses(WfTransaction txN, String actStatus, String proInstanceId)
            throws PersistenceException;


  /**
   * Three forms exist. The six- and nine-argument forms return Lists, and the three-argument form
   * returns one EndTaskInfoInterface. The nine-argument form adds Date bounds and an int size.
   */
  public List getParticipateFinishedProcesses
      (WfTransaction txN, String myId, String proInstanceId, String flowName,
       String proDefId, String statusId)
              throws PersistenceException;

  public List getParticipateFinishedProcesses
        (WfTransaction txN, String myId, String proInstanceId, String flowName,
         String proDefId, Date startDate, Date endDate, String status, int size)
                throws PersistenceException;

  public EndTaskInfoInterface getParticipateFinishedProcesses
      (WfTransaction txN, String actStatus, String proInstanceId)
      throws PersistenceException;

  public List getCompleteAssign(
      WfTransaction txN, String proInstanceId)
      throws PersistenceException;

  /**
   * The transaction comes first. The String filters that follow share one type, so their order is
   * checked only by position.
   */
  public List getResourceAssign(
      WfTransaction txN,
      String proResKey,String processName,String proDefId, String resType, Date fromDate, Date thruDate, String statusId, int size)
      throws PersistenceException;
}
