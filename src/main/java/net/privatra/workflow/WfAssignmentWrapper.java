/*
 * Adapts one task assignment, identified by process id, activity id, assignee id and optional
 * resource type, to the client WfAssignment interface by forwarding each call to an internal
 * assignment fetched through WfUtilities. The internal assignment and its task info are looked up
 * once and cached on the wrapper, so later calls reuse them whatever ids are passed. Methods
 * without a transaction argument open a transaction, call their transactional twin, commit, and on
 * failure roll back and rethrow the narrowest declared exception, always releasing the
 * transaction. Writes persist the internal assignment and, if persisting fails, empty the
 * transaction's caches before wrapping the error.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.CannotAcceptSuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidResource;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

/**
 * Implements the WfAssignment interface by wrapping an internal
 * assignment, which is looked up lazily and cached.
 */
public class WfAssignmentWrapper implements WfAssignment {
    /**
     * Identity of the caller; it is handed on to every wrapper this class creates and, in
     * set_accepted_status, must equal userId.
     */
    private String userAuth;
    private String processId;
    private String activityId;
    /**
     * Key of the current assignee; set_assignee rewrites it together with usertype, so later
     * assignee and equals calls see the new assignee.
     */
    private String userId;
    /**
     * Resource type of the assignee; when it is null, getAssignmentImpl uses the lookup overload
     * without a type.
     */
    private String usertype;
    /**
     * Cached task info; preset by the TaskInfoInterface constructor, otherwise filled on the first
     * getTaskInfo call.
     */
    private TaskInfoInterface taskInfo;
	/**
	 * Cached internal assignment, filled on the first getAssignmentImpl call and never cleared, so
	 * it is reused even after set_assignee changes userId.
	 */
	private WfAssignmentInternal ass;

    protected WfAssignmentWrapper(
        String userAuth,
        String processId,
        String actId,
        String userId,
        String userType) {
        this.userAuth = userAuth;
        this.processId = processId;
        this.activityId = actId;
        this.userId = userId;
        this.usertype = userType;
    }
    
    /**
     * Copies every id from the task info and keeps the task info itself, so getTaskInfo returns it
     * without opening a transaction.
     */
    protected WfAssignmentWrapper(String userAuth, TaskInfoInterface taskInfo) {
        this.userAuth = userAuth;
        this.processId = taskInfo.getProcessId();
        this.activityId = taskInfo.getActivityId();
        this.userId = taskInfo.getUserId();
        this.usertype = taskInfo.getResourceType();
        this.taskInfo = taskInfo;
    }
    /**
     * Gets a wrapper for the activity which this assignment belongs to 
     */
    public WfActivity activity() throws BaseException {
        // A fresh wrapper is built on each call from the stored process and activity ids; nothing
        // is cached here.
        return WfEngineManager.getInstance().getObjectFactory().
            createActivityWrapper(userAuth, processId, activityId);
    }
    /**
     * Gets a wrapper for the activity which this assignment belongs to;
     * the transaction is not used.
     */
    public WfActivity activity(WfTransaction t) throws BaseException {
        return WfEngineManager.getInstance().getObjectFactory().
        createActivityWrapper(userAuth, processId, activityId);
    }
    /**
     * Gets the wrapper for the assignment's assignee.
     */
    public WfResource assignee() throws BaseException {
        // Built from the current userId and usertype, which set_assignee may have changed since
        // construction.
        return WfEngineManager.getInstance().getObjectFactory().
        createResourceWrapper(userAuth, userId, usertype);
    }
    /**
     * Gets the wrapper for the assignment's assignee; the transaction is not used.
     */
    public WfResource assignee(WfTransaction t) throws BaseException {
        return WfEngineManager.getInstance().getObjectFactory().
        createResourceWrapper(userAuth, userId, usertype);
    }
    /**
     * Reassigns the assignment to a new assignee.
     */
    public void set_assignee(WfResource new_value)
        throws BaseException, InvalidResource {
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            this.set_assignee(t, new_value);
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            // The rollback runs first; then InvalidResource keeps its own type, other
            // BaseExceptions pass unchanged and any other RootException is wrapped in a
            // BaseException.
            WfUtilities.rollbackTransaction(t, e);
            if (e instanceof InvalidResource)
                throw (InvalidResource) e;
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
    }
    /**
     * Reassigns the assignment to a new assignee. 
     */
    public void set_assignee(WfTransaction t, WfResource new_value) throws BaseException, InvalidResource {
        // A null resource is refused before any lookup, so no internal state is touched.
        if (new_value == null) {
            throw new BaseException("委派资源不能为空");
        }
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
        // The internal assignment is reassigned to the engine resource found by the new value's
        // key within t, before the wrapper's own ids change.
        ass.set_assignee(t, WfUtilities.getResource(t, new_value.resource_key(t)));
        // The wrapper's ids are updated before persisting, so they already name the new assignee
        // even when the persist below then fails.
        this.userId =  new_value.resource_key(t);
        usertype =  new_value.resource_type();
        
        // Only a persist failure empties the caches; errors from set_assignee above propagate
        // unchanged.
        try {
            ass.persist(t);
        } catch(Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
        }
    }
    /**
     * Sets the accepted status to true or false. 
     */
    public void set_accepted_status(boolean accept)
        throws BaseException, CannotAcceptSuspended {
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            this.set_accepted_status(t, accept);
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            if (e instanceof CannotAcceptSuspended)
                throw (CannotAcceptSuspended) e;
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
    }
    /**
     * Sets the accepted status to true or false. 
     */
    public void set_accepted_status(WfTransaction t, boolean accept)
        throws BaseException, CannotAcceptSuspended {
        // Only the current assignee may accept: with userAuth "alice" and userId "bob" this throws
        // before any lookup.
        if (!this.userAuth.equals(this.userId)) {
            throw new BaseException("只有当前委派资源才有权接收！");
        }
         
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);

