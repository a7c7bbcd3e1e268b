/*
 * Records which user of a given type is responsible within a process, keyed by processId, userId
 * and userType together. The DAO-only constructor marks the object new; store() then checks
 * whether the key already exists, updating or inserting, and afterwards always updates. The key
 * constructor and reload() fetch a row and copy it in through setResponsibleAudit. reload() and
 * remove() do nothing while newValue is true.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.ResponsibleAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IResponsibleAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResponsibleAudit implements ResponsibleAuditPersistenceInterface {
  private static Log log = LogFactory.getLog(ResponsibleAudit.class);
  private String processId;
  private String userId;
  private String userType;
  private String activityId;
  /**
   * Read and written by both getCreateTime/setCreateTime and getCreateDate/setCreateDate.
   */
  private long createDate;
  private BaseJdbcDao baseJdbcDao = null;
  private boolean newValue = false;

  public ResponsibleAudit() {
  }

  /**
   * Looks up by the three-part key; lookup or copy errors are logged, leaving only the DAO set.
   */
  public ResponsibleAudit(BaseJdbcDao baseJdbcDao, String processId, String userId, String userType) {
    this.baseJdbcDao = baseJdbcDao;

    if (this.baseJdbcDao != null) {
      try {
        ResponsibleAudit audit = ((IResponsibleAuditDao) baseJdbcDao).getResponsibleAudit(processId, userId, userType);
        audit.baseJdbcDao = baseJdbcDao;
        this.setResponsibleAudit(audit);
      } catch (Exception e) {
        log.error(e);
      }
    } else {
      log.error("Invalid baseJdbcDao object passed");
    }
  }

  public ResponsibleAudit(BaseJdbcDao baseJdbcDao) {
    newValue = true;
    this.baseJdbcDao = baseJdbcDao;
  }

  public void setResponsibleAudit(ResponsibleAudit s) {
    processId = s.getProcessId();
    userId = s.getUserId();
    userType = s.getUserType();
    activityId = s.getActivityId();
    createDate = s.createDate;
    // The DAO reference comes from s, so callers must set s's DAO first to keep their own.
    baseJdbcDao = s.getBaseJdbcDao();
  }

  public BaseJdbcDao getBaseJdbcDao() {
    return baseJdbcDao;
  }

  public void store() {
    // A new object is saved by upsert: if a row with the same three-part key exists it is updated,
    // otherwise inserted. After that the flag is cleared so later calls update only.
    if (newValue) {
      ResponsibleAudit temp = ((IResponsibleAuditDao) baseJdbcDao).getResponsibleAudit(getProcessId(), getUserId(), getUserType());

      if (temp != null) {
        ((IResponsibleAuditDao) baseJdbcDao).updateResponsibleAudit(this);
      } else {
        ((IResponsibleAuditDao) baseJdbcDao).insertResponsibleAudit(this);
      }

      newValue = false;
    } else {
      ((IResponsibleAuditDao) baseJdbcDao).updateResponsibleAudit(this);
    }
  }

  public void reload() {
    if (!newValue) {
      ResponsibleAudit ra = ((IResponsibleAuditDao) baseJdbcDao).getResponsibleAudit(getProcessId(), getUserId(), getUserType());
      // Unlike the constructor, the fetched object's DAO is not set beforehand, so this object
      // takes whatever DAO the fetched one carries.
      this.setResponsibleAudit(ra);
    }
  }

  public void remove() {
    if (!newValue) {
      ((IResponsibleAuditDao) baseJdbcDao).deleteResponsibleAudit(getProcessId(), getUserId(), getUserType());

      log.debug("**** REMOVED : " + this);
    }
  }

  public long getCreateTime() {
    return createDate;
  }

  public boolean isNewValue() {
    return newValue;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserType() {
    return userType;
  }

  public void setCreateTime(long createTime) {
    createDate = createTime;
  }

  /**
   * Lets callers switch between the upsert path and the update-only path of store().
   */
  public void setNewValue(boolean value) {
    newValue = value;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void setUserType(String type) {
    userType = type;
  }

  public String getActivityId() {
    return activityId;
  }

  public long getCreateDate() {
    return createDate;
  }

  public String getProcessId() {
    return processId;
  }

  public void setActivityId(String id) {
    activityId = id;
  }

  public void setCreateDate(long date) {
    createDate = date;
  }

  public void setProcessId(String id) {
    processId = id;
  }
}
