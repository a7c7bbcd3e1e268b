/*
 * Holds one audit event's fields and persists them through a DAO cast to IEventAuditDao. The
 * DAO-only constructor starts an unsaved object (newValue true), and store() generates an id when
 * needed, inserts the row and clears the flag. The id constructor and reload() fetch a row and
 * copy its fields in through setEventAudit. reload() and remove() do nothing while newValue is
 * true, so a new object must be stored first. The static getInstance methods give copies or
 * fetches without going through the constructors.
 */
package net.privatra.workflow.audit;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.audit.dao.IEventAuditDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventAudit implements EventAuditPersistenceInterface {
  private static Log log = LogFactory.getLog(EventAudit.class);
  /**
   * A null or blank value makes store() generate a sequence id before inserting.
   */
  private String eventAuditId;
  private String auditTime;
  private String auditType;
  private String activityId;
  private String activityName;
  private String processId;
  private String processName;
  private String processDefName;
  private String processDefVer;
  private String activityDefId;
  private String processDefId;
  private String packageId;
  private String activitySetDefinitionId;
  /**
   * Used for every DAO call, cast to IEventAuditDao each time; stays null with the no-arg
   * constructor unless setEventAudit copies one in.
   */
  private BaseJdbcDao baseJdbcDao = null;
  /**
   * True only from the DAO-only constructor until store() succeeds; while it is true, reload() and
   * remove() skip their DAO calls.
   */
  private boolean newValue = false;

  public EventAudit() {
  }

  /**
   * Loads an existing row by id; any exception during the lookup or copy is logged, not thrown,
   * leaving an object that has only the DAO set.
   */
  public EventAudit(BaseJdbcDao baseJdbcDao, String eventAuditId) {
    this.baseJdbcDao = baseJdbcDao;

    if (this.baseJdbcDao != null) {
      try {
        EventAudit eventAudit = ((IEventAuditDao) baseJdbcDao).getEventAudit(eventAuditId);
        // setEventAudit copies baseJdbcDao from its argument, so the fetched object gets this DAO
        // first or the copy would replace it with the fetched object's own value.
        eventAudit.baseJdbcDao = baseJdbcDao;
        this.setEventAudit(eventAudit);
      } catch (Exception e) {
        log.error(e);
      }
    } else {
      log.error("Invalid baseJdbcDao object passed");
    }
  }

  public EventAudit(BaseJdbcDao baseJdbcDao) {
    newValue = true;
    this.baseJdbcDao = baseJdbcDao;
  }

  /**
   * Copies every audit field and the DAO reference, but not newValue, so the mode of this object
   * is unchanged.
   */
  public void setEventAudit(EventAudit e) {
    eventAuditId = e.getEventAuditId();
    auditTime = e.getUTCTime();
    auditType = e.getType();
    activityId = e.getActivityId();
    activityName = e.getActivityName();
    processId = e.getProcessId();
    processName = e.getProcessName();
    processDefName = e.getProcessDefinitionName();
    processDefVer = e.getProcessDefinitionVersion();
    activityDefId = e.getActivityDefinitionId();
    processDefId = e.getProcessDefinitionId();
    packageId = e.getPackageId();
    activitySetDefinitionId = e.getActivitySetDefinitionId();
    baseJdbcDao = e.getBaseJdbcDao();
  }

  /**
   * Copies through the no-arg constructor, so the result has newValue false and shares e's DAO
   * reference.
   */
  public static EventAudit getInstance(EventAudit e) throws PersistenceException {
    EventAudit ea = new EventAudit();
    ea.setEventAudit(e);

    return ea;
  }

  /**
   * Fetches through the DAO from DaoFactory and returns the DAO's object directly; this method
   * does not set its baseJdbcDao.
   */
  public static EventAudit getInstance(String eventAuditId) throws PersistenceException {
    BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getEventAuditDao();
    return ((IEventAuditDao) dao).getEventAudit(eventAuditId);
  }

  public void setUTCTime(String utcTime) {
    auditTime = utcTime;
  }

  public String getUTCTime() {
    return auditTime;
  }

  public void setType(String type) {
    auditType = type;
  }

  public String getType() {
    return auditType;
  }

  public void setActivityId(String id) {
    activityId = id;
  }

  public String getActivityId() {
    return activityId;
  }

  public void setActivityName(String name) {
    activityName = name;
  }

  public String getActivityName() {
    return activityName;
  }

  public void setProcessId(String id) {
    processId = id;
  }

  public String getProcessId() {
    return processId;
  }

  public void setProcessName(String name) {
    processName = name;
  }

  public String getProcessName() {
    return processName;
  }

  public void setProcessDefinitionName(String name) {
    processDefName = name;
  }

  public String getProcessDefinitionName() {
    return processDefName;
  }

  public void setProcessDefinitionVersion(String version) {
    processDefVer = version;
  }

  public String getProcessDefinitionVersion() {
    return processDefVer;
  }

  public void setActivityDefinitionId(String id) {
    activityDefId = id;
  }

  public String getActivityDefinitionId() {
    return activityDefId;
  }

  public void setActivitySetDefinitionId(String id) {
    activitySetDefinitionId = id;
  }

  public String getActivitySetDefinitionId() {
    return activitySetDefinitionId;
  }

  public void setProcessDefinitionId(String id) {
    processDefId = id;
  }

  public String getProcessDefinitionId() {
    return processDefId;
  }

  public void setPackageId(String id) {
    packageId = id;
  }

  public String getPackageId() {
    return packageId;
  }

  public String getEventAuditId() {
    return eventAuditId;
  }

  public void setEventAuditId(String id) {
    eventAuditId = id;
  }

  public BaseJdbcDao getBaseJdbcDao() {
    return baseJdbcDao;
  }

  /**
   * Always inserts; there is no update path. For example, an id of "  " trims to "" and gets a new
   * sequence id, while "42" is inserted as given. Failures to get the access object or the
   * sequence are wrapped in RuntimeException.
   */
  public void store() {
    if (eventAuditId == null || eventAuditId.trim().equals("")) {
      // 获取数据库表单访问实现
      DatabaseAccessObject dao = null;
      try {
        dao = DatabaseAccessFactory.getDatabaseAccessObject();
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("获取表单访问实现出错", e);
      }
      try {
        // Takes the next value from the "wf" sequence as the new row id.
        eventAuditId = dao.getSequenceId("wf", null);
      } catch (DatabaseAccessException e) {
        e.printStackTrace();
        throw new RuntimeException("获取序列号出错", e);
      }
    }
    ((IEventAuditDao) baseJdbcDao).insertEventAudit(this);
    newValue = false;
  }

  /**
   * Replaces this object's fields with the stored row's, keeping this DAO through the same
   * reassignment as the constructor.
   */
  public void reload() {
    if (!newValue) {
      EventAudit act = ((IEventAuditDao) baseJdbcDao).getEventAudit(getEventAuditId());
      act.baseJdbcDao = baseJdbcDao;
      this.setEventAudit(act);
    }
  }

  /**
   * Deletes by id only; the debug line prints this object's default string form.
   */
  public void remove() {
    if (!newValue) {
      ((IEventAuditDao) baseJdbcDao).deleteEventAudit(getEventAuditId());

      log.debug("**** REMOVED : " + this);
    }
  }
}
