/*
 * Represents one workflow participant, identified by a key and a type, and answers questions about
 * its work by delegating to the instance persistence manager and user-group manager. Both managers
 * come from the WfEngineManager singleton. A resource is built in one of three ways: from a key,
 * from a key, type and order, or from a stored persistence object. Only the first two register it
 * in the per-transaction resource cache. The display name is loaded on first request and then
 * kept. Queries pass the key and type plus caller filters to persistence and wrap
 * PersistenceException in BaseException, while persist and delete wrap failures in
 * TransactionException.
 */
package net.privatra.workflow;

import java.util.Date;
import java.util.List;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.NotAssigned;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ResourcePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * Resource implementation.
 */
public class WfResourceImpl implements WfResourceInternal {
    /**
     * Identity of the resource: together with resourceType it is what equals compares, and it is
     * written to and read back from storage as the username.
     */
    private String resourceKey;

    /**
     * The key-only constructor and restore set only "HUMAN" or "SYSTEM", while the four-argument
     * constructor stores any type it is given. The type is never persisted, so a restored object
     * derives it again from the key.
     */
    private String resourceType;

    /**
     * Null means not yet loaded; resource_name fills it on demand, and a SYSTEM-typed
     * four-argument construction presets it so no lookup happens.
     */
    private String resourceName = null;

    /**
     * Only the four-argument constructor or serOrder sets a nonzero value; other constructors
     * leave 0, and the value is neither persisted nor restored.
     */
    private int order;

    /**
     * Fetched from the engine singleton in every constructor and used for name, role and
     * organization lookups.
     */
    private UserGroupManager ugm;

    /**
     * Registers the object in the transaction's resource cache as its last step, so the cached
     * object already has every field set.
     */
    protected WfResourceImpl(WfTransaction t, String resourceKey, String resourceType, int order) throws BaseException {
        this.resourceKey = resourceKey;
        this.resourceType = resourceType;
        this.order = order;
        this.ugm = WfEngineManager.getInstance().getUserGroupManager();
        // With type SYSTEM the name is fixed to "SYSTEM", so resource_name never asks the
        // user-group manager for it.
        if ("SYSTEM".equals(resourceType)) {
            this.resourceName = "SYSTEM";
        }
        WfUtilities.addResourceToCache(t, this);
    }

    /**
     * Order is 0 here and the name stays null for lazy lookup, even when the key is "SYSTEM".
     */
    protected WfResourceImpl(WfTransaction t, String resourceKey) throws BaseException {
        this.resourceKey = resourceKey;
        this.resourceType = "HUMAN";
        // Example: key "SYSTEM" gives type SYSTEM; any other key, such as "u1", keeps HUMAN.
        if ("SYSTEM".equals(resourceKey)) {
            this.resourceType = "SYSTEM";
        }
        this.order = 0;
        this.ugm = WfEngineManager.getInstance().getUserGroupManager();
        WfUtilities.addResourceToCache(t, this);
    }

    /**
     * Only the key and the name are read back from the stored object. The type is derived from the
     * key as in the key-only constructor; the order is not restored here, and the resource is not
     * added to the transaction cache, unlike the other two constructors.
     */
    protected WfResourceImpl(ResourcePersistenceInterface po) {
        // restore sets key, name and type without touching ugm, so it can run before ugm is
        // assigned.
        this.restore(po);

        this.ugm = WfEngineManager.getInstance().getUserGroupManager();
    }

    /**
     * Gets the resources key.
     */
    public String resource_key(WfTransaction t) throws BaseException {
        return this.resourceKey;
    }

    /**
     * Gets the resources name.
     */
    public String resource_name(WfTransaction t) throws BaseException {
        // The lookup runs only while the name is null; if the manager returns null, the next call
        // looks it up again. The block uses the same monitor as restoreAssignment.
        if (this.resourceName == null) {
            synchronized (this) {
                this.resourceName = ugm.getResourceName(resourceKey, resourceType);
            }
        }

        return this.resourceName;
    }

    /**
     * Gets the resource type.
     */
    public String resource_type(WfTransaction t) throws BaseException {
        return this.resourceType;
    }

    /**
     * Releases.
     */
    public void release(WfTransaction t, WfAssignmentInternal from_assigment, String release_info)
            throws BaseException, NotAssigned {
    }

    /**
     * Gets a string representation.
     */
    public String toString() {
        // Shows only key and type, the two values equals compares; name and order are left out.
        return new StringBuilder("[Id=").append(this.resourceKey).append(",type=").append(this.resourceType).append(
                                "]").toString();
    }

    /**
     * Restores an assignment based on the parameters.
     * @param procId the process identifier
     * @param actId the activity identifier
     */
    public synchronized void restoreAssignment(WfTransaction t, String procId, String actId)
            throws BaseException {
        // Builds an assignment record from the process id, activity id and this resource's key and
        // type. It then hands the record and this resource to the object factory; this method
        // itself stores nothing.
        AssignmentPersistenceInterface po = WfEngineManager.getInstance()
                .getInstancePersistenceManager().createAssignment();

        po.setProcessId(procId);
        po.setActivityId(actId);
        po.setResourceUsername(this.resourceKey);
        po.setResourceType(this.resourceType);

        WfEngineManager.getInstance().getObjectFactory().createAssignment(po, this);
    }

