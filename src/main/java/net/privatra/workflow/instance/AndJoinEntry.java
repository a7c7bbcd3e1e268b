/*
 * Holds one AndJoinEntry record: its own id, a process id, an activity and an activity-set
 * definition id and an activity id. It is written, reloaded or deleted through the DAO it carries.
 * The loading constructor and getInstance(String) fetch a row by id and copy it in; the DAO-only
 * constructor marks the object new. store always inserts, first drawing an id from the "wf"
 * sequence when none is set, while reload and remove act only once the object is no longer new.
 */
package net.privatra.workflow.instance;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.AndJoinEntryInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IAndJoinEntryDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AndJoinEntry implements AndJoinEntryInterface {
	
	private static Log log = LogFactory.getLog(AndJoinEntry.class);
	private java.lang.String andJoinId;
	private java.lang.String processId;
	private java.lang.String activityDefinitionId;
	private java.lang.String activitySetDefinitionId;
	private java.lang.String activityId;
	private BaseJdbcDao baseJdbcDao = null;
	/**
	 * Read only by reload and remove; store ignores it and just clears it.
	 */
	private boolean newValue = false;    	
	
	public AndJoinEntry(){
	}

	public AndJoinEntry(BaseJdbcDao baseJdbcDao, java.lang.String andJoinId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				IAndJoinEntryDao andJoinEntryDao = (IAndJoinEntryDao) this.baseJdbcDao;
				AndJoinEntry andJoinEntry = andJoinEntryDao.getAndJoinEntry(andJoinId);
				// Set before copying because setAndJoinEntry also copies baseJdbcDao, which would
				// otherwise come from the loaded object. A null lookup result fails here and
				// surfaces as PersistenceException.
				andJoinEntry.baseJdbcDao=this.baseJdbcDao;
				setAndJoinEntry(andJoinEntry);
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		} else {
			// With a null DAO no exception is raised and every field stays null.
			log.error("Invalid baseJdbcDao object passed");
		}
	}	

	public AndJoinEntry(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}
	
	/**
	 * Copies all five data fields plus the DAO; a null argument throws NullPointerException.
	 */
	private void setAndJoinEntry(AndJoinEntry aj){
		this.andJoinId = aj.getAndJoinId();
		this.processId = aj.getProcessId();
		this.activityDefinitionId = aj.getActivityDefinitionId();
		this.activitySetDefinitionId = aj.getActivitySetDefinitionId();
		this.activityId = aj.getActivityId();
		this.baseJdbcDao = aj.getBaseJdbcDao();
	}
	
	/**
	 * The copy starts as not new, so reload and remove act on it at once, through the source's
	 * DAO.
	 */
	public static AndJoinEntry getInstance(AndJoinEntry andJoinEntry) throws PersistenceException{
		AndJoinEntry aj = new AndJoinEntry();
		aj.setAndJoinEntry(andJoinEntry);		
		return aj;
	}

	/**
	 * Goes through the loading constructor, so lookup failures arrive wrapped in
	 * PersistenceException.
	 */
	public static AndJoinEntry getInstance(java.lang.String andJoinId) throws PersistenceException{
		BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getAndJoinEntryDao();
		return new AndJoinEntry(dao, andJoinId);
	}	

	public void setActivitySetDefinitionId(java.lang.String asdId) {
		this.activitySetDefinitionId = asdId;
	}

	public java.lang.String getActivitySetDefinitionId() {
		return this.activitySetDefinitionId;
	}

	public void setProcessId(java.lang.String procId) {
		this.processId = procId;
	}

	public java.lang.String getProcessId() {
		return this.processId;
	}

	public void setActivityDefinitionId(java.lang.String adId) {
		this.activityDefinitionId = adId;
	}

	public java.lang.String getActivityDefinitionId() {
		return this.activityDefinitionId;
	}

	public void setActivityId(java.lang.String actId) {
		this.activityId = actId;
	}

	public java.lang.String getActivityId() {
		return this.activityId;
	}
	
	public void store() {
        // A null or blank id is assigned before the insert, from the "wf" sequence. If that
        // throws, nothing is inserted.
        if(andJoinId == null || andJoinId.trim().equals("")) {
            DatabaseAccessObject dao = null;
            try{
                dao = DatabaseAccessFactory.getDatabaseAccessObject();
            }catch(Exception e){
                e.printStackTrace();
                throw new RuntimeException("获取表单访问实现出错",e);
            }
            
            try{
                andJoinId = dao.getSequenceId("wf",null);
            }catch(DatabaseAccessException e){
                e.printStackTrace();
                throw new RuntimeException("获取序列号出错",e);
            }
        }
		// There is no update path: each call inserts with the id already set or the one just
		// drawn, so a second store on the same object tries to insert that id again.
		IAndJoinEntryDao andJoinEntryDao = (IAndJoinEntryDao) this.baseJdbcDao;
		andJoinEntryDao.insertAndJoinEntry(this);
		this.newValue = false;		
	}

	public void reload() {
		if (!newValue) {
			IAndJoinEntryDao andJoinEntryDao = (IAndJoinEntryDao) this.baseJdbcDao;
			// Refetches by the current id and keeps this object's DAO, replacing every other
			// field.
			AndJoinEntry aj = andJoinEntryDao.getAndJoinEntry(getAndJoinId());
			aj.baseJdbcDao = this.baseJdbcDao;
			setAndJoinEntry(aj);
		}
	}

	public void remove() {
		if (!newValue) {
			IAndJoinEntryDao andJoinEntryDao = (IAndJoinEntryDao) this.baseJdbcDao;
			andJoinEntryDao.deleteAndJoinEntry(getAndJoinId());
			log.debug("**** REMOVED : " + this);
		}		
	}
	
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

	public String getAndJoinId() {
		return andJoinId;
	}

	public void setAndJoinId(String andJoinId) {
		this.andJoinId = andJoinId;
	}

}
