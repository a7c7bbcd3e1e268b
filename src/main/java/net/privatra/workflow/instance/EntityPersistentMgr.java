/*
 * Implements the workflow engine's persistence-manager interface on top of JDBC-backed DAOs taken
 * from DaoFactory at each call. Writes go through entity objects: a create method binds a new
 * entity to its DAO, the caller fills it, and a persist overload casts it back to its concrete
 * class, sets its new or existing flag where there is one, and calls store. Reads either restore
 * one entity through a static getInstance lookup or run a DAO query, often with a WHERE fragment
 * built here from escaped values, fixed state lists and an ORDER BY clause. Most DAO failures come
 * back wrapped in PersistenceException; the only instance state is the callback utilities kept by
 * configure.
 */
package net.privatra.workflow.instance;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AndJoinEntryInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.DeadlinePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ResourcePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.audit.ResponsibleAudit;
import net.privatra.workflow.instance.dao.IActivityDao;
import net.privatra.workflow.instance.dao.IActivityEndDao;
import net.privatra.workflow.instance.dao.IActivityVariableDao;
import net.privatra.workflow.instance.dao.IAndJoinEntryDao;
import net.privatra.workflow.instance.dao.IAssignmentDao;
import net.privatra.workflow.instance.dao.IAssignmentEndDao;
import net.privatra.workflow.instance.dao.IDeadlineDao;
import net.privatra.workflow.instance.dao.IProcessDao;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.instance.dao.IProcessVariableDao;
import net.privatra.workflow.instance.dao.IResourceDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps no DAO reference between calls. Each method asks DaoFactory for its DAO when it runs, so
 * no connection or query state is carried from one call to the next.
 */
public class EntityPersistentMgr implements PersistentManagerInterface {
    /**
     * Appended to every debug message in this class so the log line names the class that wrote it.
     */
    public static final String module = EntityPersistentMgr.class.getName();
    private static Log log = LogFactory.getLog(EntityPersistentMgr.class);
    /**
     * Null until configure runs; configure overwrites it on each call.
     */
    private CallbackUtilities cbUtilities = null;

    /**
     * Doubles each single quote so a value can sit between single quotes in the hand-built WHERE
     * fragments below; for example O'Neil becomes O''Neil, giving USER_ID ='O''Neil'. A null value
     * stays null, and StringBuilder.append(null) then writes the four letters null between the
     * quotes rather than a SQL NULL.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Stores the given callbacks reference as is; a second call replaces the first.
     */
    public void configure(CallbackUtilities callBackUtil) throws RootException {
        this.cbUtilities = callBackUtil;
    }

    /**
     * Has no body: this class opens no connection of its own, so there is nothing here to close.
     */
    public void shutdownDatabase() throws PersistenceException {
    }

    /**
     * The cast to ProcessMgr sits inside the try, so an argument of another class raises
     * ClassCastException, which reaches the caller wrapped as PersistenceException just like a
     * failure inside store.
     */
    public void persist(ProcessMgrPersistenceInterface processMgr, WfTransaction trans) throws PersistenceException {
        try {
            ((ProcessMgr) processMgr).store();
        } catch (Exception e) {
            // Any failure, checked or unchecked, comes back as PersistenceException with the
            // original as its cause.
            throw new PersistenceException(e);
        }
    }

