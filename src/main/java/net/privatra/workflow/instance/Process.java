/*
 * Represents one workflow process row and persists it through an IProcessDao that arrives as a
 * BaseJdbcDao. The loading constructor asks the DAO for the row by id, copies it into itself and
 * records in isExites whether a row was found. getInstance wraps this with the DAO from DaoFactory
 * and turns a missing row into null. The newValue flag decides what store does: objects made with
 * the DAO-only constructor are inserted on their first store and updated afterwards, while loaded
 * ones are always updated. remove deletes by id only for objects that are not marked new.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.instance.dao.IProcessDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Process implements ProcessPersistenceInterface {

    static private Log log = LogFactory.getLog(Process.class);

    private String idPro;
    private String managerName;
    private String actRequesterId;
    private String actRequesterProcessId;
    private String resRequesterId;
    private String state;
    private String name;
    private String description;
    private int priority;
    private long startedTime;
    private long lastStateTime;
    private String resourceReqName;
    private String processType;
    private String processReserveTypeId;
    private String proDefinitionId;
    private String resourceReqOrg;

    private BaseJdbcDao baseJdbcDao = null;

    /**
     * True means no row has been written for this object yet. store reads it to choose insert over
     * update, and remove reads it to skip the delete. It is set by the DAO-only constructor and
     * setIsNew, and cleared by store after an insert.
     */
    private boolean newValue = false;
    /**
     * Starts true and is cleared only when the loading constructor gets null from the DAO, so
     * objects from the other constructors also report isLoad as true.
     */
    private boolean isExites = true;

    /**
     *
     * @return boolean
     */
    public boolean isLoad() {
        return isExites;
    }

    public Process() {
    }

    /**
     * Failures from the DAO are wrapped in PersistenceException, including a ClassCastException
     * when the object given is not an IProcessDao. With a null DAO only an error is logged and
     * isExites stays true, leaving every field at its default.
     */
    public Process(BaseJdbcDao baseJdbcDao, String proId) throws
            PersistenceException {
        this.baseJdbcDao = baseJdbcDao;

        if (this.baseJdbcDao != null) {
            try {
                Process process = ( (IProcessDao) baseJdbcDao).getProcess(
                        proId);
                isExites = process != null;
                if (isExites) {
                    // setProcess also copies the source's DAO, so the loaded object is given this
                    // DAO first. Without this line the copy could replace this.baseJdbcDao with
                    // whatever the object from getProcess carried.
                    process.baseJdbcDao = baseJdbcDao;
                    setProcess(process);
                    newValue = false;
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
     * Marks the object as new so its first store inserts; the fields are filled afterwards through
     * the setters.
     */
    public Process(BaseJdbcDao baseJdbcDao) {
        newValue = true;
        this.baseJdbcDao = baseJdbcDao;
    }

    /**
     *
     * @param processId String
     * @throws PersistenceException
     * @return Process
     */
    public static Process getInstance(String processId) throws
            PersistenceException {
        // The factory's object is cast to BaseJdbcDao here and to IProcessDao inside the
        // constructor, so it must implement both.
        BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getProcessDao();
        Process p = new Process(dao, processId);
        // Example: for an id with no stored row, the constructor sets isExites to false and this
        // returns null instead of an empty Process.
        if (p.isLoad()) {
            return p;
        }
        else {
            return null;
        }
    }

    /**
     *
     * @param p Process
     */
    public void setProcess(Process p) {
        this.idPro = p.getId();
        this.managerName = p.getProcessMgrName();
        this.actRequesterId = p.getActivityRequesterId();
        this.actRequesterProcessId = p.getActivityRequestersProcessId();
        this.resRequesterId = p.getResourceRequesterId();
        this.state = p.getState();
        this.name = p.getName();
        this.description = p.getDescription();
        this.priority = p.getPriority();
        this.startedTime = p.getStartedTime();
        this.lastStateTime = p.getLastStateTime();
        this.resourceReqName = p.getResourceReqName();
        this.processType = p.getProcessType();
        this.processReserveTypeId = p.getProcessReserveTypeId();
        this.proDefinitionId = p.getProDefinitionId();
        this.resourceReqOrg = p.getResourceReqOrg();
        this.baseJdbcDao = p.getBaseJdbcDao();
    }

    /**
     *
     * @param id String
     */
    public void setId(String id) {
        idPro = id;
    }

    /**
     *
     * @return String
     */
    public String getId() {
        return idPro;
    }

    /**
     *
     * @param mgrName String
     */
    public void setProcessMgrName(String mgrName) {
        managerName = mgrName;
    }

    /**
     *
     * @return String
     */
    public String getProcessMgrName() {
        return managerName;
    }

    /**
     *
     * @param actReqId String
     */
    public void setActivityRequesterId(String actReqId) {
        actRequesterId = actReqId;
    }

    /**
     *
     * @return String
     */
    public String getActivityRequesterId() {
        return actRequesterId;
    }

    /**
     *
     * @param actReqProcId String
     */
    public void setActivityRequestersProcessId(String actReqProcId) {
        actRequesterProcessId = actReqProcId;
    }

    /**
     *
     * @return String
     */
    public String getActivityRequestersProcessId() {
        return actRequesterProcessId;
    }

    /**
     *
     * @param resReqId String
     */
    public void setResourceRequesterId(String resReqId) {
        resRequesterId = resReqId;
    }

    /**
     *
     * @return String
     */
    public String getResourceRequesterId() {
        return resRequesterId;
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
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param desc String
     */
    public void setDescription(String desc) {
        description = desc;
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
    public String getState() {
        return state;
    }

    /**
     *
     * @param value String
     */
    public void setState(String value) {
        state = value;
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
     * @param timestamp long
     */
    public void setLastStateTime(long timestamp) {
        lastStateTime = timestamp;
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
     * @param timestamp long
     */
    public void setStartedTime(long timestamp) {
        startedTime = timestamp;
    }

    /**
     *
     * @param isNew boolean
     */
    public void setIsNew(boolean isNew) {
        // Lets a caller pick the store path directly: true makes the next store insert, false
        // makes it update.
        newValue = isNew;
    }

    /**
     * Needs a DAO: on an object from the no-argument constructor that has not received one through
     * setProcess, the call on the null reference throws a NullPointerException. Example: new
     * Process(dao) then store() inserts and clears newValue, and a second store() updates.
     */
    public void store() {
        if (newValue) {
            ( (IProcessDao) baseJdbcDao).insertProcess(this);
            newValue = false;
        }
        else {
            ( (IProcessDao) baseJdbcDao).updateProcess(this);
        }
    }

    /**
     * Does nothing for an object still marked new, since no row was written for it. After a delete
     * newValue stays false, so a later store takes the update path.
     */
    public void remove() {
        if (!newValue) {
            ( (IProcessDao) baseJdbcDao).deleteProcess(getId());
            log.debug("**** REMOVED : " + this);
        }
    }

    /**
     *
     * @return BaseJdbcDao
     */
    public BaseJdbcDao getBaseJdbcDao() {
        return baseJdbcDao;
    }

    public String getResourceReqName() {
        return resourceReqName;
    }

    public void setResourceReqName(String value) {
        this.resourceReqName = value;
    }

    public String getProcessReserveTypeId() {
        return processReserveTypeId;
    }

    public void setProcessReserveTypeId(String processReserveTypeId) {
        this.processReserveTypeId = processReserveTypeId;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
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
    public String getProDefinitionId() {
        return proDefinitionId;
    }

    /**
     *
     * @param resourceReqOrg String
     */
    public void setResourceReqOrg(String resourceReqOrg) {
        this.resourceReqOrg = resourceReqOrg;
    }

    /**
     *
     * @return String
     */
    public String getResourceReqOrg() {
        return resourceReqOrg;
    }

}
