/*
 * Holds one AssignmentEnd record, looked up by activity id and user id, with a process id,
 * resource user name and from and thru times, and writes it through the DAO it carries. The
 * loading constructor and getInstance fetch a row by that pair and copy it in; the DAO-only
 * constructor marks the object new. On its first store a new object checks whether the row exists
 * and updates or inserts to match. After that every store updates, and reload and remove act on
 * the current key.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IAssignmentEndDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AssignmentEnd implements AssignmentEndPersistenceInterface {

	private static Log log = LogFactory.getLog(AssignmentEnd.class);
	private java.lang.String activityId;
	private java.lang.String resourceUsername;
	private java.lang.String userId;
	private java.lang.String processId;
	private long fromDate;
	private long thruDate;
	private BaseJdbcDao baseJdbcDao = null;
	/**
	 * True only after the DAO-only constructor; store clears it once the first write succeeds.
	 */
	private boolean newValue = false;

	public AssignmentEnd() {
	}

	public AssignmentEnd(BaseJdbcDao baseJdbcDao, java.lang.String activityId, String userId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				IAssignmentEndDao assignmentEndDao = (IAssignmentEndDao) this.baseJdbcDao;
				AssignmentEnd assignmentEnd = assignmentEndDao.getAssignmentEnd(activityId, userId);
				// Set before copying because setAssignmentEnd overwrites baseJdbcDao from the
				// loaded object; failures become PersistenceException.
				assignmentEnd.baseJdbcDao = this.baseJdbcDao;
				setAssignmentEnd(assignmentEnd);
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		} else {
			log.error("Invalid baseJdbcDao object passed");
		}
	}

	public AssignmentEnd(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}

	/**
	 * The copy starts as not new, so its store goes straight to update.
	 */
	public static AssignmentEnd getInstance(AssignmentEnd assignmentEnd) throws PersistenceException {
		AssignmentEnd as = new AssignmentEnd();
		as.setAssignmentEnd(assignmentEnd);
		return as;
	}

	public static AssignmentEnd getInstance(java.lang.String activityId, String userId) throws PersistenceException {
		BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getAssignmentEndDao();
		return new AssignmentEnd(dao, activityId, userId);
	}

    private void setAssignmentEnd(AssignmentEnd as){
    	this.activityId = as.getActivityId();
    	this.resourceUsername = as.getResourceUsername();
    	this.processId = as.getProcessId();
    	this.userId = as.getUserId();
    	this.fromDate = as.getFromDate();
    	this.thruDate = as.getThruDate();
    	this.baseJdbcDao = as.getBaseJdbcDao();
    }
    
	public void store() {
		if (this.newValue) {
			IAssignmentEndDao assignmentEndDao = (IAssignmentEndDao) this.baseJdbcDao;
			// A null result means no row for this activity and user; an existing row is updated,
			// so a new object with a taken key overwrites that row instead of failing.
			AssignmentEnd temp = assignmentEndDao.getAssignmentEnd(getActivityId(), getUserId());
			if(temp!=null){
				assignmentEndDao.updateAssignmentEnd(this);
			}else{				
				assignmentEndDao.insertAssignmentEnd(this);
			}
			this.newValue = false;
		} else {
			IAssignmentEndDao assignmentEndDao = (IAssignmentEndDao) this.baseJdbcDao;
			// Existing objects only update; a missing row is not inserted.
			assignmentEndDao.updateAssignmentEnd(this);
		}
	}
	
	public void reload() {
		if (!newValue) {
			IAssignmentEndDao assignmentEndDao = (IAssignmentEndDao) this.baseJdbcDao;
			AssignmentEnd as = assignmentEndDao.getAssignmentEnd(getActivityId(), getUserId());
			as.baseJdbcDao = this.baseJdbcDao;
			setAssignmentEnd(as);
		}
	}
	
	public void remove() {
		if (!newValue) {
			IAssignmentEndDao assignmentEndDao = (IAssignmentEndDao) this.baseJdbcDao;
			// Deletes by the activity and user ids currently held, which may differ from those it
			// was loaded with.
			assignmentEndDao.deleteAssignmentEnd(getActivityId(), getUserId());
			log.debug("**** REMOVED : " + this);
		}
	}

    

	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public long getFromDate() {
		return fromDate;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getResourceUsername() {
		return resourceUsername;
	}

	public void setResourceUsername(String resourceUsername) {
		this.resourceUsername = resourceUsername;
	}

	public long getThruDate() {
		return thruDate;
	}

	public void setThruDate(long thruDate) {
		this.thruDate = thruDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
