/*
 * Holds one Deadline record: id, process id, activity id, a time limit, an exception name and a
 * Y/N synchronous flag. It inserts, reloads or deletes that record through the DAO it carries. The
 * loading constructor and getInstance(String) fetch a row by id; the DAO-only constructor marks
 * the object new. store always inserts, drawing an id from the "wf" sequence when none is set.
 * reload and remove work only on objects that are not new.
 */
package net.privatra.workflow.instance;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.DeadlinePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IDeadlineDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Deadline implements DeadlinePersistenceInterface {
	
	private static Log log = LogFactory.getLog(Deadline.class); 
	private java.lang.String deadlineId;
	private java.lang.String processId;
	private java.lang.String activityId;
	private long timeLimit;
	private java.lang.String exceptionName;
	/**
	 * Kept as a raw string; only exactly "Y" counts as synchronous, and it may be null.
	 */
	private String isSynchronous;
	private BaseJdbcDao baseJdbcDao = null;    
    /**
     * Read only by reload and remove; store ignores it and clears it.
     */
    private boolean newValue = false;
	
    public Deadline(){
    }

	public Deadline(BaseJdbcDao baseJdbcDao, java.lang.String deadlineId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				IDeadlineDao deadlineDao = (IDeadlineDao) this.baseJdbcDao;
				Deadline deadline = deadlineDao.getDeadline(deadlineId);
				// Set before copying because setDeadline also copies baseJdbcDao from the loaded
				// object; failures, a null result included, become PersistenceException.
				deadline.baseJdbcDao=this.baseJdbcDao;
				setDeadline(deadline);
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		} else {
			log.error("Invalid baseJdbcDao object passed");
		}
	}

	public Deadline(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}
	
	/**
	 * The copy starts as not new, so reload and remove act on it directly with the source's DAO.
	 */
	public static Deadline getInstance(Deadline deadline) throws PersistenceException{
		Deadline dl = new Deadline();
		dl.setDeadline(deadline);		
		return dl;
	}

	public static Deadline getInstance(java.lang.String deadlineId) throws PersistenceException{
		BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getDeadlineDao();
		return new Deadline(dao, deadlineId);
	}		
	
	private void setDeadline(Deadline deadline){
		this.deadlineId = deadline.getDeadlineId();
		this.processId = deadline.getProcessId();
		this.activityId = deadline.getActivityId();
		this.timeLimit = deadline.getTimeLimit();
		this.exceptionName = deadline.getExceptionName();
		// Copies the raw string through getSynchronous, so a null or nonstandard flag is kept as
		// is.
		this.isSynchronous = deadline.getSynchronous();
		this.baseJdbcDao = deadline.getBaseJdbcDao();
	}
    
	public void setProcessId(java.lang.String procId) {
		this.processId = procId;
	}

	public java.lang.String getProcessId() {
		return this.processId;
	}

	public void setActivityId(java.lang.String actId) {
		this.activityId = actId;
	}

	public java.lang.String getActivityId() {
		return this.activityId;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public long getTimeLimit() {
		return this.timeLimit;
	}

	public void setExceptionName(java.lang.String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public java.lang.String getExceptionName() {
		return this.exceptionName;
	}

	/**
	 * Maps true to "Y" and false to "N".
	 */
	public void setSynchronous(boolean synchronous) {
		this.isSynchronous = synchronous ? "Y" : "N";
	}

	/**
	 * True only for exactly "Y"; null, "N" or "y" all give false.
	 */
	public boolean isSynchronous() {
		return "Y".equals(this.isSynchronous);
	}

	public String getSynchronous() {
		return this.isSynchronous;
	}
	
	/**
	 * Stores the string unchecked; for example "y" is kept, and isSynchronous then reports false.
	 */
	public void setSynchronous(String synchronous) {
		this.isSynchronous = synchronous;
	}

	public void store() {
        // A null or blank id is assigned before the insert, from the "wf" sequence. If that
        // throws, nothing is inserted.
        if(deadlineId == null || deadlineId.trim().equals("")) {
            DatabaseAccessObject dao = null;
            try{
                dao = DatabaseAccessFactory.getDatabaseAccessObject();
            }catch(Exception e){
                e.printStackTrace();
                throw new RuntimeException("获取表单访问实现出错",e);
            }
            
            try{
                deadlineId = dao.getSequenceId("wf",null);
            }catch(DatabaseAccessException e){
                e.printStackTrace();
                throw new RuntimeException("获取序列号出错",e);
            }
        }
		// Every call inserts, even on a loaded object, so storing twice tries to insert the same
		// id twice.
		IDeadlineDao deadlineDao = (IDeadlineDao) this.baseJdbcDao;
		deadlineDao.insertDeadline(this);
		this.newValue = false;		
	}	

	public void reload() {
		if (!newValue) {
			IDeadlineDao deadlineDao = (IDeadlineDao) this.baseJdbcDao;
			// Refetches by the current id and keeps this object's DAO.
			Deadline as = deadlineDao.getDeadline(getDeadlineId());
			as.baseJdbcDao = this.baseJdbcDao;
			setDeadline(as);
		}
	}

	public void remove() {
		if (!newValue) {
			IDeadlineDao deadlineDao = (IDeadlineDao) this.baseJdbcDao;			
			deadlineDao.deleteDeadline(getDeadlineId());
			log.debug("**** REMOVED : " + this);
		}		
	}
	
	public java.lang.String getDeadlineId() {
		return deadlineId;
	}

	public void setDeadlineId(java.lang.String deadlineId) {
		this.deadlineId = deadlineId;
	}

	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}	

}