    /**
     * The new-or-existing flag is set before store is called, so that store sees the caller's
     * choice for this particular write; calling store without setting it leaves whatever flag the
     * object already carried.
     */
    public void persist(ProcessPersistenceInterface process, boolean isNew, WfTransaction trans)
            throws PersistenceException {
        try {
            ((Process) process).setIsNew(isNew);
            ((Process) process).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Same order as the process overload, flag first and store second; note the setter here is
     * setIsnew with a lower-case n, not setIsNew.
     */
    public void persist(ActivityPersistenceInterface activity, boolean isNew, WfTransaction trans)
            throws PersistenceException {
        try {
            ((Activity) activity).setIsnew(isNew);
            ((Activity) activity).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Resources have no new-or-existing flag in this call; store alone decides how the row is
     * written.
     */
    public void persist(ResourcePersistenceInterface resource, WfTransaction trans) throws PersistenceException {
        try {
            ((Resource) resource).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Flag then store, as for processes and activities; the five-argument overload below reuses
     * this method and then removes the assignment row of the previous holder.
     */
    public void persist(AssignmentPersistenceInterface assignement, boolean isNew, WfTransaction trans)
            throws PersistenceException {
        try {
            ((Assignment) assignement).setIsnew(isNew);
            ((Assignment) assignement).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Process variables follow the same flag-then-store order; a cast or store failure is wrapped
     * as PersistenceException.
     */
    public void persist(ProcessVariablePersistenceInterface processVariable, boolean isNew, WfTransaction trans)
            throws PersistenceException {
        try {
            ((ProcessVariable) processVariable).setIsnew(isNew);
            ((ProcessVariable) processVariable).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Activity variables follow the same flag-then-store order as process variables.
     */
    public void persist(ActivityVariablePersistenceInterface activityVariable, boolean isNew, WfTransaction trans)
            throws PersistenceException {
        try {
            ((ActivityVariable) activityVariable).setIsnew(isNew);
            ((ActivityVariable) activityVariable).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * AND-join entries carry no flag; store is called directly on the cast entity.
     */
    public void persist(AndJoinEntryInterface andJoin, WfTransaction trans) throws PersistenceException {
        try {
            ((AndJoinEntry) andJoin).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Deadlines carry no flag either; any failure is wrapped.
     */
    public void persist(DeadlinePersistenceInterface deadlinePersistenceInterface, WfTransaction trans)
            throws PersistenceException {
        try {
            ((Deadline) deadlinePersistenceInterface).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Delegates straight to the static lookup by id. There is no try/catch, so whatever the lookup
     * throws reaches the caller unwrapped, and a lookup result of null is returned as null.
     */
    public ProcessMgrPersistenceInterface restoreProcessMgr(String objectId, WfTransaction trans)
            throws PersistenceException {
        return ProcessMgr.getInstance(objectId);
    }

    public ProcessPersistenceInterface restoreProcess(String objectId, WfTransaction trans)
            throws PersistenceException {
        return Process.getInstance(objectId);
    }

    public ActivityPersistenceInterface restoreActivity(String objectId, WfTransaction trans)
            throws PersistenceException {
        return Activity.getInstance(objectId);
    }

    public ResourcePersistenceInterface restoreResource(String objectId, WfTransaction trans)
            throws PersistenceException {
        return Resource.getInstance(objectId);
    }

    /**
     * Always asks for the resource type HUMAN; use the four-argument restoreAssignment to look up
     * a role or organizational-unit assignment.
     */
    public AssignmentPersistenceInterface restoreAssignment(String activityId, String userName, WfTransaction trans)
            throws PersistenceException {
        return Assignment.getInstance(activityId, userName, "HUMAN");
    }

    /**
     * Returns false for a null argument without touching the database. Otherwise reload refreshes
     * the given object and true is returned; a reload failure is logged at error level before
     * being wrapped.
     */
    public boolean restore(ProcessVariablePersistenceInterface processVariablePersistenceInterface, WfTransaction trans)
            throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: ProcessVariablePersistenceInterface ::").append(module).toString());
        if (processVariablePersistenceInterface == null)
            return false;
        try {
            ((ProcessVariable) processVariablePersistenceInterface).reload();

            return true;
        } catch (Exception e) {
            log.error(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Same contract as the process-variable restore: false on null, true after a successful
     * reload, logged and wrapped on failure.
     */
    public boolean restore(ActivityVariablePersistenceInterface activityVariablePersistenceInterface,
            WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: ActivityVariablePersistenceInterface ::").append(module).toString());
        if (activityVariablePersistenceInterface == null)
            return false;
        try {
            ((ActivityVariable) activityVariablePersistenceInterface).reload();
            return true;
        } catch (Exception e) {
            log.error(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Treats the manager name as the object id for the lookup and removes the result. If the
     * lookup gives null, the remove call raises NullPointerException inside the try and it is
     * wrapped as PersistenceException.
     */
    public void deleteProcessMgr(String name, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteProcessMgr ::").append(module).toString());
        try {
            ((ProcessMgr) restoreProcessMgr(name, trans)).remove();
        } catch (Exception e) {
            log.error(e);
            throw new PersistenceException(e);
        }
    }

    /**
     * Removes each activity of the process one by one and only then the process row. Because
     * deleteActivity throws on failure, a failed child delete stops the method before the process
     * row is touched, leaving the process and its remaining activities in place.
     */
    public void deleteProcess(String id, boolean admin, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteProcess ::").append(module).toString());
        // Elements are cast to Activity below, so the activity DAO must return Activity objects.
        List endAct = getAllActivitiesForProcess(id, trans);
        if (endAct != null) {
            Iterator i = endAct.iterator();
            while (i.hasNext()) {
                Activity temA = (Activity) i.next();
                deleteActivity(temA.getId(), trans);
            }
        }

        // The process is fetched again by id rather than taken from the list above; the list holds
        // only its activities.
        try {
            ((Process) restoreProcess(id, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Looks the activity up by id and removes it; a failed lookup or remove is wrapped.
     */
    public void deleteActivity(String id, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteActivity ::").append(module).toString());
        try {
            ((Activity) restoreActivity(id, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * The user string is the lookup key for the resource; failure is wrapped as for the other
     * deletes.
     */
    public void deleteResource(String user, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteResource ::").append(module).toString());
        try {
            ((Resource) restoreResource(user, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Goes through restoreAssignment, so it can only find and remove HUMAN assignments; the
     * four-argument deleteAssignment deletes by a chosen type through the DAO instead.
     */
    public void deleteAssignment(String activityId, String userName, WfTransaction trans)
            throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteAssignment ::").append(module).toString());
        try {
            ((Assignment) restoreAssignment(activityId, userName, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * A single DAO delete keyed by process id, split activity-set definition id and join activity
     * definition id; no entity is loaded first.
     */
    public void deleteAndJoinEntries(String processId, String splitActivitySetDefId, String joinActivityDefId,
            WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteAndJoinEntries ::").append(module).toString());
        try {
            IAndJoinEntryDao andJoinEntryDao = DaoFactory.getAndJoinEntryDao();
            andJoinEntryDao.deleteAndJoinEntry(processId, splitActivitySetDefId, joinActivityDefId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Deletes every deadline of the process in one DAO call.
     */
    public void deleteDeadlines(String processId, WfTransaction trans) throws PersistenceException {
        try {
            IDeadlineDao deadlineDao = DaoFactory.getDeadlineDao();
            deadlineDao.deleteDeadlineByProcessId(processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Narrows the deadline delete to one activity inside the process.
     */
    public void deleteDeadlines(String processId, String activityId, WfTransaction trans) throws PersistenceException {
        try {
            IDeadlineDao deadlineDao = DaoFactory.getDeadlineDao();
            deadlineDao.deleteDeadline(processId, activityId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Returns the DAO's list as is; when debug is on, the row count is logged after the query.
     */
    public List getAllProcessMgrs(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllProcessMgrs ::").append(module).toString());
        List lookupList = new ArrayList();
        try {

            lookupList = DaoFactory.getProcessMgrDao().queryAll();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("ProcessMgr : ").append(lookupList.size()).append(":").append(module)
                    .toString());
        return lookupList;
    }

    /**
     * Same shape as getAllProcessMgrs, reading every resource row.
     */
    public List getAllResources(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllResources ::").append(module).toString());
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getResourceDao().queryAll();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("Resource : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Reads every assignment row through the assignment DAO with no filter.
     */
    public List getAllAssignments(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllAssignments ::").append(module).toString());
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getAssignmentDao().queryAll();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(
                    new StringBuilder("Assignment : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Reads every live process row; finished processes are read from the process-end DAO by the
     * getAllFinishedProcesses overloads.
     */
    public List getAllProcesses(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllProcesses ::").append(module).toString());
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessDao().queryAll();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("Process : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Reads every activity row with no process filter.
     */
    public List getAllActivities(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllActivities ::").append(module).toString());
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getActivityDao().queryAll();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(
                    new StringBuilder("Activity : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Filters processes by the manager name they belong to.
     */
    public List getAllProcessesForMgr(String mgrName, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllProcessesForMgr ::").append(module).toString());
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessDao().queryAllByMgrName(mgrName);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("Process : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Only processes in state open.running are returned, ordered by the STARTED_TIME column the
     * DAO receives as its order argument.
     */
    public List getAllRunningProcesses(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllRunningProcesses ::").append(module).toString());
        List statesList = new ArrayList();
        statesList.add("open.running");

        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessDao().queryAllByCurrentState(statesList, "STARTED_TIME");
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("Process : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * Reads the process-end store rather than the live process table, taking the three closed
     * states and ordering by LAST_STATE_TIME.
     */
    public List getAllFinishedProcesses(WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: getAllFinishedProcesses ::").append(module).toString());
        List statesList = new ArrayList();
        statesList.add("closed.completed");
        statesList.add("closed.terminated");
        statesList.add("closed.aborted");

        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessEndDao().queryAllByCurrentState(statesList, "LAST_STATE_TIME");
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if (log.isDebugEnabled())
            log.debug(new StringBuilder("Process : ").append(lookupList.size()).append(":").append(module).toString());
        return lookupList;
    }

    /**
     * The date becomes its epoch-millisecond count written straight into the fragment: a date
     * whose getTime() is 5000 yields " LAST_STATE_TIME < 5000". A null date throws
     * NullPointerException inside the try, which is wrapped. Each row found is passed through
     * ProcessEnd.getInstance before being returned.
     */
    public List getAllFinishedProcesses(WfTransaction trans, Date date) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;
        try {
            long fb = date.getTime();
            String whereSql = new StringBuilder(" LAST_STATE_TIME < ").append(fb).toString();
            lookupList = DaoFactory.getProcessEndDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        // A null or empty DAO result gives a new empty list, so callers never receive null from
        // this overload.
        if (lookupList == null || lookupList.size() <= 0)
            return createdList;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            ProcessEnd p = (ProcessEnd) i.next();
            createdList.add(ProcessEnd.getInstance(p));
        }
        return createdList;
    }

    /**
     * Matches manager names that begin with the package id followed by '#': pkgId p1 builds "
     * MGR_NAME LIKE 'p1#%'", which matches p1#order but not p10#order.
     */
    public List getAllFinishedProcesses(WfTransaction trans, String pkgId) throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            String whereSql = new StringBuilder(" MGR_NAME LIKE '").append(escapeSql(pkgId)).append("#%'").toString();
            lookupList = DaoFactory.getProcessEndDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        return lookupList;
    }

    /**
     * Adds an exact DEFINITION_ID match to the package prefix: pkgId p1 and processDefId d2 give "
     * MGR_NAME LIKE 'p1#%' AND DEFINITION_ID='d2' ".
     */
    public List getAllFinishedProcesses(WfTransaction trans, String pkgId, String processDefId)
            throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            String whereSql = new StringBuilder(" MGR_NAME LIKE '").append(escapeSql(pkgId)).append("#%'")
                    .append(" AND DEFINITION_ID='").append(escapeSql(processDefId)).append("' ").toString();

            lookupList = DaoFactory.getProcessEndDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        return lookupList;
    }

    /**
     * Returns the DAO's list for one process id; deleteProcess and getExecuteCount rely on its
     * elements being Activity objects.
     */
    public List getAllActivitiesForProcess(String processId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        try {

            lookupList = DaoFactory.getActivityDao().queryAllByProcessId(processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Keeps the three closed states and sorts newest first by CREATE_TIME, so the most recently
     * created finished activity is at index 0.
     */
    public List getAllFinishedActivitiesForProcess(String processId, WfTransaction trans)
            throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            List stateList = UtilMisc.toList("closed.completed", "closed.terminated", "closed.aborted");
            String orderbyCols = " CREATE_TIME DESC ";
            lookupList = DaoFactory.getActivityDao().queryAllByProcessIdAndState(processId, stateList, orderbyCols);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        return lookupList;
    }

    /**
     * The open states are running, not started and suspended; together with the three closed
     * states used above they cover every state string this class filters on.
     */
    public List getAllActiveActivitiesForProcess(String processId, WfTransaction trans) throws PersistenceException {
        List statesList = UtilMisc.toList("open.running", "open.not_running.not_started", "open.not_running.suspended");

        List lookupList = new ArrayList();
        try {

            lookupList = DaoFactory.getActivityDao().queryAllByProcessIdAndState(processId, statesList, " CREATE_TIME DESC ");
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Looks the assignment up by activity, resource and type; when found, the value returned is
     * built by Assignment.getInstance from it, and null is returned when nothing matches.
     */
    public AssignmentPersistenceInterface getAssForActRes(String activityId, String resourceId, String resourceType,
            WfTransaction trans) throws PersistenceException {
        Assignment a = Assignment.getInstance(activityId, resourceId, resourceType);
        if (a != null)
            return Assignment.getInstance(a);

        return null;
    }

    /**
     * Filters in memory: every assignment of the resource costs one extra Activity lookup to read
     * its state, so a resource with n assignments triggers n activity reads.
     */
    public List getAllAssignmentsForNotClosedActivitiesForResource(String user, String resourceType,
            WfTransaction trans) throws PersistenceException {
        List allAssignments = getAllAssignmentsForResource(user, resourceType, trans);
        List notClosed = new ArrayList();
        for (Iterator i = allAssignments.iterator(); i.hasNext();) {
            Assignment as = (Assignment) i.next();
            Activity at = Activity.getInstance(as.getActivityId());
            // A prefix test on closed drops closed.completed, closed.terminated and closed.aborted
            // alike, while every open.* state passes.
            if (!at.getState().startsWith("closed")) {
                notClosed.add(as);
            }
        }

        return notClosed;
    }

    /**
     * Keeps rows for this user and resource type whose status is not completed, delegated,
     * cancelled or sent and whose activity is not closed. Newest FROM_DATE comes first, and within
     * one FROM_DATE the higher PRIORITY comes first. The fragment includes the ORDER BY, so the
     * DAO receives it as one string.
     */
    public List getAllValidAssignmentsForResource(String user, String resourceType, WfTransaction trans)
            throws PersistenceException {
        String whereSql = new StringBuilder(" USER_ID ='").append(escapeSql(user)).append("' AND RESOURCE_TYPE='")
                .append(escapeSql(resourceType)).append("' AND STATUS_ID NOT IN ('").append("TASK_COMPLETED").append("','")
                .append("TASK_DELEGATED").append("','").append("TASK_CANCELLED").append("','").append("TASK_SENT")
                .append("') AND ACT_CURRENT_STATE NOT IN ('")
                .append("closed.completed").append("','").append("closed.terminated").append("','")
                .append("closed.aborted").append("') ORDER BY FROM_DATE DESC,PRIORITY DESC ").toString();

        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Assignments of one activity come back in WORK_ORDER order; the closed-activity and
     * valid-assignment variants below build on this list.
     */
    public List getAllAssignmentsForActivity(String activityId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" ACTIVITY_ID='").append(escapeSql(activityId)).append("' ORDER BY WORK_ORDER ").toString();
        try {
            lookupList = DaoFactory.getAssignmentDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Returns an empty list without querying assignments when the activity is in any closed state.
     */
    public List getAllAssignmentsForNotClosedActivity(String activityId, WfTransaction trans)
            throws PersistenceException {
        Activity at = Activity.getInstance(activityId);
        if (at.getState().startsWith("closed"))
            return new ArrayList();
        return getAllAssignmentsForActivity(activityId, trans);
    }

    /**
     * Keeps only assignments whose status is TASK_ACCEPTED or TASK_SENT, in WORK_ORDER order; for
     * statuses [TASK_SENT, TASK_COMPLETED, TASK_ACCEPTED] the first and third are returned. A
     * closed activity gives an empty list before any assignment is read.
     */
    public List getAllValidAssignmentsForActivity(String activityId, WfTransaction trans) throws PersistenceException {
        Activity at = Activity.getInstance(activityId);
        if (at.getState().startsWith("closed"))
            return new ArrayList();

        List assignments = getAllAssignmentsForActivity(activityId, trans);
        List valid = new ArrayList();
        for (Iterator i = assignments.iterator(); i.hasNext();) {
            Assignment as = (Assignment) i.next();
            if ("TASK_ACCEPTED".equals(as.getStatusId())) {
                valid.add(as);
            } else {
                // Any status other than the two kept ones, including null, falls through to
                // continue and is skipped.
                if (!"TASK_SENT".equals(as.getStatusId()))
                    continue;
                valid.add(as);
            }
        }

        return valid;
    }

    /**
     * Reads every variable row stored for the process.
     */
    public List getAllVariablesForProcess(String processId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessVariableDao().queryAllByProcessId(processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Reads every variable row stored for the activity.
     */
    public List getAllVariablesForActivity(String activityId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getActivityVariableDao().queryAllByActivityId(activityId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Returns the processes whose resource requester id matches the argument.
     */
    public List getResourceRequestersProcessIds(String resourceReqId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getProcessDao().queryAllByResRequesterId(resourceReqId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Thin public entry over getAndJoinValues, which is shared with howManyAndJoinEntries.
     */
    public List getAndJoinEntries(String processId, String splitActivitySetDefId, String joinActivityDefId,
            WfTransaction trans) throws PersistenceException {
        return getAndJoinValues(processId, splitActivitySetDefId, joinActivityDefId);
    }

    /**
     * Single place where the AND-join entries for a process, split set and join definition are
     * read; failures are wrapped.
     */
    private List getAndJoinValues(String processId, String splitActivitySetDefId, String joinActivityDefId)
            throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getAndJoinEntryDao().queryAll(processId, splitActivitySetDefId, joinActivityDefId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Counts by loading the full list and taking its size, so the count equals the number of
     * entries getAndJoinEntries would return for the same keys.
     */
    public int howManyAndJoinEntries(String processId, String splitActivitySetDefId, String joinActivityDefId,
            WfTransaction trans) throws PersistenceException {
        List lookupList = getAndJoinValues(processId, splitActivitySetDefId, joinActivityDefId);
        return lookupList.size();
    }

    /**
     * Base query for the deadline filters below, which all start from every deadline of the
     * process and narrow it in memory.
     */
    public List getAllDeadlinesForProcess(String processId, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getDeadlineDao().queryAllByProcessId(processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Keeps deadlines whose time limit is strictly below the bound: limits 100 and 200 with a
     * bound of 200 keep only the 100 deadline.
     */
    public List getAllDeadlinesForProcess(String processId, long beforeInMilliseconds, WfTransaction trans)
            throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = getAllDeadlinesForProcess(processId, trans);
        if (lookupList == null || lookupList.size() <= 0)
            return createdList;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            Deadline d = (Deadline) i.next();
            if (d.getTimeLimit() < beforeInMilliseconds) {
                createdList.add(d);
            }
        }

        return createdList;
    }

    /**
     * Compares with activityId.equals, so a null activityId raises NullPointerException as soon as
     * the process has at least one deadline.
     */
    public List getAllDeadlinesForActivity(String processId, String activityId, WfTransaction trans)
            throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = getAllDeadlinesForProcess(processId, trans);
        if (lookupList == null || lookupList.size() <= 0)
            return createdList;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            Deadline d = (Deadline) i.next();
            if (activityId.equals(d.getActivityId())) {
                createdList.add(d);
            }
        }

        return createdList;
    }

    /**
     * Combines both filters: the activity id must match and the time limit must be strictly below
     * the bound.
     */
    public List getAllDeadlinesForActivity(String processId, String activityId, long beforeInMilliseconds,
            WfTransaction trans) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = getAllDeadlinesForProcess(processId, trans);
        if (lookupList == null || lookupList.size() <= 0)
            return createdList;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            Deadline d = (Deadline) i.next();
            if (activityId.equals(d.getActivityId()) && d.getTimeLimit() < beforeInMilliseconds) {
                createdList.add(d);
            }
        }

        return createdList;
    }

    /**
     * Counts activities of the process whose activity-set definition id equals
     * splitActivitySetDefId and whose definition id equals joinActivityDefId. With activities
     * (S1,J1), (S1,J2), (S1,J1) and arguments S1, J1 the count is 2. A process with no activities
     * gives 0.
     */
    public int getExecuteCount(String process, String splitActivitySetDefId, String joinActivityDefId,
            WfTransaction trans) throws PersistenceException {
        int count = 0;
        List lookupList = getAllActivitiesForProcess(process, trans);
        if ((lookupList == null) || (lookupList.size() <= 0))
            return count;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            Activity a = (Activity) i.next();
            if ((splitActivitySetDefId.equals(a.getActivitySetDefinitionId()))
                    && (joinActivityDefId.equals(a.getActivityDefinitionId())))
                count++;
        }

        return count;
    }

    /**
     * The DAO interface is cast to BaseJdbcDao because the entity constructor takes that type; the
     * entity stays in memory until it is passed to persist.
     */
    public ActivityPersistenceInterface createActivity() {
        IActivityDao activityDao = DaoFactory.getActivityDao();
        return new Activity((BaseJdbcDao) activityDao);
    }

    /**
     * Binds a new process to the process DAO; persist with isNew true is the expected next step.
     */
    public ProcessPersistenceInterface createProcess() {
        IProcessDao processDao = DaoFactory.getProcessDao();
        return new Process((BaseJdbcDao) processDao);
    }

    /**
     * Binds a new process manager to its DAO.
     */
    public ProcessMgrPersistenceInterface createProcessMgr() {
        IProcessMgrDao processMgrDao = DaoFactory.getProcessMgrDao();
        return new ProcessMgr((BaseJdbcDao) processMgrDao);
    }

    /**
     * Binds a new assignment to the assignment DAO.
     */
    public AssignmentPersistenceInterface createAssignment() {
        IAssignmentDao assignmentDao = DaoFactory.getAssignmentDao();
        return new Assignment((BaseJdbcDao) assignmentDao);
    }

    /**
     * Binds a new resource to its DAO.
     */
    public ResourcePersistenceInterface createResource() {
        IResourceDao resourceDao = DaoFactory.getResourceDao();
        return new Resource((BaseJdbcDao) resourceDao);
    }

    /**
     * Binds a new process variable to its DAO.
     */
    public ProcessVariablePersistenceInterface createProcessVariable() {
        IProcessVariableDao processVariableDao = DaoFactory.getProcessVariableDao();
        return new ProcessVariable((BaseJdbcDao) processVariableDao);
    }

    /**
     * Binds a new activity variable to its DAO.
     */
    public ActivityVariablePersistenceInterface createActivityVariable() {
        IActivityVariableDao activityVariableDao = DaoFactory.getActivityVariableDao();
        return new ActivityVariable((BaseJdbcDao) activityVariableDao);
    }

    /**
     * Binds a new AND-join entry to its DAO.
     */
    public AndJoinEntryInterface createAndJoinEntry() {
        IAndJoinEntryDao andJoinEntryDao = DaoFactory.getAndJoinEntryDao();
        return new AndJoinEntry((BaseJdbcDao) andJoinEntryDao);
    }

    /**
     * Binds a new deadline to its DAO.
     */
    public DeadlinePersistenceInterface createDeadline() {
        IDeadlineDao deadlineDao = DaoFactory.getDeadlineDao();
        return new Deadline((BaseJdbcDao) deadlineDao);
    }

    /**
     * Synchronized on this manager, so two threads using the same instance never call
     * getSequenceId at the same moment; ids come from the sequence keyed wf through the shared
     * database access object.
     */
    public synchronized String getNextId(String stateMachineType) throws PersistenceException {
        DatabaseAccessObject dao = null;
        try {
            dao = DatabaseAccessFactory.getDatabaseAccessObject();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        String nextId = null;
        try {
            nextId = dao.getSequenceId("wf", null);
        } catch (DatabaseAccessException e) {
            // The stack trace is printed to standard error and the exception is also wrapped for
            // the caller.
            e.printStackTrace();
            throw new PersistenceException(e);
        }
        return nextId;
    }

    /**
     * The task-info DAO supplies the list; getAllAssignmentsForNotClosedActivitiesForResource
     * casts its elements to Assignment.
     */
    public List getAllAssignmentsForResource(String user, String resourceType, WfTransaction trans)
            throws PersistenceException {
        List lookupList = new ArrayList();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllForResource(user, resourceType);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Builds one query over tasks still in TASK_SENT whose activity is open and that are offered
     * to any of the given roles or organizational units. With roles r1, r2 and unit o1 the filter
     * adds " AND ( (  USER_ID IN ('-1','r1','r2') AND RESOURCE_TYPE ='ROLE')  OR  (  USER_ID IN
     * ('-1','o1') AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT')  )" before the ORDER BY.
     */
    public List getAllValidAssignmentsForRoleResource(List roleList, List orgList, WfTransaction trans)
            throws PersistenceException {
        // With no roles and no units, an empty list is returned and no query runs.
        if (((roleList == null) || (roleList.isEmpty())) && ((orgList == null) || (orgList.isEmpty()))) {
            return new ArrayList(0);
        }
        List lookupList = new ArrayList();
        // Only tasks still in TASK_SENT qualify here; accepted tasks are picked up by the per-user
        // queries instead.
        String states = " STATUS_ID ='TASK_SENT' ";
        states = new StringBuilder(String.valueOf(states)).append(" AND ACT_CURRENT_STATE NOT IN ('")
                .append("closed.completed").append("','").append("closed.terminated").append("','")
                .append("closed.aborted").append("')").toString();
        String whereSql = states;
        String roleSql = "";
        if ((roleList != null) && (!roleList.isEmpty())) {
            // The list starts with '-1' so that every real entry can be appended with a leading
            // comma and the IN list is never left with a stray comma.
            String roleStr = " (  USER_ID IN ('-1'";
            for (int i = 0; i < roleList.size(); i++) {
                // Entries are cast to String, so the role list must hold strings.
                String role = (String) roleList.get(i);
                roleStr = new StringBuilder(String.valueOf(roleStr)).append(",'").append(escapeSql(role)).append("'").toString();
            }
            roleStr = new StringBuilder(String.valueOf(roleStr)).append(")").toString();
            roleSql = new StringBuilder(String.valueOf(roleStr)).append(" AND RESOURCE_TYPE ='ROLE') ").toString();
        }
        String orgSql = "";
        if ((orgList != null) && (!orgList.isEmpty())) {
            String orgStr = " (  USER_ID IN ('-1'";
            for (int i = 0; i < orgList.size(); i++) {
                String org = (String) orgList.get(i);
                orgStr = new StringBuilder(String.valueOf(orgStr)).append(",'").append(escapeSql(org)).append("'").toString();
            }
            orgStr = new StringBuilder(String.valueOf(orgStr)).append(")").toString();
            orgSql = new StringBuilder(String.valueOf(orgStr))
                    .append(" AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ").toString();
        }
        String roleOrgSql = "";
        // The role group goes first; the organization group is joined to it with OR only when both
        // exist, so a single group needs no OR.
        if (!roleSql.equals("")) {
            roleOrgSql = roleSql;
        }
        if (!orgSql.equals("")) {
            if (!roleOrgSql.equals(""))
                roleOrgSql = new StringBuilder(String.valueOf(roleOrgSql)).append(" OR ").append(orgSql).append(" ")
                        .toString();
            else {
                roleOrgSql = orgSql;
            }
        }
        // The role and unit groups are bracketed as one term so their OR cannot bind to the state
        // conditions before it.
        if (!roleOrgSql.equals("")) {
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND (").append(roleOrgSql).append(")")
                    .toString();
        }
        // ORDER BY is appended last, after any role or unit group, so the fragment remains valid
        // SQL.
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ")
                .toString();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Requires a non-blank user and resource type and throws PersistenceException with a fixed
     * message otherwise. The query filters on RESOURCE_REQ_ID equal to the user and a process that
     * is not closed, sorted by process id, then create time, then from date, all descending.
     */
    public List getCreateTaskInfo(String user, String resourceType, String processType, String processReserveType,
            String process, WfTransaction trans) throws PersistenceException {
        // The checks use trim, so a user of spaces counts as missing.
        if ((user == null) || (user.trim().equals("")) || (resourceType == null)
                || (resourceType.trim().equals("")))
            throw new PersistenceException("缺少参数");

        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" RESOURCE_REQ_ID='").append(escapeSql(user)).append("'").append(" AND PRO_CURRENT_STATE NOT IN ('")
                .append("closed.completed").append("','").append("closed.terminated").append("','")
                .append("closed.aborted").append("')").append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC,FROM_DATE DESC ").toString();
        try {
            lookupList = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Each optional filter is added only when its value is non-null and non-empty; there is no
     * trim, so a value of spaces is still applied as a filter. For example processType t1 adds "
     * and PROCESS_TYPE='t1' ".
     */
    public List getAllValidAssignmentsForResource(String user, String resourceType, String processType,
            String processReserveType, String process, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') AND USER_ID='")
                .append(escapeSql(user)).append("'").append(" AND RESOURCE_TYPE='").append(escapeSql(resourceType)).append("'").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        if ((process != null) && (!"".equals(process)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PRO_DEFINITION_ID='").append(escapeSql(process)).append("' ").toString();
        whereSql = new StringBuilder(String.valueOf(whereSql)).append("  ORDER BY FROM_DATE DESC,PRIORITY DESC ").toString();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Array variant of the method above: each non-empty array becomes an IN list, so processType
     * {a, b} adds " and PROCESS_TYPE IN ('a','b') ". A null or zero-length array adds no filter at
     * all.
     */
    public List getAllValidAssignmentsForResource(String user, String resourceType, String[] processType,
            String[] processReserveType, String[] process, WfTransaction trans) throws PersistenceException {
        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') AND USER_ID='")
                .append(escapeSql(user)).append("'").append(" AND RESOURCE_TYPE='").append(escapeSql(resourceType)).append("'").toString();
        if ((processType != null) && (processType.length > 0)) {
            String pts = "";
            for (int i = 0; i < processType.length; i++) {
                // A comma goes before every element except the first, so one element gives ('a')
                // and two give ('a','b').
                if (i > 0)
                    pts = new StringBuilder(String.valueOf(pts)).append(",").toString();
                pts = new StringBuilder(String.valueOf(pts)).append("'").append(escapeSql(processType[i])).append("'").toString();
            }
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_TYPE IN (").append(pts).append(") ").toString();
        }
        if ((processReserveType != null) && (processReserveType.length > 0)) {
            String pts = "";
            for (int i = 0; i < processReserveType.length; i++) {
                if (i > 0)
                    pts = new StringBuilder(String.valueOf(pts)).append(",").toString();
                pts = new StringBuilder(String.valueOf(pts)).append("'").append(escapeSql(processReserveType[i])).append("'").toString();
            }
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_RESERVE_TYPE_ID IN (")
                    .append(pts).append(") ").toString();
        }
        if ((process != null) && (process.length > 0)) {
            String pts = "";
            for (int i = 0; i < process.length; i++) {
                if (i > 0)
                    pts = new StringBuilder(String.valueOf(pts)).append(",").toString();
                pts = new StringBuilder(String.valueOf(pts)).append("'").append(escapeSql(process[i])).append("'").toString();
            }
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PRO_DEFINITION_ID IN (").append(pts).append(") ").toString();
        }
        whereSql = new StringBuilder(String.valueOf(whereSql)).append("  ORDER BY FROM_DATE DESC,PRIORITY DESC ").toString();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        return lookupList;
    }

    /**
     * Reads the user's history rows for processes that are not closed and returns one row per
     * process. The sort puts rows of one process next to each other, so keeping only the first row
     * of each run keeps the row with the latest CREATE_TIME and then FROM_DATE.
     */
    public List getOldTaskInfo(String user, String resourceType, String processType, String processReserveType,
            String processDefId, WfTransaction trans) throws PersistenceException {
        if ((user == null) || (user.trim().equals("")) || (resourceType == null)
                || (resourceType.trim().equals("")))
            throw new PersistenceException("缺少参数");
        List createdList = new ArrayList();
        List lookupList = null;

        String whereSql = new StringBuilder("PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND USER_ID='")
                .append(escapeSql(user)).append("' AND USER_TYPE='").append("history").append("'").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        if ((processDefId != null) && (!"".equals(processDefId)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRO_DEFINITION_ID='").append(escapeSql(processDefId)).append("' ").toString();
        whereSql = new StringBuilder(String.valueOf(whereSql))
                .append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC,FROM_DATE DESC ").toString();
        try {
            lookupList = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        // Process ids 9, 9, 7 in that order give two results: the first 9 row and the 7 row.
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                ResActTaskInfo task = (ResActTaskInfo) i.next();
                String newV = task.getProcessId();
                // oldV starts null and newV.equals(null) is false, so the first row is always
                // kept.
                if (!newV.equals(oldV)) {
                    createdList.add(ResActTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Same query and per-process reduction as getOldTaskInfo, but on rows whose USER_TYPE is
     * responsible instead of history.
     */
    public List getResTaskInfo(String user, String resourceType, String processType, String processReserveType,
            String process, WfTransaction trans) throws PersistenceException {
        if ((user == null) || (user.trim().equals("")) || (resourceType == null)
                || (resourceType.trim().equals("")))
            throw new PersistenceException("缺少参数");
        List createdList = new ArrayList();
        List lookupList = null;

        String whereSql = new StringBuilder("PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND USER_ID='")
                .append(escapeSql(user)).append("' AND USER_TYPE='").append("responsible").append("'").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        if ((process != null) && (!"".equals(process)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRO_DEFINITION_ID='").append(escapeSql(process)).append("' ").toString();
        whereSql = new StringBuilder(String.valueOf(whereSql))
                .append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC,FROM_DATE DESC ").toString();
        try {
            lookupList = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        // The run-based reduction keeps the first row of each process id group produced by the
        // PROCESS_ID DESC sort.
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                ResActTaskInfo task = (ResActTaskInfo) i.next();
                String newV = task.getProcessId();
                if (!newV.equals(oldV)) {
                    createdList.add(ResActTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Returns the user ids of the history audit rows of one process, in DAO order; a user with
     * several rows appears once per row. A blank process id throws.
     */
    public List getAllParties(String process) throws PersistenceException {
        if ((process == null) || (process.trim().equals("")))
            throw new PersistenceException("缺少参数");

        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" PROCESS_ID='").append(escapeSql(process)).append("' AND USER_TYPE='").append("history").append("'").toString();
        try {
            lookupList = DaoFactory.getResponsibleAuditDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        List createdList = new ArrayList();
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            while (i.hasNext()) {
                ResponsibleAudit r = (ResponsibleAudit) i.next();
                createdList.add(r.getUserId());
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Same as getAllParties but for audit rows of type responsible.
     */
    public List getAllResponsibles(String process) throws PersistenceException {
        if ((process == null) || (process.trim().equals("")))
            throw new PersistenceException("缺少参数");
        List lookupList = new ArrayList();
        String whereSql = new StringBuilder(" PROCESS_ID='").append(escapeSql(process)).append("' AND USER_TYPE='").append("responsible").append("'").toString();
        try {
            lookupList = DaoFactory.getResponsibleAuditDao().queryAllByWhereSql(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        List createdList = new ArrayList();
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            while (i.hasNext()) {
                ResponsibleAudit r = (ResponsibleAudit) i.next();
                createdList.add(r.getUserId());
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Finished processes are stored without a new-or-existing flag.
     */
    public void persist(ProcessEndPersistenceInterface pr, WfTransaction trans) throws PersistenceException {
        try {
            ((ProcessEnd) pr).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Finished activities are stored without a flag either.
     */
    public void persist(ActivityEndPersistenceInterface pr, WfTransaction trans) throws PersistenceException {
        try {
            ((ActivityEnd) pr).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Mirrors deleteProcess on the finished-instance tables: each finished activity is removed
     * first and the finished process row last, so a failed child delete leaves the process-end row
     * in place.
     */
    public void deleteProcessEnd(String id, WfTransaction trans) throws PersistenceException {
        List endAct = getAllActivitiesForProcessEnd(id, trans);
        if (endAct != null) {
            Iterator i = endAct.iterator();
            while (i.hasNext()) {
                ActivityEnd temA = (ActivityEnd) i.next();
                deleteActivityEnd(temA.getId(), trans);
            }
        }
        try {
            ((ProcessEnd) restoreProcessEnd(id, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Looks the finished activity up by id and removes it; failures are wrapped.
     */
    public void deleteActivityEnd(String id, WfTransaction trans) throws PersistenceException {
        if (log.isDebugEnabled())
            log.debug(new StringBuilder(":: deleteActivityEnd ::").append(module).toString());
        try {
            ((ActivityEnd) restoreActivityEnd(id, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Binds a new process-end entity to its DAO for a later persist call.
     */
    public ProcessEndPersistenceInterface createProcessEnd() {
        IProcessEndDao processEndDao = DaoFactory.getProcessEndDao();
        return new ProcessEnd((BaseJdbcDao) processEndDao);
    }

    /**
     * Binds a new activity-end entity to its DAO.
     */
    public ActivityEndPersistenceInterface createActivityEnd() {
        IActivityEndDao activityEndDao = DaoFactory.getActivityEndDao();
        return new ActivityEnd((BaseJdbcDao) activityEndDao);
    }

    /**
     * Starts from " 1=1 " so every optional filter can begin with AND. Blank arguments add
     * nothing, so with all four blank the first task row of the table is returned. Only the first
     * match is used, and null is returned when none match. DAO errors are not wrapped here.
     */
    public TaskInfoInterface getAssignmentForResource(String activityId, String processId, String user,
            String resourceType, WfTransaction trans) throws PersistenceException {
        String whereSql = " 1=1 ";
        if ((activityId != null) && (!activityId.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND ACTIVITY_ID='").append(escapeSql(activityId)).append("' ").toString();
        if ((processId != null) && (!processId.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_ID='").append(escapeSql(processId)).append("' ").toString();
        if ((user != null) && (!user.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND USER_ID='").append(escapeSql(user)).append("' ").toString();
        if ((resourceType != null) && (!resourceType.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND RESOURCE_TYPE='").append(escapeSql(resourceType)).append("' ").toString();
        List lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        if ((lookupList != null) && (lookupList.size() > 0)) {
            TaskInfo t = (TaskInfo) lookupList.get(0);
            t.getReadMark();
            return TaskInfo.getInstance(t);
        }
        return null;
    }

    /**
     * Static lookup of a finished process by its id, with no wrapping.
     */
    public ProcessEndPersistenceInterface restoreProcessEnd(String processId, WfTransaction trans)
            throws PersistenceException {
        return ProcessEnd.getInstance(processId);
    }

    /**
     * Static lookup of a finished activity by its id.
     */
    public ActivityEndPersistenceInterface restoreActivityEnd(String activityId, WfTransaction trans)
            throws PersistenceException {
        return ActivityEnd.getInstance(activityId);
    }

    /**
     * Each finished activity found is passed through ActivityEnd.getInstance; a null or empty
     * result gives a new empty list.
     */
    public List getAllActivitiesForProcessEnd(String processId, WfTransaction trans) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;
        try {
            lookupList = DaoFactory.getActivityEndDao().queryAllByProcessId(processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        if ((lookupList == null) || (lookupList.size() <= 0))
            return createdList;

        Iterator i = lookupList.iterator();
        while (i.hasNext()) {
            ActivityEnd a = (ActivityEnd) i.next();
            createdList.add(ActivityEnd.getInstance(a));
        }
        return createdList;
    }

    /**
     * Finished assignments are stored without a flag.
     */
    public void persist(AssignmentEndPersistenceInterface pr, WfTransaction trans) throws PersistenceException {
        try {
            ((AssignmentEnd) pr).store();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Same lookup as the three-argument restoreAssignment, but the caller chooses the user type
     * instead of HUMAN.
     */
    public AssignmentPersistenceInterface restoreAssignment(String activityId, String resUsername, String userType,
            WfTransaction trans) throws PersistenceException {
        return Assignment.getInstance(activityId, resUsername, userType);
    }

    /**
     * Looks up a finished assignment by activity and user id.
     */
    public AssignmentEndPersistenceInterface restoreAssigmentEnd(String activityId, String userId,
            WfTransaction trans) throws PersistenceException {
        return AssignmentEnd.getInstance(activityId, userId);
    }

    /**
     * Loads the finished assignment and removes it; a null lookup result surfaces as a wrapped
     * NullPointerException.
     */
    public void deleteAsssignEnd(String activityId, String userId, WfTransaction trans) throws PersistenceException {
        try {
            ((AssignmentEnd) restoreAssigmentEnd(activityId, userId, trans)).remove();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Deletes through the DAO by activity, user and type without loading the entity first; DAO
     * errors are not wrapped.
     */
    public void deleteAssignment(String activityId, String resUsername, String userType, WfTransaction trans)
            throws PersistenceException {
        DaoFactory.getAssignmentDao().deleteAssignment(activityId, resUsername, userType);
    }

    /**
     * Binds a new assignment-end entity to its DAO.
     */
    public AssignmentEndPersistenceInterface createAssignEnd() {
        IAssignmentEndDao assignmentEndDao = DaoFactory.getAssignmentEndDao();
        return new AssignmentEnd((BaseJdbcDao) assignmentEndDao);
    }

    /**
     * Keeps the first row of each run of equal process ids from the DAO result, each passed
     * through EndTaskInfo.getInstance. This gives one row per process only if the DAO returns rows
     * of a process next to each other.
     */
    public List getCreateFinishedProcesses(WfTransaction trans, String user, String resourceType, String processType,
            String processReserveType, String process) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;
        try {
            lookupList = DaoFactory.getEndTaskInfoDao().getCreateFinishedProcesses(user, resourceType, processType,
                    processReserveType, process);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                EndTaskInfo task = (EndTaskInfo) i.next();
                String newV = task.getProcessId();
                if (!newV.equals(oldV)) {
                    createdList.add(EndTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Returns the DAO result as is, including null when the DAO finds nothing.
     */
    public EndTaskInfoInterface getCreateFinishedProcesses(WfTransaction trans, String resKey, String processId)
            throws PersistenceException {
        EndTaskInfoInterface endTask = null;
        try {
            endTask = DaoFactory.getEndTaskInfoDao().getCreateFinishedProcesses(resKey, processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if (endTask != null) {
            return endTask;
        }
        return endTask;
    }

    /**
     * The filter always includes the user id; process type, reserve type and definition id are
     * added only when non-empty. The PROCESS_ID DESC sort keeps rows of one process together, so
     * the run-based reduction below yields one row per process.
     */
    public List getParticipateFinishedProcesses(WfTransaction trans, String user, String resourceType,
            String processType, String processReserveType, String process) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;

        String whereSql = "";
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" USER_ID='").append(escapeSql(user)).append("' ").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        if ((process != null) && (!"".equals(process)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRO_DEFINITION_ID='").append(escapeSql(process)).append("' ").toString();
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC ")
                .toString();
        try {
            lookupList = DaoFactory.getEndTaskInfoDao().getParticipateFinishedProcesses(whereSql);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                EndTaskInfo task = (EndTaskInfo) i.next();
                String newV = task.getProcessId();
                if (!newV.equals(oldV)) {
                    createdList.add(EndTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Returns the DAO's single finished-task result for the resource key and process id, or null.
     */
    public EndTaskInfoInterface getParticipateFinishedProcesses(WfTransaction trans, String resKey, String processId)
            throws PersistenceException {
        EndTaskInfoInterface endTask = null;
        try {
            endTask = DaoFactory.getEndTaskInfoDao().getParticipateFinishedProcesses(resKey, processId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if (endTask != null) {
            return endTask;
        }
        return endTask;
    }

    /**
     * Unlike the other fragments in this class, this one carries the WHERE keyword itself. Rows
     * are newest THRU_DATE first, a blank activity id leaves every row selected, and DAO errors
     * are not wrapped.
     */
    public List getCompleteAssign(WfTransaction trans, String activityId) throws PersistenceException {
        String whereSql = " WHERE 1=1 ";
        if ((activityId != null) && (!activityId.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND ACTIVITY_ID='").append(escapeSql(activityId)).append("' ").toString();
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY THRU_DATE DESC ").toString();

        return DaoFactory.getAssignmentEndDao().queryAllByWhereSql(whereSql);
    }

    /**
     * Removes every variable of the activity in one DAO call.
     */
    public void deleteActivityContext(String activityId, WfTransaction trans) throws PersistenceException {
        DaoFactory.getActivityVariableDao().deleteActivityVariableByActId(activityId);
    }

    /**
     * Same role and unit matching as the three-argument overload, with optional process type,
     * reserve type and definition filters. Here the group is put in front: roles r1 and unit o1
     * give "( (  USER_ID IN ('-1','r1') AND RESOURCE_TYPE ='ROLE')   OR  (  USER_ID IN ('-1','o1')
     * AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT')  ) AND   STATUS_ID='TASK_SENT' ...", ending with
     * the ORDER BY.
     */
    public List getAllValidAssignmentsForRoleResource(List roleList, List orgList, WfTransaction trans, String process,
            String processType, String processReserveType) throws PersistenceException {
        if (((roleList == null) || (roleList.isEmpty())) && ((orgList == null) || (orgList.isEmpty()))) {
            return new ArrayList(0);
        }
        String whereSql = "   STATUS_ID='TASK_SENT' AND ACT_CURRENT_STATE NOT IN ('closed.completed','closed.terminated','closed.aborted') ";
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        if ((process != null) && (!"".equals(process)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRO_DEFINITION_ID='").append(escapeSql(process)).append("' ").toString();
        // ORDER BY is already in the fragment at this point, which is why the role and unit group
        // is placed in front rather than after it.
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ").toString();
        String roleSql = "";
        if ((roleList != null) && (!roleList.isEmpty())) {
            String roleStr = " (  USER_ID IN ('-1'";
            for (int i = 0; i < roleList.size(); i++) {
                String role = (String) roleList.get(i);
                roleStr = new StringBuilder(String.valueOf(roleStr)).append(",'").append(escapeSql(role)).append("'").toString();
            }
            roleStr = new StringBuilder(String.valueOf(roleStr)).append(")").toString();
            roleSql = new StringBuilder(String.valueOf(roleStr)).append(" AND RESOURCE_TYPE ='ROLE')  ").toString();
        }
        String orgSql = "";
        if ((orgList != null) && (!orgList.isEmpty())) {
            String orgStr = " (  USER_ID IN ('-1'";
            for (int i = 0; i < orgList.size(); i++) {
                String org = (String) orgList.get(i);
                orgStr = new StringBuilder(String.valueOf(orgStr)).append(",'").append(escapeSql(org)).append("'").toString();
            }
            orgStr = new StringBuilder(String.valueOf(orgStr)).append(")").toString();
            orgSql = new StringBuilder(String.valueOf(orgStr))
                    .append(" AND RESOURCE_TYPE ='ORGANIZATIONAL_UNIT') ").toString();
        }
        String roleOrgSql = "";
        if (!roleSql.equals("")) {
            roleOrgSql = roleSql;
        }
        if (!orgSql.equals("")) {
            if (!roleOrgSql.equals(""))
                roleOrgSql = new StringBuilder(String.valueOf(roleOrgSql)).append(" OR ").append(orgSql).append(" ")
                        .toString();
            else {
                roleOrgSql = orgSql;
            }
        }
        if (!roleOrgSql.equals("")) {
            // Prepending keeps the ORDER BY that was added earlier at the very end.
            whereSql = new StringBuilder("(").append(roleOrgSql).append(") AND ").append(whereSql).toString();
        }
        return DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
    }

    /**
     * Removes every variable of the process in one DAO call.
     */
    public void deleteProcessContext(String processId, WfTransaction trans) throws PersistenceException {
        DaoFactory.getProcessVariableDao().deleteProcessVariableByProcessId(processId);
    }

    /**
     * Returns every task row matching user, user type and process, each passed through
     * ResActTaskInfo.getInstance.
     */
    public List getResAssignmentForResource(String processId, String user, String userType, WfTransaction trans)
            throws PersistenceException {
        String whereSql = new StringBuilder(" USER_ID='").append(escapeSql(user)).append("' AND USER_TYPE='").append(escapeSql(userType))
                .append("' AND PROCESS_ID='").append(escapeSql(processId)).append("'").toString();

        List lookupList = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(whereSql);
        if ((lookupList != null) && (lookupList.size() > 0)) {
            List result = new ArrayList(lookupList.size());
            for (int i = 0; i < lookupList.size(); i++) {
                ResActTaskInfo r = (ResActTaskInfo) lookupList.get(i);

                result.add(ResActTaskInfo.getInstance(r));
            }
            return result;
        }
        // Collections.EMPTY_LIST is immutable, so a caller that adds to the empty result gets
        // UnsupportedOperationException, whereas a non-empty result is a new ArrayList.
        return Collections.EMPTY_LIST;
    }

    /**
     * Deletes the responsible audit rows of the process in one DAO call.
     */
    public void deleteProcessResponsible(String processId, WfTransaction trans) throws PersistenceException {
        DaoFactory.getResponsibleAuditDao().deleteResponsibleAudit(processId);
    }

    /**
     * Same filter building and first-row choice as getAssignmentForResource; null when no row
     * matches.
     */
    public TaskInfoInterface getAssignmentForOther(String activityId, String processId, String user,
            String resourceType, WfTransaction trans) throws PersistenceException {
        String whereSql = " 1=1 ";
        if ((activityId != null) && (!activityId.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND ACTIVITY_ID='").append(escapeSql(activityId)).append("' ").toString();
        if ((processId != null) && (!processId.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_ID='").append(escapeSql(processId)).append("' ").toString();
        if ((user != null) && (!user.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND USER_ID='").append(escapeSql(user)).append("' ").toString();
        if ((resourceType != null) && (!resourceType.trim().equals("")))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND RESOURCE_TYPE='").append(escapeSql(resourceType)).append("' ").toString();
        List lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql);
        if ((lookupList != null) && (lookupList.size() > 0)) {
            TaskInfo t = (TaskInfo) lookupList.get(0);
            return TaskInfo.getInstance(t);
        }
        return null;
    }

    /**
     * Stores the new assignment first and only then deletes the row for the old user and type of
     * the same activity, so if the store fails the old row is still present.
     */
    public void persist(AssignmentPersistenceInterface assignement, boolean isNew, String oldUserId,
            String oldUserType, WfTransaction trans) throws PersistenceException {
        persist(assignement, isNew, trans);
        deleteAssignment(assignement.getActivityId(), oldUserId, oldUserType, trans);
    }

    /**
     * Deletes one variable, identified by its definition id, from the process.
     */
    public void deleteProcessVar(String processId, String variableDefId, WfTransaction trans)
            throws PersistenceException {
        try {
            DaoFactory.getProcessVariableDao().deleteProcessVariable(processId, variableDefId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Deletes one variable, identified by its definition id, from the activity.
     */
    public void deleteActivtyVar(String activityId, String variableDefId, WfTransaction trans)
            throws PersistenceException {
        try {
            DaoFactory.getActivityVariableDao().deleteActivityVariable(activityId, variableDefId);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * History-row query like the five-filter getOldTaskInfo, with the date range passed to the DAO
     * as separate Timestamp arguments and a null date passed as null. A priority of -1 or lower
     * adds no priority filter; 0 adds " AND PRIORITY =0 ". Rows are sorted by process id and
     * reduced to one per process.
     */
    public List getOldTaskInfo(WfTransaction trans, String user, String resourceType, String processType,
            String processReserveType, Date startDate, Date endDate, String resourceReqId, int priority)
            throws PersistenceException {
        if ((user == null) || (user.trim().equals("")) || (resourceType == null)
                || (resourceType.trim().equals("")))
            throw new PersistenceException("缺少参数");
        List createdList = new ArrayList();
        List lookupList = null;

        String whereSql = new StringBuilder("PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND USER_ID='")
                .append(escapeSql(user)).append("' AND USER_TYPE='").append("history").append("'").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        Timestamp start = null;
        if (startDate != null) {
            start = new Timestamp(startDate.getTime());
        }
        Timestamp end = null;
        if (endDate != null) {
            end = new Timestamp(endDate.getTime());
        }

        if ((resourceReqId != null) && (!"".equals(resourceReqId)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND RESOURCE_REQ_ID ='").append(escapeSql(resourceReqId)).append("' ").toString();
        if (priority > -1)
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRIORITY =").append(priority).append(" ").toString();
        // WORK_ORDER is the last sort key, used only when process id, create time and from date
        // tie.
        whereSql = new StringBuilder(String.valueOf(whereSql))
                .append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC,FROM_DATE DESC ,WORK_ORDER").toString();
        try {
            lookupList = DaoFactory.getActTaskInfoDao().queryAllByWhereSql(whereSql, start, end);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }

        // The first row of each run of equal process ids is kept, as in the other reductions in
        // this class.
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                ResActTaskInfo task = (ResActTaskInfo) i.next();
                String newV = task.getProcessId();
                if (!newV.equals(oldV)) {
                    createdList.add(ResActTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Finished-process variant with the date range passed to the DAO apart from the fragment;
     * priority is filtered only when above -1, and the leading space of the ORDER BY text
     * separates it from the priority number.
     */
    public List getParticipateFinishedProcesses(WfTransaction trans, String user, String resourceType,
            String processType, String processReserveType, Date startDate, Date endDate, String resourceReqId,
            int priority) throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;

        String whereSql = "";
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" USER_ID='").append(escapeSql(user)).append("' ").toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        Timestamp start = null;
        if (startDate != null) {
            start = new Timestamp(startDate.getTime());
        }
        Timestamp end = null;
        if (endDate != null) {
            end = new Timestamp(endDate.getTime());
        }

        if ((resourceReqId != null) && (!"".equals(resourceReqId)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND RESOURCE_REQ_ID='").append(escapeSql(resourceReqId)).append("' ").toString();
        if (priority > -1) {
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" AND PRIORITY=").append(priority).toString();
        }
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY PROCESS_ID DESC,CREATE_TIME DESC ")
                .toString();
        try {
            lookupList = DaoFactory.getEndTaskInfoDao().getParticipateFinishedProcesses(whereSql, start, end);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        // The PROCESS_ID DESC sort puts rows of one process next to each other, so keeping the
        // first of each run gives one row per process.
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            String oldV = null;
            while (i.hasNext()) {
                EndTaskInfo task = (EndTaskInfo) i.next();
                String newV = task.getProcessId();
                if (!newV.equals(oldV)) {
                    createdList.add(EndTaskInfo.getInstance(task));
                    oldV = newV;
                }
            }
            return createdList;
        }
        return createdList;
    }

    /**
     * Same active-task filters as the string-filter getAllValidAssignmentsForResource, plus
     * requester id, priority and a date range passed to the DAO. Every row found is passed through
     * TaskInfo.getInstance with no per-process reduction, newest FROM_DATE first.
     */
    public List getResourceAssign(WfTransaction trans, String user, String resourceType, String processType,
            String processReserveType, Date startDate, Date endDate, String resourceReqId, int priority)
            throws PersistenceException {
        List createdList = new ArrayList();
        List lookupList = null;
        String whereSql = new StringBuilder(" USER_ID ='").append(escapeSql(user)).append("' AND RESOURCE_TYPE = '")
                .append(escapeSql(resourceType)).append("' ").append(" AND STATUS_ID not in ('").append("TASK_COMPLETED")
                .append("','").append("TASK_DELEGATED").append("','").append("TASK_CANCELLED").append("','")
                .append("TASK_SENT").append("')").append(" and ACT_CURRENT_STATE not in ('").append("closed.completed")
                .append("','").append("closed.terminated").append("','").append("closed.aborted").append("') ")
                .toString();
        if ((processType != null) && (!"".equals(processType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_TYPE='").append(escapeSql(processType)).append("' ").toString();
        if ((processReserveType != null) && (!"".equals(processReserveType)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PROCESS_RESERVE_TYPE_ID='")
                    .append(escapeSql(processReserveType)).append("' ").toString();
        Timestamp start = null;
        if (startDate != null) {
            start = new Timestamp(startDate.getTime());
        }
        Timestamp end = null;
        if (endDate != null) {
            end = new Timestamp(endDate.getTime());
        }

        if ((resourceReqId != null) && (!"".equals(resourceReqId)))
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and RESOURCE_REQ_ID='").append(escapeSql(resourceReqId)).append("' ").toString();
        if (priority > -1) {
            whereSql = new StringBuilder(String.valueOf(whereSql)).append(" and PRIORITY=").append(priority).toString();
        }
        whereSql = new StringBuilder(String.valueOf(whereSql)).append(" ORDER BY FROM_DATE DESC,PRIORITY DESC ").toString();
        try {
            lookupList = DaoFactory.getTaskInfoDao().queryAllByWhereSql(whereSql, start, end);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        if ((lookupList != null) && (lookupList.size() > 0)) {
            Iterator i = lookupList.iterator();
            while (i.hasNext()) {
                TaskInfo task = (TaskInfo) i.next();
                createdList.add(TaskInfo.getInstance(task));
            }
            return createdList;
        }
        return createdList;
    }
}
