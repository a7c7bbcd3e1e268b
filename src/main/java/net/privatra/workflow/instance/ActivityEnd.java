/*
 * Holds one activity-end record and moves it to and from storage through a BaseJdbcDao that must
 * also implement IActivityEndDao. The newValue flag separates objects created for insertion from
 * ones loaded by id. store chooses between insert and update based on that flag, while reload and
 * remove act only on loaded objects. Loading copies every field, the DAO included, from the object
 * the DAO returns into this one through setActivityEnd.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IActivityEndDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityEnd implements ActivityEndPersistenceInterface {

	private static Log log = LogFactory.getLog(ActivityEnd.class);

	private String id;
	private String activityDefinitionId;
	private String activitySetDefinitionId;
	private String processId;
	private String subflowProcessId;
	private String blockActivityId;
	private String name;
	private String description;
	private String formId;
	private String sourceReferenceId;
	private int priority;
	private long lastStateTime;
	private long acceptedTime;
	private long activatedTime;
	private long createTime;
	private BaseJdbcDao baseJdbcDao = null;
	private boolean newValue = false;

	public ActivityEnd() {
	}

	/**
	 * With a null DAO, only an error is logged and the object keeps default field values; it is
	 * still treated as loaded, not new.
	 */
	public ActivityEnd(BaseJdbcDao baseJdbcDao, String activityId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try{
				// A DAO that does not implement IActivityEndDao fails here with
				// ClassCastException, which is rethrown wrapped in PersistenceException like any
				// other load failure.
				ActivityEnd activityEnd = ((IActivityEndDao) baseJdbcDao).getActivityEnd(activityId);
				// This must come before the copy, because setActivityEnd also copies the DAO field
				// and would otherwise replace the DAO passed in with the loaded object's own.
				activityEnd.baseJdbcDao = baseJdbcDao;
				this.setActivityEnd(activityEnd);
			}catch(Exception e){
				throw new PersistenceException(e);
			}
		} else
			log.error("Invalid baseJdbcDao object passed");
	}

	private void setActivityEnd(ActivityEnd activityEnd) {
		this.id = activityEnd.getId();
		this.activityDefinitionId = activityEnd.getActivityDefinitionId();
		this.activitySetDefinitionId = activityEnd.getActivitySetDefinitionId();
		this.processId = activityEnd.getProcessId();
		this.subflowProcessId = activityEnd.getSubflowProcessId();
		this.blockActivityId = activityEnd.getBlockActivityId();
		this.name = activityEnd.getName();
		this.description = activityEnd.getDescription();
		this.formId = activityEnd.getFormId();
		this.sourceReferenceId = activityEnd.getSourceReferenceId();
		this.priority = activityEnd.getPriority();
		this.lastStateTime = activityEnd.getLastStateTime();
		this.acceptedTime = activityEnd.getAcceptedTime();
		this.activatedTime = activityEnd.getActivatedTime();
		this.createTime = activityEnd.getCreateTime();
		this.baseJdbcDao = activityEnd.getBaseJdbcDao();
	}

	/**
	 * Marks the object as new, so its first store may insert it.
	 */
	public ActivityEnd(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}

	public static ActivityEnd getInstance(ActivityEnd activity) throws PersistenceException {
			// The copy gets every field of the argument, including its DAO, and is treated as
			// loaded because newValue stays false.
			ActivityEnd act = new ActivityEnd();
			act.setActivityEnd(activity);
			return act;
	}
	
	public static ActivityEnd getInstance(String activityId) throws PersistenceException {
			// Unlike the constructor, this takes the DAO from DaoFactory instead of the caller and
			// does not wrap lookup errors.
			BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getActivityEndDao();
			ActivityEnd ae = ((IActivityEndDao) dao).getActivityEnd(activityId);
			ae.baseJdbcDao = dao;
			return ae;
	}

	public void setActivitySetDefinitionId(String asdId) {
		this.activitySetDefinitionId = asdId;
	}

	public String getActivitySetDefinitionId() {
		return this.activitySetDefinitionId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setActivityDefinitionId(String adId) {
		this.activityDefinitionId = adId;
	}

	public String getActivityDefinitionId() {
		return this.activityDefinitionId;
	}

	public void setProcessId(String procId) {
		this.processId = procId;
	}

	public String getProcessId() {
		return this.processId;
	}

	public void setSubflowProcessId(String procId) {
		this.subflowProcessId = procId;
	}

	public String getSubflowProcessId() {
		return this.subflowProcessId;
	}

	public void setBlockActivityId(String baId) {
		this.blockActivityId = baId;
	}

	public String getBlockActivityId() {
		return this.blockActivityId;
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String desc)
	{
		this.description = desc;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	public long getLastStateTime()
	{
		return lastStateTime;
	}
	
	public void setLastStateTime(long timestamp)
	{
		lastStateTime = timestamp;
	}
	
	public long getActivatedTime()
	{
		return activatedTime;
	}
	
	public void setAcceptedTime(long timestamp)
	{
		acceptedTime = timestamp;
	}
	
	public long getAcceptedTime()
	{
		return acceptedTime;
	}

	public void setActivatedTime(long timestamp)
	{
		activatedTime = timestamp;
	}

	public void store() {
		if (newValue) {
			// An id that is already in storage is updated rather than inserted; e.g. a new object
			// with id "A1" whose row exists goes through updateActivityEnd. The flag is then
			// cleared, so every later store is a plain update.
			ActivityEnd temp = ((IActivityEndDao) baseJdbcDao).getActivityEnd(this.getId());
			if(temp != null)
				((IActivityEndDao) baseJdbcDao).updateActivityEnd(this);
			else
				((IActivityEndDao) baseJdbcDao).insertActivityEnd(this);
			newValue = false;
		} else {
			((IActivityEndDao) baseJdbcDao).updateActivityEnd(this);
		}
	}

	public void reload() {
		// A new object has nothing stored to read back, so reload leaves it unchanged; the same
		// guard makes remove a no-op for it.
		if (!newValue) {
			ActivityEnd act = ((IActivityEndDao) baseJdbcDao).getActivityEnd(this.getId());
			// Set before copying so this object keeps its own DAO after setActivityEnd.
			act.baseJdbcDao = baseJdbcDao;
			this.setActivityEnd(act);
		}
	}

	public void remove() {
		if (!newValue) {
			((IActivityEndDao) baseJdbcDao).deleteActivityEnd(this.getId());
			log.debug("**** REMOVED : " + this);
		}
	}

	 /** 
	 * @return baseJdbcDao
	 */
	 public BaseJdbcDao getBaseJdbcDao() {
	 	return this.baseJdbcDao;
	 }

	/**
	 * @return formId
	 */
	public String getFormId() {
		return formId;
	}

	/**
	 * @param string 要设置的 formId
	 */
	public void setFormId(String string) {
		formId = string;
	}

	/**
	 * @return sourceReferenceId
	 */
	public String getSourceReferenceId(){
		return sourceReferenceId;
	}
	public void setSourceReferenceId(String string) {
		sourceReferenceId = string;
	}
	
	/**
	 * @return createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime 要设置的 createTime
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
