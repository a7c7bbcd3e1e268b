/*
 * Stores participant-to-user mappings in WF_PARTICIPANT_MAP. Single-row lookup, insert, update and
 * delete go through four statement objects built once in initDao. Every list query instead builds
 * and compiles a fresh EntityParticipantMapQuery whose WHERE clause holds only the non-blank
 * filters. Inserts generate PARTICIPANT_MAP_ID from the clock. Reads never select that column, and
 * update and delete match rows by package, process definition and participant id instead.
 */
package net.privatra.workflow.mapping.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.mapping.EntityParticipantMap;
import net.privatra.workflow.mapping.dao.IEntityParticipantMapDao;

public class EntityParticipantMapJdbcDao extends BaseJdbcDao implements
    IEntityParticipantMapDao {

  /**
   * PARTICIPANT_MAP_ID is the first column and is filled by nextMapId. IS_GROUP_USER is bound as
   * CHAR, as it is in the update.
   */
  public static String getInsertSql(){
    return "INSERT INTO WF_PARTICIPANT_MAP "
        + "(PARTICIPANT_MAP_ID,PARTICIPANT_ID,PACKAGE_ID,PROCESS_DEF_ID,"
        + "USER_NAME,IS_GROUP_USER) "
        + "VALUES (?,?,?,?,?,?)";
  }

  /**
   * Two SET values come first, then the three keys; EntityParticipantMapUpdate declares its types
   * and builds its values in this order.
   */
  public static String getUpdateSql(){
    return "UPDATE WF_PARTICIPANT_MAP "
        + "SET USER_NAME=?,IS_GROUP_USER=? "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND PARTICIPANT_ID=?";
  }

  public static String getDeleteSql(){
    return "DELETE FROM WF_PARTICIPANT_MAP "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND PARTICIPANT_ID=?";
  }

  /**
   * The string ends right after the table name so that queryAll can append its own WHERE clause.
   */
  public static String getQuerySql(){
    return "SELECT PARTICIPANT_ID,PACKAGE_ID,PROCESS_DEF_ID,USER_NAME,"
        + "IS_GROUP_USER "
        + " FROM WF_PARTICIPANT_MAP";
  }

  public static String getDetailSql(){
    return "SELECT PARTICIPANT_ID,PACKAGE_ID,PROCESS_DEF_ID,USER_NAME,"
        + "IS_GROUP_USER FROM "
        + " WF_PARTICIPANT_MAP "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND PARTICIPANT_ID=?";
  }

  /**
   * Declares three VARCHAR parameters, bound as package id, process definition id and participant
   * id to match the WHERE clause.
   */
  protected static class EntityParticipantMapDetail extends MappingSqlQuery {
    protected EntityParticipantMapDetail(DataSource ds){
      super(ds, getDetailSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException{
      EntityParticipantMap e = new EntityParticipantMap();
      e.setParticipantId(rs.getString("PARTICIPANT_ID"));
      e.setPackageId(rs.getString("PACKAGE_ID"));
      e.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
      e.setUsername(rs.getString("USER_NAME"));
      // The flag is read as a raw string through setIsGroupUser(String) and written back through
      // getIsGroupUserStr.
      e.setIsGroupUser(rs.getString("IS_GROUP_USER"));
      return e;
    }

    /**
     * The third argument is bound to PARTICIPANT_ID, whatever its name suggests.
     */
    public EntityParticipantMap load(String packageId, String processDefId,
        String appId){
      return (EntityParticipantMap)findObject(new Object[]{packageId,
          processDefId, appId});
    }

  }

  protected static class EntityParticipantMapQuery extends MappingSqlQuery {
    protected EntityParticipantMapQuery(DataSource ds, String sql){
      super(ds, sql);
    }

    /**
     * Declares paramCount VARCHAR parameters, so the count must equal the number of placeholders
     * in sql.
     */
    protected EntityParticipantMapQuery(DataSource ds, String sql,
        int paramCount){
      super(ds, sql);
      // For example, with packageId and userName set, queryAll passes 2, and two VARCHAR
      // parameters are declared.
      for (int i = 0; i < paramCount; i++) {
        declareParameter(new SqlParameter(Types.VARCHAR));
      }
    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException{
      EntityParticipantMap e = new EntityParticipantMap();
      e.setParticipantId(rs.getString("PARTICIPANT_ID"));
      e.setPackageId(rs.getString("PACKAGE_ID"));
      e.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
      e.setUsername(rs.getString("USER_NAME"));
      e.setIsGroupUser(rs.getString("IS_GROUP_USER"));
      return e;
    }

    public List loadAll(){
      return execute();
    }

    /**
     * params must match the declared parameters in number and order, which is the order the
     * placeholders were appended.
     */
    public List loadAll(Object[] params){
      return execute(params);
    }
  }

  protected static class EntityParticipantMapDelete extends SqlUpdate {
    protected EntityParticipantMapDelete(DataSource ds){
      super(ds, getDeleteSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    /**
     * The row count is returned here, but deleteEntityParticipantMap drops it.
     */
    public int delete(String packageId, String processDefId, String appId){
      return update(new Object[]{packageId, processDefId, appId});
    }
  }

  protected static class EntityParticipantMapInsert extends SqlUpdate {
    protected EntityParticipantMapInsert(DataSource ds){
      super(ds, getInsertSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.CHAR));
    }

    /**
     * The field is static and nextMapId synchronizes on the class, so every inserter in the JVM
     * shares one strictly increasing sequence.
     */
    private static long lastMapId = 0;

    private static synchronized String nextMapId(){
      // If the clock runs behind the last id, the id still grows: with lastMapId 1005 and a clock
      // of 1000, the next id is "1006".
      lastMapId = Math.max(System.currentTimeMillis(), lastMapId + 1);
      return String.valueOf(lastMapId);
    }

    public int insert(EntityParticipantMap e){
      // The map id is the current time in milliseconds as a decimal string, moved one past the
      // last id issued here if it would repeat; for example, 1000 ms gives "1000".
      return update(new Object[]{nextMapId(),
          e.getParticipantId(), e.getPackageId(), e.getProcessDefinitionId(),
          e.getUsername(), e.getIsGroupUserStr()});
    }
  }

  protected static class EntityParticipantMapUpdate extends SqlUpdate {
    protected EntityParticipantMapUpdate(DataSource ds){
      super(ds, getUpdateSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      // CHAR is the second parameter, matching IS_GROUP_USER as the second SET column.
      declareParameter(new SqlParameter(Types.CHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int update(EntityParticipantMap e){
      return update(new Object[]{e.getUsername(), e.getIsGroupUserStr(),
          e.getPackageId(), e.getProcessDefinitionId(), e.getParticipantId()});
    }
  }

  /**
   * There is no query field, because each list query is built for its own set of filters.
   */
  private EntityParticipantMapDetail finder = null;

  private EntityParticipantMapDelete deleter = null;

  private EntityParticipantMapUpdate updater = null;

  private EntityParticipantMapInsert inserter = null;

  /**
   * Each null check lets initDao run again without rebuilding anything. The public single-row
   * methods assume it has already run.
   */
  protected void initDao(){
    if (finder == null) {
      finder = new EntityParticipantMapDetail(getDataSource());
      finder.compile();
    }
    if (deleter == null) {
      deleter = new EntityParticipantMapDelete(getDataSource());
      deleter.compile();
    }
    if (updater == null) {
      updater = new EntityParticipantMapUpdate(getDataSource());
      updater.compile();
    }
    if (inserter == null) {
      inserter = new EntityParticipantMapInsert(getDataSource());
      inserter.compile();
    }
  }

  /**
   * With all four filters null, no AND clause is added and no parameter is declared, so every row
   * is returned.
   */
  public List queryAll(){
    return queryAll(null, null, null, null);
  }

  public EntityParticipantMap getEntityParticipantMap(String packageId,
      String processDefId, String partId){
    return finder.load(packageId, processDefId, partId);
  }

  public void insertEntityParticipantMap(EntityParticipantMap em){
    inserter.insert(em);
  }

  public void updateEntityParticipantMap(EntityParticipantMap em){
    updater.update(em);
  }

  public void deleteEntityParticipantMap(String packageId, String processDefId,
      String partId){
    deleter.delete(packageId, processDefId, partId);
  }

  /**
   * Blank keys are skipped rather than matched, so this is a filter and not an exact lookup: an
   * empty partId matches every participant.
   */
  public List queryAll(String packageId, String processDefId, String partId){
    return queryAll(packageId, processDefId, partId, null);
  }

  public List queryAll(String userName){
    return queryAll(null, null, null, userName);
  }

  public List queryAll(String packageId, String processDefId, String partId,
      String userName){
    // The always-true 1=1 lets every filter start with AND, whether or not an earlier filter was
    // added.
    String sql = getQuerySql() + " WHERE 1=1 ";
    List params = new ArrayList();
    // null, "" and whitespace-only values all skip the filter. A non-blank value is bound
    // untrimmed, so " P1" is compared with its space.
    if (packageId != null && !packageId.trim().equals("")) {
      sql += " AND PACKAGE_ID=? ";
      params.add(packageId);
    }
    if (processDefId != null && !processDefId.trim().equals("")) {
      sql += " AND PROCESS_DEF_ID=? ";
      params.add(processDefId);
    }
    if (partId != null && !partId.trim().equals("")) {
      sql += " AND PARTICIPANT_ID=? ";
      params.add(partId);
    }
    if (userName != null && !userName.trim().equals("")) {
      sql += " AND USER_NAME=? ";
      params.add(userName);
    }
    // Trace: packageId "P", processDefId null, partId "  " and userName "u" give "... WHERE 1=1
    // AND PACKAGE_ID=?  AND USER_NAME=? " with params ["P","u"] and two declared parameters. A new
    // query object is compiled on every call.
    EntityParticipantMapQuery queryer = new EntityParticipantMapQuery(
        getDataSource(), sql, params.size());
    queryer.compile();
    return queryer.loadAll(params.toArray());
  }

}
