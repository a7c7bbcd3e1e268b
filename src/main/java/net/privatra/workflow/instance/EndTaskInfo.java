/*
 * Holds a flat snapshot of one task record: process fields (ids, name, state, start and last-state
 * times, form and source references, type and definition ids) plus activity, user, organisation,
 * date-range and manager-name fields. Instances are filled through the setters, or built by
 * getInstance, which copies every data field from another EndTaskInfo into a fresh object. The
 * package id and version are not stored. getPkgId and getPkgVersion derive them on each call from
 * mgrName through WfUtilities, so they follow whatever mgrName currently holds.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Apart from the copy in getInstance, each field is written only through its own setter. No method
 * here validates or cross-checks values, so any mix of nulls and zeros is accepted.
 */
public class EndTaskInfo implements EndTaskInfoInterface {
    static private Log log = LogFactory.getLog(EndTaskInfo.class);
    private String processId;
    private String ResourceReqId;
    private String ResourceReqName;
    private String processName;
    private String proDescription;
    private String proCurrentState;
    /**
     * The long fields proStartedTime, lastStateTime, createTime, fromDate and thruDate start at 0
     * and stay 0 until a setter or a copy writes them, so 0 also appears when no time was
     * recorded.
     */
    private long proStartedTime;
    private long lastStateTime;
    private String formId;
    private String sourceReferenceId;
    private String processType;
    private String processReserveTypeId;
    private String proDefinitionId;
    private String activityId;
    private String actDefinitionId;
    private String activityName;
    private long createTime;
    private String userId;
    private String userName;
    private long fromDate;
    private long thruDate;
    private String orgId;
    /**
     * This is the only field the derived package getters read, so changing it through setMgrName
     * changes what getPkgId and getPkgVersion return on their next call.
     */
    private String mgrName;

    /**
     * Set only by the one-argument constructor; getInstance and setEndTaskInfo leave it null on
     * the copy.
     */
    private BaseJdbcDao baseJdbcDao = null;

    public EndTaskInfo() {
    }

    public EndTaskInfo(BaseJdbcDao baseJdbcDao) throws PersistenceException {
        this.baseJdbcDao = baseJdbcDao;
    }

    /**
     * Copies the 23 data fields from endTaskInfo one by one and leaves baseJdbcDao and log
     * untouched. A null argument fails with a NullPointerException at the first getter. Because it
     * reads through the public getters, any field added to the class must be added here too, or
     * copies will keep that field's default.
     */
    private void setEndTaskInfo(EndTaskInfo endTaskInfo) {
        this.processId = endTaskInfo.getProcessId();
        this.ResourceReqId = endTaskInfo.getResourceReqId();
        this.ResourceReqName = endTaskInfo.getResourceReqName();
        this.processName = endTaskInfo.getProcessName();
        this.proDescription = endTaskInfo.getProDescription();
        this.proCurrentState = endTaskInfo.getProCurrentState();
        this.proStartedTime = endTaskInfo.getProStartedTime();
        this.lastStateTime = endTaskInfo.getLastStateTime();
        this.formId = endTaskInfo.getFormId();
        this.sourceReferenceId = endTaskInfo.getSourceReferenceId();
        this.processType = endTaskInfo.getProcessType();
        this.processReserveTypeId = endTaskInfo.getProcessReserveTypeId();
        this.proDefinitionId = endTaskInfo.getProDefinitionId();
        this.activityId = endTaskInfo.getActivityId();
        this.activityName = endTaskInfo.getActivityName();
        this.actDefinitionId = endTaskInfo.getActDefinitionId();
        this.createTime = endTaskInfo.getCreateTime();
        this.userId = endTaskInfo.getUserId();
        this.userName = endTaskInfo.getUserName();
        this.fromDate = endTaskInfo.getFromDate();
        this.thruDate = endTaskInfo.getThruDate();
        this.orgId = endTaskInfo.getOrgId();
        this.mgrName = endTaskInfo.getMgrName();
    }


    /**
     *
     * @param endTaskInfo  EndTaskInfo
     * @throws PersistenceException
     * @return EndTaskInfo
     */
    public static EndTaskInfo getInstance(EndTaskInfo endTaskInfo) throws
            PersistenceException {
        // Starts from the no-argument constructor, so the result has no DAO whatever the source
        // held; only the data fields come across. The result is a separate object, so later
        // setters on one do not affect the other, though String values are shared by reference
        // with the source.
        EndTaskInfo endTask = new EndTaskInfo();
        endTask.setEndTaskInfo(endTaskInfo);
        return endTask;
    }


    /**
     *
     * @return String
     */
    public String getFormId() {
        return formId;
    }

