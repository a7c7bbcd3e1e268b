/*
 * Holds one workflow task as a flat record that combines its process, current activity, assignee
 * and previous-step fields, exposed through TaskInfoInterface with plain getters and setters.
 * getInstance builds a separate copy of another TaskInfo field by field. Package id, package
 * version and process definition id are not stored; each call derives them from mgrName through
 * WfUtilities. The process type's display name is looked up once through ProcessManageNew and then
 * cached. A BaseJdbcDao can be attached through the second constructor, but copies made by
 * getInstance and the no-argument constructor carry none.
 */
package net.privatra.workflow.instance;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.Map;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskInfo implements TaskInfoInterface {

	private static Log log = LogFactory.getLog(TaskInfo.class);

	private String processId;

	private long priority;

	private String ResourceReqId;

	private String ResourceReqName;

	private String processName;

	private String proDescription;

	private String proCurrentState;

	private long proStartedTime;

	private String activityId;

	private String actDefinitionId;

	private String actCurrentState;

	private String activityName;

	private String formId;

	private String sourceReferenceId;

	private String previousActivity;

	private String previousActivityName;

	private String previousResource;

	private String previousResourceName;

	private String userId;

	private long workOrder;

	private String userName;

	private String resourceType;

	private long fromDate;

	private long thruDate;

	private String statusId;

	private String processType;

	private String processReserveTypeId;
	
	/**
	 * Package-private and written only by setProDefinitionId; getProDefinitionId does not read it.
	 */
	String proDefinitionId;

	private long readMark;

	private String mgrName;

	private String wfDefineId;

	private long actCreateTime;

	public TaskInfo() {
	}

	/**
	 * Stays null unless the BaseJdbcDao constructor is used; getInstance builds its copy with the
	 * no-argument constructor, so the copy has none.
	 */
	private BaseJdbcDao baseJdbcDao = null;
	public TaskInfo(BaseJdbcDao baseJdbcDao) throws PersistenceException {
		this.baseJdbcDao = baseJdbcDao;
	}

	/**
	 * Copies every instance field except proDefinitionId, processTypeName and baseJdbcDao, reading
	 * each one through the source's getters, so the source must not be null. String fields end up
	 * shared between the two objects, which is harmless because String is immutable.
	 */
	private void setTaskInfo(TaskInfo taskInfo) {
		this.processId = taskInfo.getProcessId();
		this.priority = taskInfo.getPriority();
		this.ResourceReqId = taskInfo.getResourceReqId();
		this.ResourceReqName = taskInfo.getResourceReqName();
		this.processName = taskInfo.getProcessName();
		this.proDescription = taskInfo.getProDescription();
		this.proCurrentState = taskInfo.getProCurrentState();
		this.proStartedTime = taskInfo.getProStartedTime();
		this.activityId = taskInfo.getActivityId();
		this.actDefinitionId = taskInfo.getActDefinitionId();
		this.actCurrentState = taskInfo.getActCurrentState();
		this.activityName = taskInfo.getActivityName();
		this.formId = taskInfo.getFormId();
		this.sourceReferenceId = taskInfo.getSourceReferenceId();
		this.previousActivity = taskInfo.getPreviousActivity();
		this.previousActivityName = taskInfo.getPreviousActivityName();
		this.previousResource = taskInfo.getPreviousResource();
		this.previousResourceName = taskInfo.getPreviousResourceName();
		this.userId = taskInfo.getUserId();
		this.workOrder = taskInfo.getWorkOrder();
		this.userName = taskInfo.getUserName();
		this.resourceType = taskInfo.getResourceType();
		this.fromDate = taskInfo.getFromDate();
		this.thruDate = taskInfo.getThruDate();
		this.statusId = taskInfo.getStatusId();
		this.processType = taskInfo.getProcessType();
		this.processReserveTypeId = taskInfo.getProcessReserveTypeId();
		// Copying mgrName lets the copy derive the same package id, version and definition id as
		// the source.
		this.mgrName = taskInfo.getMgrName();
		this.wfDefineId = taskInfo.getWfDefineId();
		this.actCreateTime = taskInfo.getActCreateTime();
		this.readMark = taskInfo.getReadMark();
	}

	/**
	 * The copy starts with processTypeName null, so its first getProcessTypeName call looks the
	 * name up again whenever processType is set.
	 */
	public static TaskInfo getInstance(TaskInfo taskInfo) throws PersistenceException {
		TaskInfo task = new TaskInfo();
		task.setTaskInfo(taskInfo);
		return task;
	}

	public String getActCurrentState() {
		return actCurrentState;
	}

	public String getActDefinitionId() {
		return actDefinitionId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getFormId() {
		return formId;
	}

	public long getFromDate() {
		return fromDate;
	}

	public String getPreviousActivity() {
		return previousActivity;
	}

	public String getPreviousActivityName() {
		return previousActivityName;
	}

	public String getPreviousResource() {
		return previousResource;
	}

	public String getPreviousResourceName() {
		return previousResourceName;
	}

	public long getPriority() {
		return priority;
	}

	public String getProcessId() {
		return processId;
	}

	public String getProcessName() {
		return processName;
	}

	public String getProcessReserveTypeId() {
		return processReserveTypeId;
	}

	public String getProcessType() {
		return processType;
	}

	public String getProCurrentState() {
		return proCurrentState;
	}

	public String getProDescription() {
		return proDescription;
	}

	public long getProStartedTime() {
		return proStartedTime;
	}

	public String getResourceReqId() {
		return ResourceReqId;
	}

	public String getResourceReqName() {
		return ResourceReqName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getSourceReferenceId() {
		return sourceReferenceId;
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

	public String getUserName() {
		return userName;
	}

	public long getWorkOrder() {
		return workOrder;
	}

	public void setActCurrentState(String actCurrentState) {
		this.actCurrentState = actCurrentState;
	}

	public void setActDefinitionId(String actDefinitionId) {
		this.actDefinitionId = actDefinitionId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public void setPreviousActivity(String previousActivity) {
		this.previousActivity = previousActivity;
	}

	public void setPreviousActivityName(String previousActivityName) {
		this.previousActivityName = previousActivityName;
	}

	public void setPreviousResource(String previousResource) {
		this.previousResource = previousResource;
	}

	public void setPreviousResourceName(String previousResourceName) {
		this.previousResourceName = previousResourceName;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setProcessReserveTypeId(String processReserveTypeId) {
		this.processReserveTypeId = processReserveTypeId;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public void setProCurrentState(String proCurrentState) {
		this.proCurrentState = proCurrentState;
	}

	public void setProDescription(String proDescription) {
		this.proDescription = proDescription;
	}

	public void setProStartedTime(long proStartedTime) {
		this.proStartedTime = proStartedTime;
	}

	/**
	 * The field is named ResourceReqId with a capital R, so the lowercase parameter does not
	 * shadow it and no this prefix is needed.
	 */
	public void setResourceReqId(String resourceReqId) {
		ResourceReqId = resourceReqId;
	}

	public void setResourceReqName(String resourceReqName) {
		ResourceReqName = resourceReqName;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setSourceReferenceId(String sourceReferenceId) {
		this.sourceReferenceId = sourceReferenceId;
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

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWorkOrder(long workOrder) {
		this.workOrder = workOrder;
	}
	
	public String getMgrName() {
		return mgrName;
	}

	public void setMgrName(String mgrName) {
		this.mgrName = mgrName;
	}

	public void setWfDefineId(String wfDefineId) {
		this.wfDefineId = wfDefineId;
	}

	public long getActCreateTime() {
		return actCreateTime;
	}

	/**
	 * Each call derives the value from mgrName, as getPkgVersion and getProDefinitionId do, so
	 * changing mgrName changes all three together.
	 */
	public String getPkgId() {
		return WfUtilities.getProcessMgrPkgId(this.mgrName);
	}

	public String getPkgVersion() {
		return WfUtilities.getProcessMgrVersion(this.mgrName);
	}

	/**
	 * Reads mgrName, not the proDefinitionId field, so a value passed to setProDefinitionId is not
	 * what this returns.
	 */
	public String getProDefinitionId() {
		return WfUtilities.getProcessMgrProcDefId(this.mgrName);
	}

	public String getWfDefineId() {
		return wfDefineId;
	}

	public void setActCreateTime(long actCreateTime) {
		this.actCreateTime = actCreateTime;
	}

	public void setReadMark(long readMark) {
		this.readMark = readMark;
	}

	public long getReadMark() {
		return readMark;
	}

	public void setProDefinitionId(String proDefinitionId) {
		this.proDefinitionId = proDefinitionId;
	}

	/**
	 * Cache for getProcessTypeName; it is package-private, so code in the same package can also
	 * fill it directly.
	 */
	String processTypeName;
	public String getProcessTypeName() {
		// The lookup runs only while the cache is null and processType is set. For example, with
		// processType set and no cached name, the first call queries ProcessManageNew once and
		// later calls return the cached name. Calling setProcessType afterwards does not refresh
		// the cache, while passing null to setProcessTypeName forces a new lookup.
		if (processTypeName == null && processType != null) {
            // Lazily resolve the process type's display name
            Map m  = ProcessManageNew.getProcessTypeDetail(this.processType);
            // The map's name entry is cast to String. If that entry is absent, the cache stays
            // null and the next call queries again.
            processTypeName = (String) m.get("name");
        }
        return processTypeName;
	}

	public void setProcessTypeName(String processTypeName) {
		this.processTypeName = processTypeName;
	}
	}
