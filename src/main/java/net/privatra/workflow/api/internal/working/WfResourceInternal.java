/*
 * Internal contract for a persistable workflow resource: it reports its key, name and type,
 * releases or restores its assignments, and answers many filtered queries over assignments,
 * activities, tasks and processes. Every call except getOrder and serOrder takes a WfTransaction
 * and may throw BaseException; that pair exchanges an int with no transaction. Query results come
 * back as raw Lists whose element type is not declared here.
 */
package net.privatra.workflow.api.internal.working;

import java.util.Date;
import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.NotAssigned;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;

/**
 * The WfResourceInternal abstraction navigates to resource related information
 * from the Resource interface.
 */
public interface WfResourceInternal extends PersistenceInterface 
{
	public String resource_key(WfTransaction trans) throws BaseException ;

	public String resource_name(WfTransaction trans) throws BaseException ;

	public String resource_type(WfTransaction trans) throws BaseException ;
	
    /**
     * Releases the given assignment of this resource.
     */
    public void release(WfTransaction trans, WfAssignmentInternal assignment, String release_info) throws BaseException, NotAssigned;
    
    /** 
     * Restores the assignment identified by process key and activity key.
     **/
    public void restoreAssignment(WfTransaction trans, String process_key, String activity_key) throws BaseException ;
    
    /**
     * Looks up one assignment by the same process key and activity key pair that restoreAssignment
     * takes.
     */
    public WfAssignmentInternal getAssignment(WfTransaction trans, String process_key, String activity_key) throws BaseException ;
    
    public List getAssignments(WfTransaction trans) throws BaseException ;
    public List getRoleAssignments(WfTransaction trans) throws BaseException ;
    /**
     * These overloads narrow by process type, reserve type and process, while the plain versions
     * take only the transaction.
     */
    public List getRoleAssignments(WfTransaction trans, String processType, String processReserveType, String process) throws BaseException;
    public List getAssignments(WfTransaction trans, String processType, String processReserveType, String process) throws BaseException ;
    /**
     * The array form allows several values per filter in a single query.
     */
    public List getAssignments(WfTransaction trans, String[] processType, String[] processReserveType, String[] process) throws BaseException ;
    /**
     * Filters on a time window from stime to etime, a resourceReqId and an int sta;
     * getUseActivitys and getFinashProcess share this parameter list.
     */
    public List getAssignments(WfTransaction trans, String processType,String processReserveType,Date stime,Date etime,String resourceReqId,int sta) throws BaseException ;
    public List getUseActivitys(WfTransaction trans, String processType,String processReserveType,Date stime,Date etime,String resourceReqId,int sta) throws BaseException ;
    public List getFinashProcess(WfTransaction trans, String processType,String processReserveType,Date stime,Date etime,String resourceReqId,int sta) throws BaseException ;
    
    
    /**
     * This trio uses the same process type, reserve type and process filter as the string
     * overloads above.
     */
    public List getCreateActivitys(WfTransaction trans, String processType,String processReserveType,String process)throws BaseException ;
    public List getUseActivitys(WfTransaction trans, String processType,String processReserveType,String process)throws BaseException ;
    public List getResActivitys(WfTransaction trans, String processType,String processReserveType,String process)throws BaseException ;
    
    /**
     * Returns a single TaskInfoInterface for an activity and a process, while getResAssignmentTask
     * returns a List for a process and a type.
     */
    public TaskInfoInterface getAssignmentTask(WfTransaction trans, String activityId, String processId) throws BaseException ;
    public List getResAssignmentTask(WfTransaction trans, String processId, String type) throws BaseException ;
    /**
     * getOrder and serOrder form a getter and setter pair for an int.
     */
    public int getOrder();
    public void serOrder(int ord);
    
    /**
     * These two List queries share the string filter of getCreateActivitys, while the two below
     * return one EndTaskInfoInterface for a single process key.
     */
    public List getCreateProceesEndTask(WfTransaction trans, String processType,String processReserveType,String process)throws BaseException ;
    public List getFinishedProceesTask(WfTransaction trans, String processType,String processReserveType,String process)throws BaseException ;
    
    public EndTaskInfoInterface getCreateEendPprocess(WfTransaction trans, String processkey)throws BaseException ;
    public EndTaskInfoInterface getFiniashedProcess(WfTransaction trans, String processkey)throws BaseException ;
}// WfResourceInternal
