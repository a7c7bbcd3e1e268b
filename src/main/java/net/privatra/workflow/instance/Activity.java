/*
 * Holds one activity's row and persists it through the DAO it carries, which store, reload and
 * remove cast to IActivityDao. The newValue flag picks the path: store inserts while it is set and
 * then clears it, so later calls update; reload and remove do nothing while it is set. The loading
 * constructor and reload fetch a fresh Activity from the DAO and copy its fields into this one
 * through setActivity, while getInstance(String) returns the fetched object itself after attaching
 * the DAO.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.dao.IActivityDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Activity implements ActivityPersistenceInterface {

	private static Log log = LogFactory.getLog(Activity.class);

	private String id;
	private String activityDefinitionId;
	private String activitySetDefinitionId;
	private String processId;
	private String subflowProcessId;
	private String state;
	private String blockActivityId;
	private String name;
	private String description;
	private String formId;
	private String previousActivity;
	private String previousActivityName;
	private String previousResource;
	private String previousResourceName;
	//当前活动的上级发起者，如果该活动是流程，则写入发起流程的活动id
	private String sourceReferenceId;
	private int priority;
	/**
	 * The DAO writes lastStateTime, acceptedTime, activatedTime and createTime as SQL timestamps
	 * built from epoch milliseconds; limitTime and warnTime go to numeric columns unchanged.
	 */
	private long lastStateTime;
	private long acceptedTime;
	private long activatedTime;
	private long createTime;
	private boolean isAccepted;
	private long limitTime;
	private long warnTime;
	/**
	 * Set by the constructors, getInstance or a copy; store, reload and remove need it to be an
	 * IActivityDao and fail when it is null.
	 */
	private BaseJdbcDao baseJdbcDao = null;
	/**
	 * True only after the one-argument constructor or setIsnew(true); setActivity never copies it,
	 * so a copied or loaded object starts false and its first store updates.
	 */
	private boolean newValue = false;

	public Activity() {
	}

	/**
	 * Loads the row for activityId; any exception raised while loading, including a failed cast to
	 * IActivityDao, is rethrown as PersistenceException. A null DAO only logs, leaving every field
	 * unset and newValue false.
	 */
	public Activity(BaseJdbcDao baseJdbcDao, String activityId) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try{
				Activity activity = ((IActivityDao) baseJdbcDao).getActivity(activityId);
				// The fetched object gets this DAO first because setActivity also copies
				// baseJdbcDao; otherwise the copy would overwrite it with the fetched object's
				// null, as the DAO's mapRow builds it with the no-argument constructor.
				activity.baseJdbcDao = baseJdbcDao;
				this.setActivity(activity);
			 }catch(Exception e){
				 	throw new PersistenceException(e);
			 }
		} else
			log.error("Invalid baseJdbcDao object passed");
	}

	/**
	 * Lets a caller choose the next store path: true makes it insert, false makes it update.
	 */
	public void setIsnew(boolean isNew) {
		newValue = isNew;
	}

	/**
	 * Copies every persisted field and the DAO reference, but not newValue, so the target keeps
	 * its own insert-or-update state.
	 */
	private void setActivity(Activity activity) {
		this.id = activity.getId();
		this.activityDefinitionId = activity.getActivityDefinitionId();
		this.activitySetDefinitionId = activity.getActivitySetDefinitionId();
		this.processId = activity.getProcessId();
		this.subflowProcessId = activity.getSubflowProcessId();
		this.state = activity.getState();
		this.blockActivityId = activity.getBlockActivityId();
		this.name = activity.getName();
		this.description = activity.getDescription();
		this.priority = activity.getPriority();
		this.lastStateTime = activity.getLastStateTime();
		this.acceptedTime = activity.getAcceptedTime();
		this.activatedTime = activity.getActivatedTime();
		this.formId = activity.getFormId();
		this.previousActivity = activity.getPreviousActivity();
		this.previousActivityName = activity.getPreviousActivityName();
		this.previousResource = activity.getPreviousResource();
		this.previousResourceName = activity.getPreviousResourceName();
		this.sourceReferenceId = activity.getSourceReferenceId();
		this.createTime = activity.getCreateTime();
		this.isAccepted = activity.getIsAccepted();
		this.limitTime = activity.getLimitTime();
		this.warnTime = activity.getWarnTime();
		this.baseJdbcDao = activity.getBaseJdbcDao();
	}

	/**
	 * Starts an unsaved activity: its first store inserts a row.
	 */
	public Activity(BaseJdbcDao baseJdbcDao) {
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;
	}

	/**
	 * Builds a detached field-by-field copy, DAO included; newValue is false, so store on the copy
	 * updates rather than inserts.
	 */
	public static Activity getInstance(Activity activity) throws PersistenceException {
			Activity act = new Activity();
			act.setActivity(activity);
			return act;
	}
	
	/**
	 * Unlike the loading constructor, a failed load here is not wrapped in PersistenceException.
	 */
	public static Activity getInstance(String activityId) throws PersistenceException {
			BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getActivityDao();
			Activity act = ((IActivityDao) dao).getActivity(activityId);
			act.baseJdbcDao = dao;
			return act;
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

	public void setState(String state)
	{
		this.state = state;
	}
	
	public String getState() {
		
		return this.state;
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

	public long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(long v) {
		limitTime = v;
	}

	public long getWarnTime() {
		return warnTime;
	}

	public void setWarnTime(long v) {
		warnTime = v;
	}

	/**
	 * Example: new Activity(dao), then store inserts and clears newValue, and a second store
	 * updates the same row. If the insert throws, the flag stays set and the next store tries to
	 * insert again.
	 */
	public void store() {
		if (newValue) {
			((IActivityDao) baseJdbcDao).insertActivity(this);
			newValue = false;
		} else {
			((IActivityDao) baseJdbcDao).updateActivity(this);
		}
	}

	/**
	 * Replaces every field with the stored row for the current id; skipped while newValue is set
	 * because no row exists yet.
	 */
	public void reload() {
		if (!newValue) {
			Activity act = ((IActivityDao) baseJdbcDao).getActivity(this.getId());
			// As in the loading constructor, the DAO is attached before copying so setActivity
			// does not clear it.
			act.baseJdbcDao = baseJdbcDao;
			this.setActivity(act);
		}
	}

	/**
	 * Deletes by the current id and leaves newValue as it is, so a later store on this object runs
	 * an update, not an insert.
	 */
	public void remove() {
		if (!newValue) {
			((IActivityDao) baseJdbcDao).deleteActivity(this.getId());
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
	 * @return previousActivity
	 */
	public String getPreviousActivity() {
		return previousActivity;
	}

	/**
	 * @return previousActivityName
	 */
	public String getPreviousActivityName() {
		return previousActivityName;
	}

	/**
	 * @return previousResource
	 */
	public String getPreviousResource() {
		return previousResource;
	}

	/**
	 * @return previousResourceName
	 */
	public String getPreviousResourceName() {
		return previousResourceName;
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
	 * @param string 要设置的 previousActivity
	 */
	public void setPreviousActivity(String string) {
		previousActivity = string;
	}

	/**
	 * @param string 要设置的 previousActivityName
	 */
	public void setPreviousActivityName(String string) {
		previousActivityName = string;
	}

	/**
	 * @param string 要设置的 previousResource
	 */
	public void setPreviousResource(String string) {
		previousResource = string;
	}

	/**
	 * @param string 要设置的 previousResourceName
	 */
	public void setPreviousResourceName(String string) {
		previousResourceName = string;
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


	/**
	 * @return isAccepted
	 */
	public boolean getIsAccepted() {
		return isAccepted;
	}

	/**
	 * ActivityJdbcDao writes this as 'Y' or 'N' and reads back true only for 'Y'.
	 */
	public void setIsAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

}
