package net.privatra.workflow.mapping;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.appmappersistence.ApplicationMap;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.mapping.dao.IEntityApplicationMapDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: EntityApplicationMap</p>
 * <p>Description: A wrapper class for the engine application entity </p>
 *
 */

public class EntityApplicationMap implements ApplicationMap {

    private static Log log = LogFactory.getLog(EntityApplicationMap.class);

    /**
     * The application definition ID.
     */
    private String applicationDefId;

    /**
     * The package ID.
     */
    private String packageId;

    /**
     * The process definition ID.
     */
    private String processDefId;

    /**
     * The tool agent name.
     */
    private String toolAgentName;

    /**
     * The username.
     */
    private String userName;

    /**
     * The password.
     */
    private String password;

    /**
     * The application name.
     */
    private String applicationName;

    /**
     * The application mode.
     */
    private Integer applicationMode;

    /**
     * The Data Access Object to handle persistence.
     */
    private BaseJdbcDao baseJdbcDao = null;

    /**
     * Indicates whether the persistent map is a new value or not.
     */
    private boolean newValue = false;

    /**
     * The default constructor.
     */
    public EntityApplicationMap() {

    }

    /**
     * Convenience constructor. Loads the map with the specified keys; if none is found,
     * the object is marked as a new value.
     *
     * @param baseJdbcDao the Data Access Object to handle persistence
     * @param packageId - the package ID
     * @param processDefId - the process definition ID
     * @param applicationDefId - the application definition ID
     * @throws PersistenceException
     */
    protected EntityApplicationMap(BaseJdbcDao baseJdbcDao, String packageId, String processDefId, String applicationDefId) throws PersistenceException {
        this.baseJdbcDao = baseJdbcDao;
        try {
            // The DAO must also implement IEntityApplicationMapDao, or the cast fails and is
            // wrapped as a PersistenceException below.
            EntityApplicationMap eam = ((IEntityApplicationMapDao) baseJdbcDao).getEntityApplicationMap(packageId, processDefId, applicationDefId);
            if (eam != null) {
                // The loaded object gets this DAO first, because setEntityApplicationMap also
                // copies the DAO from its source and would otherwise overwrite ours.
                eam.baseJdbcDao = this.baseJdbcDao;
                setEntityApplicationMap(eam);
            }
            else {
                // The key arguments are kept on this object so store() can find or insert the row.
                this.packageId = packageId;
                this.processDefId = processDefId;
                this.applicationDefId = applicationDefId;
                newValue = true;
            }
        } catch (Exception e) {
            // Any failure, the cast included, reaches callers as a PersistenceException.
            throw new PersistenceException(e);
        }
    }

    /**
     * Constructor. Create a new map instance. Default is new value.
     *
     * @param baseJdbcDao the Data Access Object to handle persistence
     */
    public EntityApplicationMap(BaseJdbcDao baseJdbcDao) {
        // A new value makes the first store() look up the keys to choose between update and
        // insert.
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao;
    }

    /**
     * Obtain a copy of the given map.
     *
     * @param e - the engine application to populate the instance with
     * @return an object populated with the values from the engine application
     * @throws PersistenceException
     */
    public static EntityApplicationMap getInstance(EntityApplicationMap e) throws PersistenceException {
        // The copy keeps newValue false, so store() on it always updates and never inserts; it
        // shares the source's DAO.
        EntityApplicationMap ea = new EntityApplicationMap();
        ea.setEntityApplicationMap(e);
        return ea;
    }

    /**
     * Obtain an instance of this class based on the convenience constructor.
     *
     * @param packageId - the package ID
     * @param processDefId - the process definition ID
     * @param applicationDefId - the application definition ID
     * @return an object populated with the values retrieved from the data access object
     * @throws PersistenceException
     */
    public static EntityApplicationMap getInstance(String packageId, String processDefId, String applicationDefId) throws PersistenceException {
        BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getEntityApplicationMapDao();
        return new EntityApplicationMap(dao, packageId, processDefId, applicationDefId);
    }

    /**
     * Copies the fields and the DAO reference without touching newValue; a null argument throws
     * NullPointerException.
     */
    public void setEntityApplicationMap(EntityApplicationMap e) {
        this.applicationDefId = e.getApplicationDefinitionId();
        this.packageId = e.getPackageId();
        this.processDefId = e.getProcessDefinitionId();
        this.toolAgentName = e.getToolAgentClassName();
        this.userName = e.getUsername();
        this.password = e.getPassword();
        this.applicationName = e.getApplicationName();
        this.applicationMode = e.getApplicationMode();

        // The source's DAO replaces this one even when it is null.
        this.baseJdbcDao = e.getBaseJdbcDao();
    }

