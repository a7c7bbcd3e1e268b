/*
 * Holds one activity variable, looked up by an activity id and a definition id, with its value and
 * a Y/N result flag, and moves it to and from storage through the DAO it carries. Objects come
 * from the loading constructor or getInstance, which fetch a row and copy its fields in, or from
 * the DAO-only constructor, which marks them new. The newValue flag makes store choose between
 * insert and update. Until the object counts as stored, reload and remove do nothing.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IActivityVariableDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityVariable implements ActivityVariablePersistenceInterface {
	
	private static Log log = LogFactory.getLog(ActivityVariable.class);
	private java.lang.String activityId;
	private java.lang.String definitionId;
	private java.lang.Object value;
	private java.lang.String modified;
	/**
	 * Cast to IActivityVariableDao at each use. The no-arg constructor leaves it null and there is
	 * no setter, so such objects get it only by copying through setActivityVariable.
	 */
	private BaseJdbcDao baseJdbcDao = null;
	/**
	 * Set by the DAO-only constructor or setIsnew; store clears it only after a successful insert.
	 */
	private boolean newValue = false;    
	
	public ActivityVariable(){
	}
    
    /**
     * Lets a caller force the next store to insert (true) or update (false), for example on a copy
     * from getInstance, which starts as not new.
     */
    public void setIsnew(boolean isNew){
        this.newValue = isNew;
    }
    

	public ActivityVariable(BaseJdbcDao baseJdbcDao,
			java.lang.String activityId, java.lang.String definitionId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				IActivityVariableDao activityVariableDao = (IActivityVariableDao) this.baseJdbcDao;
				ActivityVariable activityVariable = activityVariableDao.getActivityVariable(activityId, definitionId);
				// The loaded object gets this DAO first because setActivityVariable also copies
				// baseJdbcDao. Any exception, including one from a null lookup result, is rethrown
				// as PersistenceException.
				activityVariable.baseJdbcDao=this.baseJdbcDao;
				setActivityVariable(activityVariable);
			} catch (Exception e) {
				throw new PersistenceException(e);
			}
		} else {
			log.error("Invalid baseJdbcDao object passed");
		}
	}
    

	public ActivityVariable(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}
	
	/**
	 * Overwrites every field from actv, DAO included; value is shared by reference, and modified
	 * is read through getModified, so a null flag arrives as "N".
	 */
	private void setActivityVariable(ActivityVariable actv){
		this.activityId = actv.getActivityId();
		this.definitionId = actv.getDefinitionId();
		this.value = actv.getValue();
		this.modified = actv.getModified();
		this.baseJdbcDao = actv.getBaseJdbcDao();
	}
	
	public static ActivityVariable getInstance(ActivityVariable activityVariable) throws PersistenceException{
		ActivityVariable actV = new ActivityVariable();
		actV.setActivityVariable(activityVariable);		
		return actV;
	}

	/**
	 * Calls the DAO directly rather than the loading constructor, so lookup failures here are not
	 * wrapped in PersistenceException.
	 */
	public static ActivityVariable getInstance(java.lang.String actId, java.lang.String defId) throws PersistenceException{
		BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getActivityVariableDao();
		IActivityVariableDao activityVariableDao = (IActivityVariableDao) dao;
		ActivityVariable actV = activityVariableDao.getActivityVariable(actId, defId);
		actV.baseJdbcDao = dao;
		return actV;
	}	
	
	public void setActivityId(java.lang.String actId) {
		this.activityId = actId;
	}

	public java.lang.String getActivityId() {
		return this.activityId;
	}

	public void setDefinitionId(java.lang.String dId) {
		this.definitionId = dId;
	}

	public java.lang.String getDefinitionId() {
		return this.definitionId;
	}

	public java.lang.Object getValue() {
		return this.value;
	}

	public void setValue(java.lang.Object val) {
		this.value = val;
	}

	public void setResultVariable(boolean modified) {
		this.modified = modified ? "Y" : "N";
	}

	/**
	 * Any stored flag other than exactly "Y", null included, reads as "N".
	 */
	public String getModified() {
		return isResultVariable() ? "Y" : "N";
	}

	public boolean isResultVariable() {
		return this.modified != null ? "Y".equals(this.modified) : false;
	}
	
	public void store() {
		if (this.newValue) {
			IActivityVariableDao activityVariableDao = (IActivityVariableDao) this.baseJdbcDao;
			// If the insert throws, newValue stays true, so a later store tries the insert again.
			activityVariableDao.insertActivityVariable(this);			
			this.newValue = false;
		} else{
			IActivityVariableDao activityVariableDao = (IActivityVariableDao) this.baseJdbcDao;
			int uCount = 0;
			try{
				// An exception from the update is logged and counted as zero rows, so it also
				// leads to the insert below.
				uCount = activityVariableDao.updateActivityVariable(this);
			}catch(Exception e){
				log.error("Failed to update activity variable", e);
				e.printStackTrace();
				uCount = 0;
			}
			
			// nothing updated: the row does not exist yet
			if(uCount == 0)
				activityVariableDao.insertActivityVariable(this);			
		}
	}

	public void reload() {
		if (!newValue) {
			IActivityVariableDao activityVariableDao = (IActivityVariableDao) this.baseJdbcDao;
			ActivityVariable activityVariable = activityVariableDao
					.getActivityVariable(getActivityId(), getDefinitionId());
			activityVariable.baseJdbcDao = this.baseJdbcDao;
			setActivityVariable(activityVariable);
		}
	}

	public void remove() {
		if (!newValue) {
			IActivityVariableDao activityVariableDao = (IActivityVariableDao) this.baseJdbcDao;
			activityVariableDao.deleteActivityVariable(getActivityId(), getDefinitionId());
			log.debug("**** REMOVED : " + this);
		}
	}
	
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

}
