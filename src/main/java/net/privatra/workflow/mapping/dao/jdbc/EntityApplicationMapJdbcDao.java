/*
 * Stores application mappings in the WF_APPLICATION_MAP table through five statement objects, one
 * per operation, each built from a static SQL string and its declared parameter types. initDao
 * creates and compiles any that are still null. The public methods use those fields without a null
 * check, so initDao has to have run before any of them. Each public method hands its arguments
 * straight to one statement object. Reads turn every row into a new EntityApplicationMap, and
 * writes pass the mapping's getters as positional values.
 */
package net.privatra.workflow.mapping.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.mapping.EntityApplicationMap;
import net.privatra.workflow.mapping.dao.IEntityApplicationMapDao;

public class EntityApplicationMapJdbcDao extends BaseJdbcDao implements
    IEntityApplicationMapDao {

  public static String getInsertSql(){
    return "INSERT INTO WF_APPLICATION_MAP "
        + "(APPLICATION_DEF_ID,PACKAGE_ID,PROCESS_DEF_ID,TOOL_AGENT_NAME,"
        + "USER_NAME,PASSWD,APPLICATION_NAME,APPLICATION_MODE) "
        + "VALUES (?,?,?,?,?,?,?,?)";
  }

  /**
   * The five SET values come first and the three key columns last, and both
   * EntityApplicationMapUpdate's declared types and its value array follow that same order.
   */
  public static String getUpdateSql(){
    return "UPDATE WF_APPLICATION_MAP "
        + "SET TOOL_AGENT_NAME=?,USER_NAME=?,PASSWD=?,APPLICATION_NAME=?,"
        + "APPLICATION_MODE=? "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND APPLICATION_DEF_ID=?";
  }

  public static String getDeleteSql(){
    return "DELETE FROM WF_APPLICATION_MAP "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND APPLICATION_DEF_ID=?";
  }

  /**
   * There is no WHERE clause, so this query returns every row. getDetailSql repeats the same
   * column list, and both mapRow methods read these columns by name, so a column renamed here must
   * be renamed there too.
   */
  public static String getQuerySql(){
    return "SELECT APPLICATION_DEF_ID,PACKAGE_ID,PROCESS_DEF_ID,TOOL_AGENT_NAME,"
        + "USER_NAME,PASSWD,APPLICATION_NAME,APPLICATION_MODE "
        + " FROM WF_APPLICATION_MAP";
  }

  public static String getDetailSql(){
    return "SELECT APPLICATION_DEF_ID,PACKAGE_ID,PROCESS_DEF_ID,TOOL_AGENT_NAME,"
        + "USER_NAME,PASSWD,APPLICATION_NAME,APPLICATION_MODE "
        + " FROM WF_APPLICATION_MAP "
        + "WHERE PACKAGE_ID=? AND PROCESS_DEF_ID=? AND APPLICATION_DEF_ID=?";
  }

  /**
   * Declares three VARCHAR parameters, bound in the order of the WHERE clause: package id, process
   * definition id, then application definition id.
   */
  protected static class EntityApplicationMapDetail extends MappingSqlQuery {
    protected EntityApplicationMapDetail(DataSource ds){
      super(ds, getDetailSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException{
      EntityApplicationMap e = new EntityApplicationMap();
      e.setApplicationDefinitionId(rs.getString("APPLICATION_DEF_ID"));
      e.setPackageId(rs.getString("PACKAGE_ID"));
      e.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
      e.setToolAgentClassName(rs.getString("TOOL_AGENT_NAME"));
      e.setUsername(rs.getString("USER_NAME"));
      e.setPassword(rs.getString("PASSWD"));
      e.setApplicationName(rs.getString("APPLICATION_NAME"));
      // The mode is read as text and parsed with new Integer(String), so "2" becomes 2. A NULL or
      // non-numeric column value throws NumberFormatException.
      e.setApplicationMode(new Integer(rs.getString("APPLICATION_MODE")));
      return e;
    }

    /**
     * Arguments are passed in WHERE-clause order; the third one is bound to APPLICATION_DEF_ID.
     */
    public EntityApplicationMap load(String packageId, String processDefId,
        String appId){
      return (EntityApplicationMap)findObject(new Object[]{packageId,
          processDefId, appId});
    }

  }

  /**
   * Declares no parameters because getQuerySql contains no placeholders, which lets loadAll call
   * execute() with no values.
   */
  protected static class EntityApplicationMapQuery extends MappingSqlQuery {
    protected EntityApplicationMapQuery(DataSource ds){
      super(ds, getQuerySql());
    }

    /**
     * The same column-to-setter mapping as EntityApplicationMapDetail.mapRow; the two must be kept
     * in step.
     */
    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException{
      EntityApplicationMap e = new EntityApplicationMap();
      e.setApplicationDefinitionId(rs.getString("APPLICATION_DEF_ID"));
      e.setPackageId(rs.getString("PACKAGE_ID"));
      e.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
      e.setToolAgentClassName(rs.getString("TOOL_AGENT_NAME"));
      e.setUsername(rs.getString("USER_NAME"));
      e.setPassword(rs.getString("PASSWD"));
      e.setApplicationName(rs.getString("APPLICATION_NAME"));
      e.setApplicationMode(new Integer(rs.getString("APPLICATION_MODE")));
      return e;
    }

    public List loadAll(){
      return execute();
    }
  }

  protected static class EntityApplicationMapDelete extends SqlUpdate {
    protected EntityApplicationMapDelete(DataSource ds){
      super(ds, getDeleteSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    /**
     * Returns the number of rows removed, but deleteEntityApplicationMap discards it, so the
     * caller cannot tell whether a row matched.
     */
    public int delete(String packageId, String processDefId, String appId){
      return update(new Object[]{packageId, processDefId, appId});
    }
  }

  /**
   * Declares seven VARCHAR parameters and then NUMERIC for APPLICATION_MODE, following
   * getInsertSql's column list. That list starts with APPLICATION_DEF_ID, not PACKAGE_ID.
   */
  protected static class EntityApplicationMapInsert extends SqlUpdate {
    protected EntityApplicationMapInsert(DataSource ds){
      super(ds, getInsertSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.NUMERIC));
    }

    public int insert(EntityApplicationMap ea){
      return update(new Object[]{ea.getApplicationDefinitionId(),
          ea.getPackageId(), ea.getProcessDefinitionId(),
          ea.getToolAgentClassName(), ea.getUsername(), ea.getPassword(),
          ea.getApplicationName(), ea.getApplicationMode()});
    }
  }

  /**
   * NUMERIC is the fifth parameter because APPLICATION_MODE is the last SET column. The remaining
   * three VARCHARs are the key columns.
   */
  protected static class EntityApplicationMapUpdate extends SqlUpdate {
    protected EntityApplicationMapUpdate(DataSource ds){
      super(ds, getUpdateSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.NUMERIC));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    /**
     * Overloads the inherited update. The inner call passes an Object[] and so resolves to the
     * superclass version rather than recursing.
     */
    public int update(EntityApplicationMap ea){
      return update(new Object[]{ea.getToolAgentClassName(), ea.getUsername(),
          ea.getPassword(), ea.getApplicationName(), ea.getApplicationMode(),
          ea.getPackageId(), ea.getProcessDefinitionId(),
          ea.getApplicationDefinitionId()});
    }
  }

  /**
   * The five statement fields stay null until initDao assigns them.
   */
  private EntityApplicationMapDetail finder = null;

  private EntityApplicationMapDelete deleter = null;

  private EntityApplicationMapUpdate updater = null;

  private EntityApplicationMapInsert inserter = null;

  private EntityApplicationMapQuery queryer = null;

  /**
   * Each null check lets initDao run more than once without rebuilding a statement. compile is
   * called only after the constructor has declared every parameter.
   */
  protected void initDao(){
    if (finder == null) {
      finder = new EntityApplicationMapDetail(getDataSource());
      finder.compile();
    }
    if (deleter == null) {
      deleter = new EntityApplicationMapDelete(getDataSource());
      deleter.compile();
    }
    if (updater == null) {
      updater = new EntityApplicationMapUpdate(getDataSource());
      updater.compile();
    }
    if (inserter == null) {
      inserter = new EntityApplicationMapInsert(getDataSource());
      inserter.compile();
    }
    if (queryer == null) {
      queryer = new EntityApplicationMapQuery(getDataSource());
      queryer.compile();
    }
  }

  /**
   * Returns the same instance it was given, unchanged; nothing generated by the insert is read
   * back, and the row count is ignored.
   */
  public EntityApplicationMap insertEntityApplicationMap(
      EntityApplicationMap eam){
    inserter.insert(eam);
    return eam;
  }

  /**
   * Like insert, this returns its argument and ignores how many rows matched the three keys.
   */
  public EntityApplicationMap updateEntityApplicationMap(
      EntityApplicationMap eam){
    updater.update(eam);
    return eam;
  }

  public List queryAll(){
    return queryer.loadAll();
  }

  public EntityApplicationMap getEntityApplicationMap(String packageId,
      String processDefId, String appId){
    return finder.load(packageId, processDefId, appId);
  }

  public void deleteEntityApplicationMap(String packageId, String processDefId,
      String appId){
    deleter.delete(packageId, processDefId, appId);
  }

}
