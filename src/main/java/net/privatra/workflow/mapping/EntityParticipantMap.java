package net.privatra.workflow.mapping;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.partmappersistence.ParticipantMap;
import net.privatra.workflow.mapping.dao.IEntityParticipantMapDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: EntityParticipantMap</p>
 * <p>Description: A wrapper class for the engine Participant entity </p>
 *
 */

public class EntityParticipantMap implements ParticipantMap {

    private static Log log = LogFactory.getLog(EntityParticipantMap.class);

    /**
     * The participant ID.
     */
    private String participantId;

    /**
     * The package ID.
     */
    private String packageId;

    /**
     * The process definition ID.
     */
    private String processDefId;

    /**
     * The username.
     */
    private String userName;

    /**
     * Indicates whether the user is a group user ("Y" or "N").
     */
    private String isGroupUser;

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
    public EntityParticipantMap() {

    }

    /**
     * Convenience constructor. Loads the map with the specified keys.
     *
     * @param baseJdbcDao the Data Access Object to handle persistence
     * @param packageId - the package ID
     * @param processDefId - the process definition ID
     * @param participantId - the participant ID
     * @throws PersistenceException
     */
    protected EntityParticipantMap(BaseJdbcDao baseJdbcDao, String packageId, String processDefId, String participantId) throws
            PersistenceException {
        this.baseJdbcDao = baseJdbcDao;
        try {
            EntityParticipantMap eam = ( (IEntityParticipantMapDao) baseJdbcDao).
                                       getEntityParticipantMap(packageId,
                    processDefId, participantId);
            // Unlike the application map, a missing row is not handled: eam is null, this line
            // throws, and callers get a PersistenceException. The DAO is set before copying
            // because setEntityParticipantMap copies it from the source.
            eam.baseJdbcDao = this.baseJdbcDao;
            setEntityParticipantMap(eam);
        }
        catch (Exception e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Constructor. Create a new map instance. Default is new value.
     *
     * @param baseJdbcDao the Data Access Object to handle persistence
     */
    public EntityParticipantMap(BaseJdbcDao baseJdbcDao) {
        // A new value makes the first store() look up the keys to choose between update and
        // insert.
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao;
    }

    /**
     * Obtain a copy of the given map.
     *
     * @param e - the engine participant to populate the instance with
     * @return an object populated with the values from the engine participant
     * @throws PersistenceException
     */
    public static EntityParticipantMap getInstance(EntityParticipantMap e) throws
            PersistenceException {
        // The copy keeps newValue false, so store() on it always updates; it shares the source's
        // DAO.
        EntityParticipantMap ea = new EntityParticipantMap();
        ea.setEntityParticipantMap(e);
        return ea;
    }

    /**
     * Obtain an instance of this class based on the convenience constructor.
     *
     * @param packageId - the package ID
     * @param processDefId - the process definition ID
     * @param applicationDefId - the participant ID
     * @return an object populated with the values retrieved from the data access object
     * @throws PersistenceException
     */
    public static EntityParticipantMap getInstance(String packageId, String
                                                   processDefId,
                                                   String applicationDefId) throws
            PersistenceException {
        BaseJdbcDao dao = (BaseJdbcDao) DaoFactory.getEntityParticipantMapDao();
        return new EntityParticipantMap(dao, packageId, processDefId,
                applicationDefId);
    }

    public void setEntityParticipantMap(EntityParticipantMap e) {
        this.participantId = e.getParticipantId();
        this.packageId = e.getPackageId();
        this.processDefId = e.getProcessDefinitionId();
        this.userName = e.getUsername();
        // Goes through the boolean getter, so any stored value other than exactly "Y" (null
        // included) becomes "N".
        this.isGroupUser = (e.getIsGroupUser()) ? "Y" : "N";

        this.baseJdbcDao = e.getBaseJdbcDao();
    }

    public void setParticipantId(String value) {
        participantId = value;
    }

    public String getParticipantId() {
        return participantId;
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

    public void setUsername(String value) {
        userName = value;
    }

    public String getUsername() {
        return userName;
    }

    /**
     * Only the exact string "Y" counts as true; "y" or null give false.
     */
    public boolean getIsGroupUser() {
        return "Y".equals(isGroupUser);
    }

    public String getIsGroupUserStr() {
        return isGroupUser;
    }

    public void setIsGroupUser(boolean value) {
        isGroupUser = (value) ? "Y" : "N";
    }

    /**
     * Stored as given with no normalising, so getIsGroupUserStr may return null or other values
     * while getIsGroupUser returns false for them.
     */
    public void setIsGroupUser(String isGroupUser) {
        this.isGroupUser = isGroupUser;
    }

    public BaseJdbcDao getBaseJdbcDao() {
        return baseJdbcDao;
    }

    /**
     * Manages storing the participant map to the Data Access object.
     */
    public void store() {
        // A row with these keys may have been written since construction, so look it up before
        // choosing update or insert.
        if (newValue) {
            EntityParticipantMap temp = ( (IEntityParticipantMapDao)
                                         baseJdbcDao).getEntityParticipantMap(this.
                    getPackageId(), this.getProcessDefinitionId(),
                    this.getParticipantId());
            if (temp != null) {
                ( (IEntityParticipantMapDao) baseJdbcDao).updateEntityParticipantMap(this);
            }
            else {
                ( (IEntityParticipantMapDao) baseJdbcDao).insertEntityParticipantMap(this);
            }

            // Later calls skip the lookup and update directly.
            newValue = false;
        }
        else {
            ( (IEntityParticipantMapDao) this.baseJdbcDao).updateEntityParticipantMap(this);
        }
    }

    /**
     * Handles reloading the persistent map.
     */
    public void reload() {
        // A new value has no stored row to reload. Otherwise a missing row makes
        // setEntityParticipantMap throw NullPointerException.
        if (!newValue) {
            EntityParticipantMap e = ( (IEntityParticipantMapDao) this.baseJdbcDao).
                                     getEntityParticipantMap(this.getPackageId(),
                    this.getProcessDefinitionId(), this.getParticipantId());
            setEntityParticipantMap(e);
        }

    }

    /**
     * Removes all records matching the composite key.
     */
    public void remove() {
        // A new value deletes nothing; newValue is set afterwards, so a later store() looks up the
        // keys again and inserts if needed.
        if (!newValue) {
            ( (IEntityParticipantMapDao) this.baseJdbcDao).
                    deleteEntityParticipantMap(
                                this.getPackageId(), this.getProcessDefinitionId(),
                                this.getParticipantId());
            newValue = true;
            log.debug("**** REMOVED : " + this);
        }
    }
}
