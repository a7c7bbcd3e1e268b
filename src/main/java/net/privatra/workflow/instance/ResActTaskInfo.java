/*
 * Carries one task row as a flat set of values describing a process instance, its current
 * activity, the preceding activity and resource, and the users involved, with plain getters and
 * setters. It has no store or reload of its own: the DAO constructor only keeps the DAO, and
 * getInstance makes a field-by-field copy. The package id and version are not held but derived
 * from mgrName through WfUtilities on each call.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResActTaskInfo implements ResActTaskInfoInterface
{

  private static Log log = LogFactory.getLog(ResActTaskInfo.class);

  // Properties
  private String processId;
  /**
   * priority and the long time fields are stored exactly as given; nothing here converts them or
   * checks their range.
   */
  private long priority;
  private String resourceReqId;
  private String resourceReqName;
  private String processName;
  private String proDescription;
  /**
   * State of the process instance, kept apart from actCurrentState, which belongs to the current
   * activity.
   */
  private String proCurrentState;
  private long proStartedTime;
  private String activityId;
  private String actDefinitionId;
  private String actCurrentState;
  private String activityName;
  private String formId;
  private String sourceReferenceId;
  /**
   * previousActivity and previousResource each have a separate name field below; setting one does
   * not update its partner.
   */
  private String previousActivity;
  private String previousActivityName;
  private String previousResource;
  private String previousResourceName;
  private String userId;
  private String processType;
  private String processReserveTypeId;
  private String userType;
  private long actCreateTime;
  private String proDefinitionId;
  /**
   * curUserId and curUserName are kept apart from userId, and nothing in this class links or
   * checks them against each other.
   */
  private String curUserId;
  private String curUserName;
  private String statusId;
  private String resourceType;
  private long fromDate;
  private long readMark;
  /**
   * The only input to getPkgId and getPkgVersion; while it is null those calls pass null to
   * WfUtilities.
   */
  private String mgrName;

  private BaseJdbcDao baseJdbcDao = null;

  /**
   * Empty constructor
   */
  public ResActTaskInfo()
  {
  }

  /**
   * Only stores the DAO; no row is loaded and every property keeps its default of null or 0.
   */
  public ResActTaskInfo(BaseJdbcDao baseJdbcDao) throws PersistenceException {
    this.baseJdbcDao = baseJdbcDao;
  }

  /**
   * Copies every property field but not baseJdbcDao. A field added to the class must also be added
   * here, or copies made through getInstance will lose it.
   */
  private void setResActTaskInfo(ResActTaskInfo resActTaskInfo)
  {
    processId = resActTaskInfo.getProcessId();
    priority = resActTaskInfo.getPriority();
    resourceReqId = resActTaskInfo.getResourceReqId();
    resourceReqName = resActTaskInfo.getResourceReqName();
    processName = resActTaskInfo.getProcessName();
    proDescription = resActTaskInfo.getProDescription();
    proCurrentState = resActTaskInfo.getProCurrentState();
    proStartedTime = resActTaskInfo.getProStartedTime();
    activityId = resActTaskInfo.getActivityId();
    actDefinitionId = resActTaskInfo.getActDefinitionId();
    actCurrentState = resActTaskInfo.getActCurrentState();
    activityName = resActTaskInfo.getActivityName();
    formId = resActTaskInfo.getFormId();
    sourceReferenceId = resActTaskInfo.getSourceReferenceId();
    previousActivity = resActTaskInfo.getPreviousActivity();
    previousActivityName = resActTaskInfo.getPreviousActivityName();
    previousResource = resActTaskInfo.getPreviousResource();
    previousResourceName = resActTaskInfo.getPreviousResourceName();
    userId = resActTaskInfo.getUserId();
    processType = resActTaskInfo.getProcessType();
    processReserveTypeId = resActTaskInfo.getProcessReserveTypeId();
    userType = resActTaskInfo.getUserType();
    actCreateTime = resActTaskInfo.getActCreateTime();
    proDefinitionId = resActTaskInfo.getProDefinitionId();
    curUserId = resActTaskInfo.getCurUserId();
    curUserName = resActTaskInfo.getCurUserName();
    statusId = resActTaskInfo.getStatusId();
    resourceType = resActTaskInfo.getResourceType();
    fromDate = resActTaskInfo.getFromDate();
    readMark = resActTaskInfo.getReadMark();
    mgrName = resActTaskInfo.getMgrName();
  }

  /**
   * The copy starts from the empty constructor, so its DAO is null whatever the source holds.
   */
  public static ResActTaskInfo getInstance(ResActTaskInfo resActTaskInfo) throws PersistenceException
  {
    ResActTaskInfo task = new ResActTaskInfo();
    task.setResActTaskInfo(resActTaskInfo);
    return task;
  }

  public String getActCurrentState()
  {
    return actCurrentState;
  }

  public String getActivityId()
  {
    return activityId;
  }

  public long getActCreateTime()
  {
    return actCreateTime;
  }

  public String getFormId()
  {
    return formId;
  }

  public String getPreviousActivity()
  {
    return previousActivity;
  }

  public String getPreviousActivityName()
  {
    return previousActivityName;
  }

  public String getPreviousResource()
  {
    return previousResource;
  }

  public String getPreviousResourceName()
  {
    return previousResourceName;
  }

  public long getPriority()
  {
    return priority;
  }

  public String getProcessId()
  {
    return processId;
  }

  public String getProcessName()
  {
    return processName;
  }

  public String getProcessReserveTypeId()
  {
    return processReserveTypeId;
  }

  public String getProcessType()
  {
    return processType;
  }

  public String getProCurrentState()
  {
    return proCurrentState;
  }

  public String getProDefinitionId()
  {
    return proDefinitionId;
  }

  public String getProDescription()
  {
    return proDescription;
  }

  public long getProStartedTime()
  {
    return proStartedTime;
  }

  public String getResourceReqId()
  {
    return resourceReqId;
  }

  public String getResourceReqName()
  {
    return resourceReqName;
  }

  public String getSourceReferenceId()
  {
    return sourceReferenceId;
  }

  public String getUserId()
  {
    return userId;
  }

  public String getUserType()
  {
    return userType;
  }

  public String getActDefinitionId()
  {
    return actDefinitionId;
  }

  public String getActivityName()
  {
    return activityName;
  }

  public void setActCreateTime(long l)
  {
    actCreateTime=l;
  }

  public void setActCurrentState(String string)
  {
    actCurrentState=string;
  }

  public void setActDefinitionId(String string)
  {
    actDefinitionId=string;
  }

  public void setActivityId(String string)
  {
    activityId=string;
  }

  public void setActivityName(String string)
  {
    activityName=string;
  }

  public void setFormId(String string)
  {
    formId=string;
  }

  public void setPreviousActivity(String string)
  {
    previousActivity=string;
  }

  public void setPreviousActivityName(String string)
  {
    previousActivityName=string;
  }

  public void setPreviousResource(String string)
  {
    previousResource=string;
  }

  public void setPreviousResourceName(String string)
  {
    previousResourceName=string;
  }

  /**
   * A long, so values beyond the int range are kept without truncation.
   */
  public void setPriority(long l)
  {
    priority=l;
  }

  public void setProcessId(String string)
  {
    processId=string;
  }

  public void setProcessName(String string)
  {
    processName=string;
  }

  public void setProcessReserveTypeId(String string)
  {
    processReserveTypeId=string;
  }

  public void setProcessType(String string)
  {
    processType=string;
  }

  public void setProCurrentState(String string)
  {
    proCurrentState=string;
  }

  public void setProDefinitionId(String string)
  {
    proDefinitionId=string;
  }

  public void setProDescription(String string)
  {
    proDescription=string;
  }

  /**
   * Passed through unchanged; no unit is assumed or converted here.
   */
  public void setProStartedTime(long l)
  {
    proStartedTime=l;
  }

  public void setResourceReqId(String string)
  {
    resourceReqId=string;
  }

  public void setResourceReqName(String string)
  {
    resourceReqName=string;
  }

  public void setSourceReferenceId(String string)
  {
    sourceReferenceId=string;
  }

  public void setUserId(String string)
  {
    userId=string;
  }

  public void setUserType(String string)
  {
    userType=string;
  }

  public String getCurUserId()
  {
    return curUserId;
  }

  public String getCurUserName()
  {
    return curUserName;
  }

  public String getResourceType()
  {
    return resourceType;
  }

  public long getFromDate()
  {
    return fromDate;
  }

  public String getStatusId()
  {
    return statusId;
  }

  public long getReadMark()
  {
    return readMark;
  }

  public void setCurUserId(String string)
  {
    curUserId=string;
  }

  public void setCurUserName(String string)
  {
    curUserName=string;
  }

  public void setResourceType(String string)
  {
    resourceType=string;
  }

  public void setStatusId(String string)
  {
    statusId=string;
  }

  /**
   * Like the other long values, stored unchanged with no conversion.
   */
  public void setFromDate(long l)
  {
    fromDate=l;
  }

  public void setReadMark(long l)
  {
    readMark=l;
  }

  /**
   * Not stored; resolved from mgrName on every call, so it follows setMgrName immediately.
   */
  public String getPkgId()
  {
    return WfUtilities.getProcessMgrPkgId(mgrName);
  }

  /**
   * Same pattern for the version, through a separate WfUtilities call from the one for the package
   * id.
   */
  public String getPkgVersion()
  {
    return WfUtilities.getProcessMgrVersion(mgrName);
  }

  public String getMgrName()
  {
    return mgrName;
  }

  /**
   * Changing the manager name also changes what getPkgId and getPkgVersion return from then on.
   */
  public void setMgrName(String string)
  {
    mgrName=string;
  }

}