        ass.set_accepted_status(t, accept);
        
        try {
            ass.persist(t);
        } catch (Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
            
        }
        
    }
    /**
     * Gets the accepted status. 
     */
    public boolean get_accepted_status() throws BaseException {
        // Reading needs no commit: the transaction is only released, and on failure its caches are
        // emptied instead of a rollback.
        boolean ret = false;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            ret = this.get_accepted_status(t);
        } catch (RootException e) {
            WfUtilities.emptyCaches(t);
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
    /**
     * Gets the accepted status. 
     */
    public boolean get_accepted_status(WfTransaction t) throws BaseException {
        return getAssignmentImpl(t, processId, activityId, userId, usertype).get_accepted_status(t);
    }
    /**
     * Useful for debugging purposes. 
     */
    public String toString() {
         // Produces for example [pId=p1,aId=a2-> un=bob]; the user type and the caller identity
         // are left out.
         return new StringBuilder().append("[pId=").append(processId)
                                   .append(",aId=")
                                   .append(activityId)
                                   .append("-> un=")
                                   .append(userId)
                                   .append("]")
                                   .toString();
    }
    
    /**
     * Two assignments are equal when the other's activity key matches activityId and its assignee
     * key matches userId; the process id is not compared, and any exception from those calls
     * yields false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof WfAssignment)) {
            return false;
        }
        
        WfAssignment ass = (WfAssignment)obj;
        try {
            if (ass.activity().key().equals(activityId)
                && ass.assignee().resource_key().equals(userId)) {
                return true;
                }
        } catch(Exception ex) {
            return false;
        }
        return false;
    }
    
    /**
     * Returns the cached internal assignment when present, ignoring the id arguments; otherwise
     * looks it up in t, taking the typed lookup when usertype is non-null, and throws
     * BaseException if nothing is found, leaving the cache empty so the next call tries again.
     */
    private WfAssignmentInternal getAssignmentImpl(WfTransaction t, String procId, String actId, String username, String usertype) throws BaseException {
    	if (ass == null) {
            if (usertype != null) {
    			ass = WfUtilities.getAssignment(t, procId, actId, username, usertype);
            } else {
    			ass = WfUtilities.getAssignment(t, procId, actId, username);
            }
            if (ass == null) {
                throw new BaseException("委派不可用");
            }
    	}
    	return ass;
    }
    
    public String process_id() {
        return this.processId;
    }
    
    /**
     * 转发工作
     */
    public void delegate() throws BaseException {
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            this.delegate(t);
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
    }
    
    /**
     * 完成工作
     */
	public void complete() throws BaseException, CannotComplete {
        WfTransaction t = null;
        try {
            // Every step of complete(t), including the activity completion, shares this one
            // transaction and is committed together.
            t = WfUtilities.createTransaction();
            this.complete(t);
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
	}
    
    public TaskInfoInterface getTaskInfo() throws BaseException {
    	// The lookup happens only once; its transaction is released without a commit because
    	// nothing is written.
    	if (taskInfo == null) {
    		WfTransaction t = null;
            try {
                t = WfUtilities.createTransaction();
                WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
                taskInfo = ass.getTaskInfo(t);
            } catch (RootException e) {
                WfUtilities.rollbackTransaction(t, e);
                if (e instanceof BaseException)
                    throw (BaseException) e;
                else
                    throw new BaseException(e);
            } finally {
                WfUtilities.releaseTransaction(t);
            }
    	}
    	return taskInfo;
    }

    /**
     * 转发工作
     */
    public void delegate(WfTransaction t) throws BaseException {
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
        // Delegation is applied to the internal assignment and then persisted; userId and usertype
        // on this wrapper stay unchanged.
        ass.delegate(t);
        
        try {
            ass.persist(t);
        } catch (Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
        }
    }
    
    /**
     * 完成工作
     */
    public void complete(WfTransaction t) throws BaseException, CannotComplete {
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
        // A CannotComplete from the internal completion propagates as it is; only failures of the
        // persist and activity steps below are wrapped after emptying caches.
        ass.complete(t);
        
        try {
            // The assignment is persisted before its activity is completed, and each activity call
            // fetches the activity anew from the assignment within t.
            ass.persist(t);
            ass.activity(t).complete(t);
            ass.activity(t).persist(t);
        } catch(Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
        }
    }
    
    /**
	 * 获得上一个已完成工作的委派
	 */
	public WfAssignment getPreWfAssignment() throws BaseException {
		
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            // The previous assignment is read from the internal one; null means there is none, and
            // the early return still releases the transaction through finally.
            WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
            WfAssignmentInternal preInteral = ass.getPreAssignment(t);
            if (preInteral == null) {
            	return null;
            }
            WfResourceInternal res = preInteral.assignee(t);
            // The result carries this wrapper's process and activity ids with the previous
            // assignee's key and type; nothing is committed.
            return WfEngineManager.getInstance().getObjectFactory().
	            createAssignmentWrapper(userAuth, this.processId, this.activityId, res.resource_key(t), res.resource_type(t));
            
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            if (e instanceof BaseException)
                throw (BaseException) e;
            else
                throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }

	}

    public void unDelegate(WfTransaction t) throws BaseException {
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
        // Reverses a delegation on the internal assignment and persists it, with the same cache
        // handling as delegate.
        ass.unDelegate(t);
        
        try {
            ass.persist(t);
        } catch (Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
        }
        
    }

    public void complete(WfTransaction t, String nextActId) throws BaseException, CannotComplete {
        WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
        // Completes toward the given next activity id, which is also passed to the activity's
        // completion once the assignment is persisted.
        ass.completeToActivity(t, nextActId);
        
        try {
            ass.persist(t);
            ass.activity(t).complete(t, nextActId);
            ass.activity(t).persist(t);
        } catch(Exception ex) {
            WfUtilities.emptyCaches(t);
            throw new BaseException(ex);
        }
        
    }

	/**
	 * Transactional twin of getTaskInfo(): uses the caller's t, opens no transaction of its own
	 * and fills the same cache.
	 */
	public TaskInfoInterface getTaskInfo(WfTransaction t) throws BaseException {
    	if (taskInfo == null) {
            WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
            taskInfo = ass.getTaskInfo(t);
    	}
    	return taskInfo;
	}
	
    public void set_mark(WfTransaction t, int newMark) throws BaseException {
    	WfAssignmentInternal ass = getAssignmentImpl(t, processId, activityId, userId, usertype);
    	// The mark is set on the cached internal assignment looked up within t.
    	ass.setMark(t, newMark);
    }
	
}
