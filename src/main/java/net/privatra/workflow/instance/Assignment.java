/*
 * Holds one assignment record for an activity, looked up by activity id, user id and resource
 * type. It also carries a process id, resource user name, from and thru times, status, work order,
 * read mark and two "old" fields. The loading constructor fetches a row by that three-part key and
 * copies it in, the DAO-only constructor marks the object new, and store then inserts once and
 * updates afterwards. reload and remove reuse the key currently held in the object.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IAssignmentDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Assignment implements AssignmentPersistenceInterface {

	private static Log log = LogFactory.getLog(Assignment.class);
	private java.lang.String activityId;
	private java.lang.String resourceUsername;
	private java.lang.String processId;
	private String userId;
	private String resourceType;
	private long fromDate;
	private long thruDate;
	private String statusId;
	private long workOrder;
	private String oldUserId;
	private String oldResourceType;
	private long readMark;
	private BaseJdbcDao baseJdbcDao = null;
	/**
	 * Set by the DAO-only constructor, setIsnew or setNewValue; store reads it to choose insert or
	 * update, and reload and remove skip new objects.
	 */
	private boolean newValue = false;

	public Assignment() {
	}

	public Assignment(BaseJdbcDao baseJdbcDao, java.lang.String activityId,
			String userId, String resourceType) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				IAssignmentDao assignmentDao = (IAssignmentDao) this.baseJdbcDao;
				Assignment assignment = assignmentDao.getAssignment(activityId,
						userId, resourceType);
				// Set before copying because setAssignment overwrites baseJdbcDao from the loaded
				// object; any failure, including a null result, becomes PersistenceException.
				assignment.baseJdbcDao=this.baseJdbcDao;
				setAssignment(assignment);
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		} else {
			log.error("Invalid baseJdbcDao object passed");
		}
	}

	public Assignment(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}

	/**
	 * The copy is not new, so its first store updates unless setIsnew(true) is called.
	 */
	public static Assignment getInstance(Assignment assignment) throws PersistenceException{
		Assignment as = new Assignment();
		as.setAssignment(assignment);
		return as;
	}
	
    public static Assignment getInstance(java.lang.String actId, String userId, String resourceType) throws PersistenceException{
    	BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getAssignmentDao();
    	return new Assignment(dao, actId, userId, resourceType);
    }
    
    /**
     * Writes the same flag as setNewValue.
     */
    public void setIsnew(boolean isNew){
        this.newValue = isNew;
    }
	
	/**
	 * Copies all twelve data fields and the DAO; oldUserId is read through getOldResourceKey, its
	 * accessor.
	 */
	private void setAssignment(Assignment as){
		this.activityId = as.getActivityId();
		this.resourceUsername = as.getResourceUsername();
		this.processId = as.getProcessId();
		this.baseJdbcDao = as.getBaseJdbcDao();
		this.userId = as.getUserId();
		this.resourceType = as.getResourceType();
		this.fromDate = as.getFromDate();
		this.thruDate = as.getThruDate();
		this.statusId = as.getStatusId();
		this.workOrder = as.getWorkOrder();
		this.oldResourceType = as.getOldResourceType();
		this.oldUserId = as.getOldResourceKey();
		this.readMark = as.getReadMark();
	}

	public void setActivityId(java.lang.String actId) {
		this.activityId = actId;
	}

	public java.lang.String getActivityId() {
		return this.activityId;
	}

	public void setResourceUsername(java.lang.String resUsername) {
		this.resourceUsername = resUsername;
	}

	public java.lang.String getResourceUsername() {
		return this.resourceUsername;
	}

	public void setProcessId(java.lang.String procId) {
		this.processId = procId;
	}

	public java.lang.String getProcessId() {
		return this.processId;
	}

	/**
	 * There is no fallback here: an update on a missing row does not become an insert, unlike
	 * ActivityVariable.store.
	 */
	public void store() {
		if (this.newValue) {
			IAssignmentDao assignmentDao = (IAssignmentDao) this.baseJdbcDao;
			assignmentDao.insertAssignment(this);
			this.newValue = false;
		} else {
			IAssignmentDao assignmentDao = (IAssignmentDao) this.baseJdbcDao;
			assignmentDao.updateAssignment(this);
		}
	}

	public void reload() {
		if (!newValue) {
			IAssignmentDao assignmentDao = (IAssignmentDao) this.baseJdbcDao;
			// Uses the activity id, user id and resource type currently held, so changing any of
			// them before reload fetches a different row.
			Assignment as = assignmentDao.getAssignment(getActivityId(),
					getUserId(), resourceType);
			as.baseJdbcDao = this.baseJdbcDao;
			setAssignment(as);
		}
	}

	public void remove() {
		if (!newValue) {
			IAssignmentDao assignmentDao = (IAssignmentDao) this.baseJdbcDao;
			// Deletes by the current three-part key, which is not necessarily the key the object
			// was loaded with.
			assignmentDao.deleteAssignment(getActivityId(), getUserId(), resourceType);
			log.debug("**** REMOVED : " + this);
		}
	}
	
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

	public long getFromDate() {
		return fromDate;
	}

	public boolean isNewValue() {
		return newValue;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getStatusId() {
		return statusId;
	}

	public long getThruDate() {
		return thruDate;
	}

	public String getUserId() {
		return userId;
	}

	public long getWorkOrder() {
		return workOrder;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public void setNewValue(boolean newValue) {
		this.newValue = newValue;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public void setThruDate(long thruDate) {
		this.thruDate = thruDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkOrder(long workOrder) {
		this.workOrder = workOrder;
	}

	public String getOldResourceType() {
		return oldResourceType;
	}

	public void setOldResourceType(String oldResourceType) {
		this.oldResourceType = oldResourceType;
	}

	/**
	 * Reads the oldUserId field; setOldResourceKey writes it.
	 */
	public String getOldResourceKey() {
		return oldUserId;
	}

	public void setOldResourceKey(String oldUserId) {
		this.oldUserId = oldUserId;
	}

	public void setReadMark(long readMark) {
		this.readMark = readMark;
	}

	public long getReadMark() {
		return readMark;
	}
}