    /**
     *
     * @return String
     */
    public String getProcessId() {
        return processId;
    }

    /**
     *
     * @return String
     */
    public String getProcessName() {
        return processName;
    }

    /**
     *
     * @return String
     */
    public String getProcessReserveTypeId() {
        return processReserveTypeId;
    }

    /**
     *
     * @return String
     */
    public String getProcessType() {
        return processType;
    }

    /**
     *
     * @return String
     */
    public String getProCurrentState() {
        return proCurrentState;
    }

    /**
     *
     * @return String
     */
    public String getProDescription() {
        return proDescription;
    }

    /**
     *
     * @return long
     */
    public long getProStartedTime() {
        return proStartedTime;
    }

    /**
     *
     * @return String
     */
    public String getResourceReqId() {
        return ResourceReqId;
    }

    /**
     *
     * @return String
     */
    public String getResourceReqName() {
        return ResourceReqName;
    }

    /**
     *
     * @return String
     */
    public String getSourceReferenceId() {
        return sourceReferenceId;
    }

    /**
     *
     * @param value String
     */
    public void setFormId(String value) {
        formId = value;
    }

    /**
     *
     * @param value String
     */
    public void setProcessId(String value) {
        processId = value;
    }

    /**
     *
     * @param value String
     */
    public void setProcessName(String value) {
        processName = value;
    }

    /**
     *
     * @param value String
     */
    public void setProcessReserveTypeId(String value) {
        processReserveTypeId = value;
    }

    /**
     *
     * @param value String
     */
    public void setProcessType(String value) {
        processType = value;
    }

    /**
     *
     * @param value String
     */
    public void setProCurrentState(String value) {
        proCurrentState = value;
    }

    /**
     *
     * @param value String
     */
    public void setProDescription(String value) {
        proDescription = value;
    }

    /**
     *
     * @param value long
     */
    public void setProStartedTime(long value) {
        proStartedTime = value;
    }

    /**
     *
     * @param value String
     */
    public void setResourceReqId(String value) {
        ResourceReqId = value;
    }

    /**
     *
     * @param value String
     */
    public void setResourceReqName(String value) {
        ResourceReqName = value;
    }

    /**
     *
     * @param value String
     */
    public void setSourceReferenceId(String value) {
        sourceReferenceId = value;
    }

    /**
     *
     * @param value String
     */
    public void setProDefinitionId(String value) {
        proDefinitionId = value;
    }

    /**
     *
     * @return String
     */
    public String getProDefinitionId() {
        return proDefinitionId;
    }

    /**
     *
     * @return String
     */
    public String getActDefinitionId() {
        return actDefinitionId;
    }

    /**
     *
     * @return String
     */
    public String getActivityId() {
        return activityId;
    }

    /**
     *
     * @return String
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     *
     * @param value String
     */
    public void setActDefinitionId(String value) {
        actDefinitionId = value;
    }

    /**
     *
     * @param value String
     */
    public void setActivityId(String value) {
        activityId = value;
    }

    /**
     *
     * @param value String
     */
    public void setActivityName(String value) {
        activityName = value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFromDate() {
        return fromDate;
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

    public void setCreateTime(long value) {
        createTime = value;
    }

    public void setFromDate(long value) {
        fromDate = value;
    }

    public void setThruDate(long value) {
        thruDate = value;
    }

    public void setUserId(String value) {
        userId = value;
    }

    public void setUserName(String value) {
        userName = value;
    }

    /**
     * getOrgId
     *
     * @return String
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * getLastStateTime
     *
     * @return long
     */
    public long getLastStateTime() {
        return lastStateTime;
    }

    /**
     * setLastStateTime
     *
     * @param value long
     */
    public void setLastStateTime(long value) {
        lastStateTime = value;
    }

    /**
     *
     * @param value String
     */
    public void setOrgId(String value) {
        orgId = value;
    }
    /**
     * getPkgId
     *
     * @return String
     */
    public String getPkgId() {
          // Passes mgrName as it is, with no null check here, so with mgrName unset the outcome is
          // whatever WfUtilities.getProcessMgrPkgId does with null.
          return WfUtilities.getProcessMgrPkgId(mgrName);
    }

    /**
     * getPkgVersion
     *
     * @return String
     */
    public String getPkgVersion() {
          // Both this and getPkgId derive from the single mgrName field, so the id and version
          // reported for one object always come from the same manager name value.
          return WfUtilities.getProcessMgrVersion(mgrName);
    }

    public String getMgrName() {
        return mgrName;
    }

    /**
     * Setting a new name here is the only way to change the derived package id and version.
     */
    public void setMgrName(String value) {
        this.mgrName = value;
    }
}