    /**
     * Gets all valid assignments of this resource.
     */
    public List getAssignments(WfTransaction t) throws BaseException {
        // Returns whatever list persistence yields for this key and type. Like every query in this
        // class, it rethrows a PersistenceException wrapped in a BaseException.
        try {
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAllValidAssignmentsForResource(this.resourceKey, this.resourceType, t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Gets the task info of this resource's assignment for the given activity and process.
     */
    public TaskInfoInterface getAssignmentTask(WfTransaction t, String activityId, String processId)
            throws BaseException {
        try {
            // Looks up one assignment by activity, process, key and type; the activity id comes
            // first in this call, although the method name lists the process first.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAssignmentForResource(activityId, processId, this.resourceKey,
                            this.resourceType, t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Gets this resource's assignment for the given process and activity.
     */
    public WfAssignmentInternal getAssignment(WfTransaction t, String procId, String actId)
            throws BaseException {
        // Goes through WfUtilities with this key and type rather than straight to the persistence
        // manager.
        return WfUtilities.getAssignment(t, procId, actId, this.resourceKey, this.resourceType);
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        // Because instanceof is used, a subclass instance can also compare equal.
        if (!(obj instanceof WfResourceImpl)) {
            return false;
        }

        // Both key and type must match. Example: key "u1" with type HUMAN against key "u1" with
        // type SYSTEM gives false.
        if (((WfResourceImpl) obj).resourceKey.equals(this.resourceKey)
                && ((WfResourceImpl) obj).resourceType.equals(this.resourceType)) {
            return true;
        }

        return false;
    }

    /**
     * Persists this object.
     * @param t the transaction
     */
    public void persist(WfTransaction t) throws TransactionException {
        try {
            // Only the key, as username, and the name are written; type and order are not. A name
            // never loaded is written as null.
            WfEngineManager.getInstance().getInstancePersistenceManager().persist(
                    createAndFillPersistentObject(), t);
        }
        catch (PersistenceException pe) {
            throw new TransactionException(pe);
        }
    }

    /**
     * Deletes this object.
     * 
     * @param t
     *            the transaction
     */
    public void delete(WfTransaction t) throws TransactionException {
        try {
            // Deletion is by key alone. The cache entry is removed only after the stored record is
            // deleted, so if deleteResource throws, the object stays cached. Any exception, not
            // only PersistenceException, is rethrown as a TransactionException.
            WfEngineManager.getInstance().getInstancePersistenceManager()
                    .deleteResource(this.resourceKey, t);
            WfUtilities.removeResourceFromCache(t, this);
        }
        catch (Exception ex) {
            throw new TransactionException("删除委派时出错", ex);
        }
    }

    /**
     * Creates a new object and fills it with information from this object.
     */
    private ResourcePersistenceInterface createAndFillPersistentObject() {
        // A new persistence object is created on each call, so every persist sends a freshly
        // filled object.
        ResourcePersistenceInterface po = WfEngineManager.getInstance()
                .getInstancePersistenceManager().createResource();

        fillPersistentObject(po);

        return po;
    }

    /**
     * Fills the object with information from this class.
     * @param po the persistent object
     */
    private void fillPersistentObject(ResourcePersistenceInterface po) {
        po.setUsername(this.resourceKey);
        po.setName(this.resourceName);
    }

    /**
     * Restores the information in this object from a persistent object.
     * @param po the persistent object
     */
    private void restore(ResourcePersistenceInterface po) {
        this.resourceKey = po.getUsername();
        this.resourceName = po.getName();
        // Mirrors the key-only constructor. Example: key "SYSTEM" restores type SYSTEM, and key
        // "u1" restores HUMAN whatever type it had before it was stored.
        this.resourceType = "SYSTEM".equals(this.resourceKey) ? "SYSTEM" : "HUMAN";
    }

    public List getRoleAssignments(WfTransaction t) throws BaseException {
        try {
            List roleList = null;
            List orgList = null;
            // Only HUMAN resources may query role-based work; any other type gets a BaseException
            // before either manager is consulted.
            if (!"HUMAN".equals(resourceType)) {
                throw new BaseException("非法资源");
            }
            // The user's roles and organizations from the user-group manager form the query, with
            // null passed for the process, process type and reserve-type filters.
            roleList = ugm.getUserRoleList(resourceKey);
            orgList = ugm.getUserOrgList(resourceKey);
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAllValidAssignmentsForRoleResource(roleList, orgList, t, null, null, null);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Same query as getAssignments(t), with single-value process type, reserve type and process
     * filters added before the transaction.
     */
    public List getAssignments(WfTransaction t, String processType, String processReserveType,
            String process) throws BaseException {
        try {
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAllValidAssignmentsForResource(this.resourceKey, this.resourceType,
                            processType, processReserveType, process, t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Array form of the filtered query; the arrays are forwarded as given.
     */
    public List getAssignments(WfTransaction t, String[] processType, String[] processReserveType,
            String[] process) throws BaseException {
        try {
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAllValidAssignmentsForResource(this.resourceKey, this.resourceType,
                            processType, processReserveType, process, t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getCreateActivitys(WfTransaction t, String processType, String processReserveType,
            String process) throws BaseException {

        try {
            // Task info comes from getCreateTaskInfo for this key and type, using the same three
            // filters.
            return WfEngineManager.getInstance().getInstancePersistenceManager().getCreateTaskInfo(
                    this.resourceKey, this.resourceType, processType, processReserveType, process,
                    t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getUseActivitys(WfTransaction t, String processType, String processReserveType,
            String process) throws BaseException {
        try {
            // Same filters as getCreateActivitys, but answered by getOldTaskInfo.
            return WfEngineManager.getInstance().getInstancePersistenceManager().getOldTaskInfo(
                    this.resourceKey, this.resourceType, processType, processReserveType, process,
                    t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getResActivitys(WfTransaction t, String processType, String processReserveType,
            String process) throws BaseException {
        try {
            // Same filters again, answered by getResTaskInfo.
            return WfEngineManager.getInstance().getInstancePersistenceManager().getResTaskInfo(
                    this.resourceKey, this.resourceType, processType, processReserveType, process,
                    t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public int getOrder() {
        return order;
    }

    /**
     * Changes only the in-memory order, which persist does not store.
     */
    public void serOrder(int order) {
        this.order = order;
    }

    public List getCreateProceesEndTask(WfTransaction t, String processType,
            String processReserveType, String process) throws BaseException {
        try {
            // Filters finished processes through getCreateFinishedProcesses, with the transaction
            // passed first.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getCreateFinishedProcesses(t, resourceKey, resourceType, processType,
                            processReserveType, process);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getFinishedProceesTask(WfTransaction t, String processType,
            String processReserveType, String process) throws BaseException {
        try {
            // Same filters as getCreateProceesEndTask, answered by
            // getParticipateFinishedProcesses.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getParticipateFinishedProcesses(t, resourceKey, resourceType, processType,
                            processReserveType, process);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface getCreateEendPprocess(
            WfTransaction t, String processId) throws BaseException {
        try {
            // Only the key and process id are passed, so the resource type plays no part in this
            // lookup.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getCreateFinishedProcesses(t, resourceKey, processId);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public EndTaskInfoInterface getFiniashedProcess(WfTransaction t, String processId)
            throws BaseException {
        try {
            // As in getCreateEendPprocess, the key and process id select the record without the
            // type.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getParticipateFinishedProcesses(t, resourceKey, processId);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getRoleAssignments(WfTransaction t, String processType, String processReserveType,
            String process) throws BaseException {
        try {
            List roleList = null;
            List orgList = null;
            // Same HUMAN-only check as the unfiltered role query.
            if (!"HUMAN".equals(resourceType)) {
                throw new BaseException("非法资源");
            }
            roleList = ugm.getUserRoleList(resourceKey);
            orgList = ugm.getUserOrgList(resourceKey);
            // The process filter is passed before processType and processReserveType here, unlike
            // the method's own parameter order.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getAllValidAssignmentsForRoleResource(roleList, orgList, t, process,
                            processType, processReserveType);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getResAssignmentTask(WfTransaction t, String processId, String type)
            throws BaseException {
        try {
            // Passes the caller's type argument instead of this resource's type, together with the
            // process id and key.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getResAssignmentForResource(processId, this.resourceKey, type, t);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getAssignments(WfTransaction t, String processType, String processReserveType,
            Date startDate, Date endDate, String resourceReqId, int priority) throws BaseException {
        try {
            // startDate, endDate, resourceReqId and priority are forwarded as given; this method
            // applies no defaults or checks to them.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getResourceAssign(t, this.resourceKey, this.resourceType, processType,
                            processReserveType, startDate, endDate, resourceReqId, priority);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getUseActivitys(WfTransaction t, String processType, String processReserveType,
            Date startDate, Date endDate, String resourceReqId, int priority) throws BaseException {
        try {
            // Dated form of getUseActivitys; the transaction is passed first, and the dates,
            // request id and priority are forwarded unchanged.
            return WfEngineManager.getInstance().getInstancePersistenceManager().getOldTaskInfo(t,
                    this.resourceKey, this.resourceType, processType, processReserveType,
                    startDate, endDate, resourceReqId, priority);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    public List getFinashProcess(WfTransaction t, String processType, String processReserveType,
            Date startDate, Date endDate, String resourceReqId, int priority) throws BaseException {
        try {
            // Dated participated-process query, forwarding key, type, filters, dates, request id
            // and priority unchanged.
            return WfEngineManager.getInstance().getInstancePersistenceManager()
                    .getParticipateFinishedProcesses(t, this.resourceKey, this.resourceType,
                            processType, processReserveType, startDate, endDate, resourceReqId,
                            priority);
        }
        catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }
}