    public void setApplicationDefinitionId(String value) {
        applicationDefId = value;
    }

    public String getApplicationDefinitionId() {
        return applicationDefId;
    }

    public void setPackageId(String value) {
        packageId = value;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setProcessDefinitionId(String value) {
        processDefId = value;
    }

    public String getProcessDefinitionId() {
        return processDefId;
    }

    public void setToolAgentClassName(String value) {
        toolAgentName = value;
    }

    public String getToolAgentClassName() {
        return toolAgentName;
    }

    public void setUsername(String value) {
        userName = value;
    }

    public String getUsername() {
        return userName;
    }

    public void setPassword(String value) {
        password = value;
    }

    public String getPassword() {
        return password;
    }

    public void setApplicationName(String value) {
        applicationName = value;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationMode(Integer value) {
        applicationMode = value;
    }

    public Integer getApplicationMode() {
        return applicationMode;
    }

    /**
     * Compares the keys; a key that is null on either side is not compared.
     */
    public boolean equalsByKeys(ApplicationMap applicationMap) {
        if (applicationMap == null) {
            return false;
        }
        
        // A key that is null on either side matches anything, so two maps with all keys null are
        // equal. The tool agent class name is compared although the DAO lookups never use it.
        if (applicationMap.getPackageId() != null && getPackageId() != null) {
             if (!applicationMap.getPackageId().equals(getPackageId())) {
             	 return false;
             }
        }
        
        if (applicationMap.getProcessDefinitionId() != null && getProcessDefinitionId() != null) {
            if (!applicationMap.getProcessDefinitionId().equals(getProcessDefinitionId())) {
        	    return false;
            }
        }
        
        if (applicationMap.getApplicationDefinitionId() != null && getApplicationDefinitionId() != null) {
            if (!applicationMap.getApplicationDefinitionId().equals(getApplicationDefinitionId())) {
                return false;
            }
        }
        
        if (applicationMap.getToolAgentClassName() != null && getToolAgentClassName() != null) {
            if (!applicationMap.getToolAgentClassName().equals(getToolAgentClassName())) {
                return false;
            }
        }

        return true;
    }
    
    public BaseJdbcDao getBaseJdbcDao() {
        return baseJdbcDao;
    }

    /**
     * Manages storing the application map to the Data Access object.
     */
    public void store() {
        // A row with these keys may have been written since construction, so look it up before
        // choosing update or insert.
        if (newValue) {
            EntityApplicationMap temp = ((IEntityApplicationMapDao) baseJdbcDao).getEntityApplicationMap(this.getPackageId(), this.getProcessDefinitionId(), this.getApplicationDefinitionId());
            if (temp != null) {
                ((IEntityApplicationMapDao) baseJdbcDao).updateEntityApplicationMap(this);
            }
            else {
                ((IEntityApplicationMapDao) baseJdbcDao).insertEntityApplicationMap(this);
            }

            // Later calls skip the lookup and update directly.
            newValue = false;
        }
        else {
            ((IEntityApplicationMapDao) this.baseJdbcDao).updateEntityApplicationMap(this);
        }
    }

    /**
     * Handles reloading the persistent map.
     */
    public void reload() {
        // A new value has no stored row, so nothing is reloaded. Otherwise the row must still
        // exist: a null result makes setEntityApplicationMap throw NullPointerException.
        if (!newValue) {
            EntityApplicationMap e = ((IEntityApplicationMapDao) this.baseJdbcDao).getEntityApplicationMap(this.getPackageId(), this.getProcessDefinitionId(), this.getApplicationDefinitionId());
            setEntityApplicationMap(e);
        }

    }

    /**
     * Removes all records matching the composite key.
     */
    public void remove() {
        // A new value deletes nothing, even if a row with the same keys exists. newValue is set
        // afterwards, so a later store() looks up the keys again and inserts if needed.
        if (!newValue) {
            ((IEntityApplicationMapDao) this.baseJdbcDao).deleteEntityApplicationMap(this.getPackageId(), this.getProcessDefinitionId(), this.getApplicationDefinitionId());
            newValue = true;
            log.debug("**** REMOVED : " + this);
        }
    }
}
