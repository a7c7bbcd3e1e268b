/*
 * Represents the stored record of a finished process and persists it through an IProcessEndDao
 * passed in as a BaseJdbcDao. Objects come from three places. The loading constructor copies a
 * stored row found by id and records in isExistes whether it existed. getInstance(String) does the
 * same with the DAO from DaoFactory and returns null for a missing row. getInstance(ProcessEnd)
 * makes a detached copy with no DAO. store chooses insert or update from the newValue flag and,
 * for new objects, from a lookup of the id, while reload and remove act only on objects not marked
 * new.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessEnd implements ProcessEndPersistenceInterface {
    static private Log log = LogFactory.getLog(ProcessEnd.class);

    /**
     * This is the key that store, reload and remove use through getId; the DAO-only constructor
     * leaves it null until setId is called.
     */
    private String id;
    private String processMgrName;
    private String activityRequesterId;
    private String activityRequestersProcessId;
    private String resourceRequesterId;
    private String name;
    private String description;
    private int priority;
    private long startedTime;
    private long lastStateTime;
    private String state;
    private String resourceReqName;
    private String processType;
    private String processReserveTypeId;
    private String proDefinitionId;
    private String sourceReferenceId;
    private String formId;
    private String orgId;

    private BaseJdbcDao baseJdbcDao = null;
    /**
     * True only for objects made with the DAO-only constructor, until their first store. There is
     * no setter for it, so every other object takes the update path of store from the start.
     */
    private boolean newValue = false;
    /**
     * Cleared only when the loading constructor finds no row; every other way of constructing
     * leaves isLoad true.
     */
    private boolean isExistes = true;

    /**
     *
     * @return boolean
     */
    public boolean isLoad() {
        return isExistes;
    }

    public ProcessEnd() {
    }

    /**
     * DAO errors are rethrown as PersistenceException, including a ClassCastException when the
     * object is not an IProcessDao; a null DAO is only logged. newValue keeps its default false,
     * so a loaded object is updated, reloaded and removed by id.
     */
    public ProcessEnd(BaseJdbcDao baseJdbcDao, String proId) throws
            PersistenceException {
        this.baseJdbcDao = baseJdbcDao;

        if (this.baseJdbcDao != null) {
            try {
                ProcessEnd processEnd = ( (IProcessEndDao) baseJdbcDao).
                        getProcessEnd(proId);
                isExistes = (processEnd != null);
                if (isExistes) {
                    processEnd.baseJdbcDao = baseJdbcDao;
                    setProcessEnd(processEnd);
                }
            }
            catch (Exception e) {
                throw new PersistenceException(e);
            }

        }
        else {
            log.error("Invalid baseJdbcDao object passed");
        }
    }

    /**
     * Marks the object new. Set at least the id before store, since store looks the row up by
     * getId.
     */
    public ProcessEnd(BaseJdbcDao baseJdbcDao) {
        newValue = true;
        this.baseJdbcDao = baseJdbcDao;
    }

    /**
     *
     * @param processEnd ProcessEnd
     * @throws PersistenceException
     * @return ProcessEnd
     */
    public static ProcessEnd getInstance(ProcessEnd processEnd) throws
            PersistenceException {
        // The copy comes from the no-argument constructor, and setProcessEnd does not copy the
        // DAO. The result therefore has a null DAO and newValue false, and store, reload or remove
        // on it throw a NullPointerException.
        ProcessEnd p = new ProcessEnd();
        p.setProcessEnd(processEnd);
        return p;
    }

    /**
     * Returns null rather than an empty object when no row has the given id; DAO failures surface
     * as PersistenceException from the constructor.
     */
    public static ProcessEnd getInstance(String processId) throws
            PersistenceException {
        BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getProcessEndDao();
        ProcessEnd p = new ProcessEnd(dao, processId);
        if (p.isLoad()) {
            return p;
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param p ProcessEnd
     */
    public void setProcessEnd(ProcessEnd p) {
        this.id = p.getId();
        this.processMgrName = p.getProcessMgrName();
        this.activityRequesterId = p.getActivityRequesterId();
        this.activityRequestersProcessId = p.getActivityRequestersProcessId();
        this.resourceRequesterId = p.getResourceRequesterId();
        this.name = p.getName();
        this.description = p.getDescription();
        this.priority = p.getPriority();
        this.startedTime = p.getStartedTime();
        this.lastStateTime = p.getLastStateTime();
        this.state = p.getState();
        this.resourceReqName = p.getResourceReqName();
        this.processType = p.getProcessType();
        this.processReserveTypeId = p.getProcessReserveTypeId();
        this.proDefinitionId = p.getProDefinitionId();
        this.sourceReferenceId = p.getSourceReferenceId();
        this.formId = p.getFormId();
        this.orgId = p.getOrgId();
    }

    /**
     * For a new object the id is looked up first, so storing an object whose id already has a row
     * updates that row instead of inserting a second one. Example: new ProcessEnd(dao) with id P1
     * inserts when no P1 row exists and updates when one does. Either way newValue becomes false,
     * and later calls update directly.
     */
    public void store() {
        if (newValue) {
            ProcessEnd temp = ( (IProcessEndDao) baseJdbcDao).getProcessEnd(
                    getId());
            if (temp != null) {
                ( (IProcessEndDao) baseJdbcDao).updateProcessEnd(this);
            }
            else {
                ( (IProcessEndDao) baseJdbcDao).insertProcessEnd(this);
            }
            // Clearing the flag here means the existence lookup runs only once per new object.
            newValue = false;
        }
        else {
            ( (IProcessEndDao) baseJdbcDao).updateProcessEnd(this);
        }
    }

    /**
     * Objects still marked new are skipped, since their values may not exist in storage yet.
     * Otherwise the row is read again by getId, and when none is found the current values stay
     * untouched.
     */
    public void reload() {
        if (!newValue) {
            ProcessEnd reloaded = ( (IProcessEndDao) baseJdbcDao).
                                  getProcessEnd(
                    getId());
            // When a row exists, replaces every data field with the stored values and discards
            // unsaved changes; the DAO and flags stay as they are.
            if (reloaded != null) {
                setProcessEnd(reloaded);
            }
        }

    }

    /**
     * Skips objects still marked new. After a delete the fields and flags are unchanged, so a
     * later store updates by the deleted id rather than inserting.
     */
    public void remove() {
        if (!newValue) {
            ( (IProcessEndDao) baseJdbcDao).deleteProcessEnd(getId());
            log.debug("**** REMOVED : " + this);
        }
    }

    /**
     *
     * @return String
     */
    public String getActivityRequesterId() {
        return activityRequesterId;
    }

    /**
     *
     * @param activityRequesterId String
     */
    public void setActivityRequesterId(String activityRequesterId) {
        this.activityRequesterId = activityRequesterId;
    }

    /**
     *
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description String
     */
    public void setDescription(String description) {
        this.description = description;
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
     * @param formId String
     */
    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return long
     */
    public long getLastStateTime() {
        return lastStateTime;
    }

    /**
     *
     * @param lastStateTime long
     */
    public void setLastStateTime(long lastStateTime) {
        this.lastStateTime = lastStateTime;
    }

    /**
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return int
     */
    public int getPriority() {
        return priority;
    }

    /**
     *
     * @param priority int
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     *
     * @return String
     */
    public String getProcessMgrName() {
        return processMgrName;
    }

    /**
     *
     * @param processMgrName String
     */
    public void setProcessMgrName(String processMgrName) {
        this.processMgrName = processMgrName;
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
     * @param processReserveTypeId String
     */
    public void setProcessReserveTypeId(String processReserveTypeId) {
        this.processReserveTypeId = processReserveTypeId;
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
     * @param processType String
     */
    public void setProcessType(String processType) {
        this.processType = processType;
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
     * @param proDefinitionId String
     */
    public void setProDefinitionId(String proDefinitionId) {
        this.proDefinitionId = proDefinitionId;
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
     * @param sourceReferenceId String
     */
    public void setSourceReferenceId(String sourceReferenceId) {
        this.sourceReferenceId = sourceReferenceId;
    }

    /**
     *
     * @return long
     */
    public long getStartedTime() {
        return startedTime;
    }

    /**
     *
     * @param startedTime long
     */
    public void setStartedTime(long startedTime) {
        this.startedTime = startedTime;
    }

    /**
     *
     * @return String
     */
    public String getState() {
        return state;
    }

    /**
     *
     * @param state String
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     *
     * @return String
     */
    public String getActivityRequestersProcessId() {
        return activityRequestersProcessId;
    }

    /**
     *
     * @param activityRequestersProcessId String
     */
    public void setActivityRequestersProcessId(String
                                               activityRequestersProcessId) {
        this.activityRequestersProcessId = activityRequestersProcessId;
    }

    /**
     *
     * @return String
     */
    public String getResourceRequesterId() {
        return resourceRequesterId;
    }

    /**
     *
     * @param resourceRequesterId String
     */
    public void setResourceRequesterId(String resourceRequesterId) {
        this.resourceRequesterId = resourceRequesterId;
    }

    /**
     *
     * @return String
     */
    public String getResourceReqName() {
        return resourceReqName;
    }

    /**
     *
     * @param resourceReqName String
     */
    public void setResourceReqName(String resourceReqName) {
        this.resourceReqName = resourceReqName;
    }

    /**
     *
     * @param orgId String
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     *
     * @return String
     */
    public String getOrgId() {
        return orgId;
    }

}
