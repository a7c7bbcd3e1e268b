/*
 * Reads and writes rows of the WF_PROCESS_MGR table as ProcessMgr objects, or as maps for an admin
 * listing, through prepared JDBC query and update objects. At construction, the field initializers
 * call the overridable SQL builder methods, so a subclass can replace the statement text. initDao
 * must run before the single-row and write methods, because it builds and compiles the finder, the
 * newest-version finder, and the insert, update, delete and admin objects that those methods use.
 * The listing methods build a fresh query per call. They add the text from getSearchCondition, or
 * a caller's raw condition, to a base select.
 */
package net.privatra.workflow.instance.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.StringUtils;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessMgrJdbcDao extends BaseJdbcDao implements IProcessMgrDao {

  private static Log log = LogFactory.getLog(ProcessMgrJdbcDao.class);

  /**
   * These initializers run during construction and call the builders by virtual dispatch, so a
   * subclass override supplies the text. An override must not read the subclass's own instance
   * fields, since they are not yet set at this point.
   */
  private final String insertSql = this.getInsertSql();
  private final String deleteSql = this.getDeleteSql();
  private final String detailSql = this.getDetailSql();
  private final String updateSql = this.getUpdateSql();
  private final String querySql = this.getQuerySql();
  /**
   * Keeps only the rows whose PROC_VERSION equals the highest PROC_VERSION for their
   * DEFINITION_ID. If two rows tie on that maximum, both come back. The text already ends inside a
   * WHERE clause, so callers can append " AND ..." conditions directly.
   */
  final String newversionsql =
      "select WF_PROCESS_MGR.* from WF_PROCESS_MGR WF_PROCESS_MGR,"
          + "(select DEFINITION_ID,max(PROC_VERSION) PROC_VERSION from WF_PROCESS_MGR group by DEFINITION_ID) x"
          + " where WF_PROCESS_MGR.PROC_VERSION=x.PROC_VERSION and WF_PROCESS_MGR.DEFINITION_ID=x.DEFINITION_ID";

  /**
   * Same join as newversionsql, but narrowed to one DEFINITION_ID through its single placeholder.
   */
  final String newversionfindsql =
      "select WF_PROCESS_MGR.* from WF_PROCESS_MGR WF_PROCESS_MGR,"
          + "(select DEFINITION_ID,max(PROC_VERSION) PROC_VERSION from WF_PROCESS_MGR where DEFINITION_ID=? group by DEFINITION_ID) x"
          + " where WF_PROCESS_MGR.PROC_VERSION=x.PROC_VERSION and WF_PROCESS_MGR.DEFINITION_ID=x.DEFINITION_ID";

  /**
   * The column list order must match both the placeholder count (8) and the parameter declarations
   * and argument order in ProcessMgrInsert.
   */
  public String getInsertSql() {
    StringBuffer sb = new StringBuffer();

    sb.append("INSERT INTO WF_PROCESS_MGR (");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE").append(") VALUES(");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(",");
    sb.append("?").append(")");

    return sb.toString();
  }

  public String getDeleteSql() {
    StringBuffer sb = new StringBuffer();

    sb.append("DELETE FROM WF_PROCESS_MGR WHERE ");
    sb.append(" MGR_NAME=?");

    return sb.toString();
  }

  public String getDetailSql() {
    StringBuffer sb = new StringBuffer();

    sb.append("SELECT ");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE");
    sb.append(" FROM WF_PROCESS_MGR WHERE ");
    sb.append("MGR_NAME").append("=?");

    return sb.toString();
  }

  /**
   * MGR_NAME is the key and comes last, so ProcessMgrUpdate passes the name as its eighth
   * argument.
   */
  public String getUpdateSql() {
    StringBuffer sb = new StringBuffer();

    sb.append("UPDATE WF_PROCESS_MGR SET ");
    sb.append("PACKAGE_ID=?").append(",");
    sb.append("DEFINITION_ID=?").append(",");
    sb.append("PROC_VERSION=?").append(",");
    sb.append("CREATED=?").append(",");
    sb.append("CURRENT_STATE=?").append(",");
    sb.append("PROCESS_NAME=?").append(",");
    sb.append("PROCESS_TYPE=?");
    sb.append(" WHERE ");
    sb.append("MGR_NAME").append("=?");

    return sb.toString();
  }

  /**
   * Has no WHERE clause; callers append " WHERE 1=1 " so that every later condition can begin with
   * " AND".
   */
  public String getQuerySql() {
    StringBuffer sb = new StringBuffer();

    sb.append("SELECT ");
    sb.append("MGR_NAME").append(",");
    sb.append("PACKAGE_ID").append(",");
    sb.append("DEFINITION_ID").append(",");
    sb.append("PROC_VERSION").append(",");
    sb.append("CREATED").append(",");
    sb.append("CURRENT_STATE").append(",");
    sb.append("PROCESS_NAME").append(",");
    sb.append("PROCESS_TYPE");
    sb.append(" FROM WF_PROCESS_MGR ");

    return sb.toString();
  }

  /**
   * Maps one row by MGR_NAME. Its single VARCHAR parameter also serves the newest-version finder,
   * which swaps in newversionfindsql and binds a DEFINITION_ID instead.
   */
  protected class ProcessMgrDetail extends MappingSqlQuery {

    protected ProcessMgrDetail(DataSource ds) {
      super(ds, ProcessMgrJdbcDao.this.detailSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      ProcessMgr pm = new ProcessMgr();
      pm.setName(rs.getString("MGR_NAME"));
      pm.setPackageId(rs.getString("PACKAGE_ID"));
      pm.setProcessDefinitionId(rs.getString("DEFINITION_ID"));
      // CURRENT_STATE is read as an int here, while the writers send it as a string bound as
      // NUMERIC.
      pm.setState(rs.getInt("CURRENT_STATE"));
      pm.setVersion(rs.getString("PROC_VERSION"));
      pm.setCreated(rs.getString("CREATED"));
      pm.setProcessDisName(rs.getString("PROCESS_NAME"));
      pm.setProcessType(rs.getString("PROCESS_TYPE"));
      return pm;
    }

    public ProcessMgr load(String name) {
      return (ProcessMgr) findObject(new Object[] {name});
    }
  }

  /**
   * Has no declared parameters, so any SQL given to it must carry its filter values inline.
   */
  protected class ProcessMgrQuery extends MappingSqlQuery {

    protected ProcessMgrQuery(DataSource ds, String sql) {
      super(ds, sql);
    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      ProcessMgr pm = new ProcessMgr();
      pm.setName(rs.getString("MGR_NAME"));
      pm.setPackageId(rs.getString("PACKAGE_ID"));
      pm.setProcessDefinitionId(rs.getString("DEFINITION_ID"));
      pm.setState(rs.getInt("CURRENT_STATE"));
      pm.setVersion(rs.getString("PROC_VERSION"));
      pm.setCreated(rs.getString("CREATED"));
      pm.setProcessDisName(rs.getString("PROCESS_NAME"));
      pm.setProcessType(rs.getString("PROCESS_TYPE"));
      return pm;
    }

    public List loadAll() {
      return this.execute();
    }
  }

  protected class ProcessMgrAdminQuery extends MappingSqlQuery {

    protected ProcessMgrAdminQuery(DataSource ds) {
      super(ds,
          "SELECT M.MGR_NAME,M.PACKAGE_ID,M.DEFINITION_ID,M.PROC_VERSION,M.CREATED,M.CURRENT_STATE,M.PROCESS_NAME,M.PROCESS_TYPE FROM WF_PROCESS_MGR M");
    }

    /**
     * Builds a map with fixed keys instead of a ProcessMgr. procCount is always "0".
     */
    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      Map m = new HashMap();
      m.put("key", rs.getString("MGR_NAME"));
      m.put("pkgId", rs.getString("PACKAGE_ID"));
      m.put("version", rs.getString("PROC_VERSION"));
      m.put("procId", rs.getString("DEFINITION_ID"));

      m.put("procName", rs.getString("PROCESS_NAME"));
      m.put("procType", rs.getString("PROCESS_TYPE"));

      String state = rs.getString("CURRENT_STATE");
      // A state of exactly "0" gets the first label. Any other value, null included, gets the
      // second, while mgrStateCode keeps the raw value.
      m.put("mgrState", state != null && state.equals("0") ? "启动" : "停用");
      m.put("mgrStateCode", state);

      m.put("procCount", "0");
      return m;
    }

    public Page execute(RowSelection selection) {
      return this.executePage(selection);
    }
  }

  protected class ProcessMgrInsert extends SqlUpdate {

    protected ProcessMgrInsert(DataSource ds) {
      super(ds, ProcessMgrJdbcDao.this.insertSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      // The sixth parameter is CURRENT_STATE, the only one bound as NUMERIC; insert supplies it as
      // String.valueOf(getState()).
      declareParameter(new SqlParameter(Types.NUMERIC));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int insert(ProcessMgr p) {
      // The argument order follows the INSERT column list, starting with the name.
      Object[] objs = new Object[] {p.getName(), p.getPackageId(),
          p.getProcessDefinitionId(), p.getVersion(), p.getCreated(),
          String.valueOf(p.getState()), p.getProcessDisName(),
          p.getProcessType()};
      return this.update(objs);
    }
  }

  protected class ProcessMgrUpdate extends SqlUpdate {

    protected ProcessMgrUpdate(DataSource ds) {
      super(ds, ProcessMgrJdbcDao.this.updateSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      // The fifth parameter is CURRENT_STATE, matching the SET order in the update SQL.
      declareParameter(new SqlParameter(Types.NUMERIC));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int update(ProcessMgr p) {
      Object[] objs = new Object[] {p.getPackageId(), p.getProcessDefinitionId(),
          p.getVersion(), p.getCreated(), String.valueOf(p.getState()),
          p.getProcessDisName(), p.getProcessType(), p.getName()};
      return this.update(objs);
    }
  }

  protected class ProcessMgrDelete extends SqlUpdate {

    protected ProcessMgrDelete(DataSource ds) {
      super(ds, ProcessMgrJdbcDao.this.deleteSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int delete(String name) {
      Object[] objs = new Object[] {name};
      return this.update(objs);
    }
  }

  /**
   * These stay null until initDao runs; each is created and compiled at most once.
   */
  private ProcessMgrDetail finder = null;
  ProcessMgrDetail newverfinder = null;
  private ProcessMgrInsert inserter = null;
  private ProcessMgrUpdate updater = null;
  private ProcessMgrDelete deleter = null;
  private ProcessMgrAdminQuery adminQueryer = null;

  /**
   * Each null check keeps an existing compiled object, so repeated calls do not rebuild it.
   */
  protected void initDao() {
    if (this.finder == null) {
      this.finder = new ProcessMgrDetail(this.getDataSource());
      this.finder.compile();
    }
    if (this.newverfinder == null) {
      this.newverfinder = new ProcessMgrDetail(this.getDataSource());
      // The SQL is replaced before compile, so the compiled query uses the per-definition text,
      // while the VARCHAR parameter declared in the constructor binds the DEFINITION_ID.
      this.newverfinder.setSql(newversionfindsql);
      this.newverfinder.compile();
    }
    if (this.inserter == null) {
      this.inserter = new ProcessMgrInsert(this.getDataSource());
      this.inserter.compile();
    }
    if (this.updater == null) {
      this.updater = new ProcessMgrUpdate(this.getDataSource());
      this.updater.compile();
    }
    if (this.deleter == null) {
      this.deleter = new ProcessMgrDelete(this.getDataSource());
      this.deleter.compile();
    }
    if (this.adminQueryer == null) {
      this.adminQueryer = new ProcessMgrAdminQuery(this.getDataSource());
      this.adminQueryer.compile();
    }
  }

  public void deleteProcessMgr(String name) {
    this.deleter.delete(name);
  }

  public ProcessMgr getProcessMgr(String name) {
    return this.finder.load(name);
  }

  public ProcessMgr getNewVersionProcessMgrByDefId(String defId) {
    return this.newverfinder.load(defId);
  }

  /**
   * The row count from insert is discarded, and the same object is returned unchanged.
   */
  public ProcessMgr insertProcessMgr(ProcessMgr pm) {
    inserter.insert(pm);
    return pm;
  }

  public ProcessMgr updateProcessMgr(ProcessMgr pm) {
    updater.update(pm);
    return pm;
  }

  /**
   * A null where clause leaves only " WHERE 1=1 ", so every row comes back.
   */
  public List queryAll() {
    return this.queryByWhereSql(null);
  }

  public Page queryProcessMgrAdmin(RowSelection rowSelection, Map map) {
    return adminQueryer.execute(rowSelection);
  }

  public Page getAllWfProcessMgr(RowSelection rowSelection, Map map) {
    String sql = null;
    // Only the first array element is checked. Any value other than "1", or a missing key, selects
    // the full table.
    String[] onlynew_search = (String[]) map.get("onlynew_search");
    // Example: with onlynew_search ["0"] and MGR_NAME ["ab"], the SQL becomes querySql + " WHERE
    // 1=1  AND WF_PROCESS_MGR.MGR_NAME like '%ab%'". With ["1"], the condition goes straight after
    // newversionsql's own WHERE.
    if (onlynew_search != null && "1".equals(onlynew_search[0]))
      sql = new StringBuilder(newversionsql).append(getSearchCondition(map))
          .toString();
    else
      sql = new StringBuilder(querySql).append(" WHERE 1=1 ")
          .append(this.getSearchCondition(map)).toString();

    // A new query is compiled per call because the SQL text depends on the search map.
    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), sql);

    queryer.setSql(sql);
    queryer.setPageAble(true);
    queryer.compile();

    return queryer.executePage(rowSelection);
  }

  /**
   * Always uses the newest-version SQL, so rows that are not the highest version of their
   * DEFINITION_ID are left out.
   */
  public Page getAllNewVersionWfProcessMgr(RowSelection rowSelection, Map map) {
    String sql = new StringBuilder(newversionsql).append(
        this.getSearchCondition(map)).toString();

    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), sql);

    queryer.setSql(sql);
    queryer.setPageAble(true);
    queryer.compile();

    return queryer.executePage(rowSelection);
  }

  public List queryAllNewVersion() {
    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), newversionsql);
    queryer.setSql(newversionsql);
    queryer.setPageAble(false);
    queryer.compile();
    return queryer.execute();
  }

  /**
   * whereSql goes into the SQL as raw text after " AND ". A null or whitespace-only value adds
   * nothing.
   */
  public List queryByWhereSql(String whereSql) {
    String sql = new StringBuilder(querySql).append(" WHERE 1=1 ").toString();

    if (whereSql != null && !whereSql.trim().equals("")) {
      sql = new StringBuilder(sql).append(" AND ").append(whereSql).toString();
    }

    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), sql);
    queryer.compile();
    return queryer.loadAll();
  }

  /**
   * condition goes in as raw text after " WHERE 1=1 ", so it must begin with its own connector,
   * such as " AND ...", or with " ORDER BY ...".
   */
  public Page queryPageByCondition(String condition, RowSelection rowSelection) {
    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), querySql);

    // The SQL given to the constructor is replaced here before compile.
    String sql = new StringBuilder(querySql).append(" WHERE 1=1 ").append(
        condition).toString();

    queryer.setSql(sql);
    queryer.setPageAble(true);
    queryer.compile();

    return queryer.executePage(rowSelection);
  }

  public List queryListByCondition(String condition) {
    ProcessMgrJdbcDao.ProcessMgrQuery queryer = new ProcessMgrJdbcDao.ProcessMgrQuery(
        this.getDataSource(), querySql);

    String sql = new StringBuilder(querySql).append(" WHERE 1=1 ").append(
        condition).toString();

    queryer.setSql(sql);
    queryer.setPageAble(true);
    queryer.compile();

    return queryer.execute();
  }

  // Doubles single quotes so a search value cannot end its SQL string literal.
  private static String escapeSql(String value) {
    // Example: O'Brien becomes O''Brien inside the quoted literal.
    return value.replace("'", "''");
  }

  /**
   * Only these columns may follow ORDER BY, because sortName is copied into the SQL text.
   */
  private static final String[] SORT_COLUMNS = {"MGR_NAME", "PACKAGE_ID",
      "DEFINITION_ID", "PROC_VERSION", "CREATED", "CURRENT_STATE",
      "PROCESS_NAME", "PROCESS_TYPE"};

  /**
   * Trims the name and, if present, strips the "WF_PROCESS_MGR." prefix in any letter case before
   * matching. Example: " wf_process_mgr.created " becomes "created" and matches CREATED.
   */
  private static boolean isSortColumn(String name) {
    String column = name.trim();
    String prefix = "WF_PROCESS_MGR.";
    if (column.toUpperCase().startsWith(prefix)) {
      column = column.substring(prefix.length());
    }
    for (int i = 0; i < SORT_COLUMNS.length; i++) {
      if (SORT_COLUMNS[i].equalsIgnoreCase(column)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts only ASC or DESC, in any case, with surrounding spaces ignored.
   */
  private static boolean isSortDirection(String type) {
    String direction = type.trim();
    return "ASC".equalsIgnoreCase(direction) || "DESC".equalsIgnoreCase(direction);
  }

  /**
   * Each filter key holds a String array, and only element 0 is used; a present but empty array
   * throws ArrayIndexOutOfBoundsException. Filters are qualified with WF_PROCESS_MGR, which
   * resolves in both base selects.
   */
  public String getSearchCondition(Map map) {
    StringBuffer sb = new StringBuffer();
    String[] MGR_NAME = (String[]) map.get("MGR_NAME");
    if (MGR_NAME != null && !StringUtils.isEmpty(MGR_NAME[0])) {
      // MGR_NAME and PROCESS_NAME match anywhere in the column, CREATED matches as a prefix, and
      // the other filters need an exact match.
      sb.append(" AND WF_PROCESS_MGR.MGR_NAME").append(" like '%").append(
          escapeSql(MGR_NAME[0])).append("%'");
    }
    String[] PACKAGE_ID = (String[]) map.get("PACKAGE_ID");
    if (PACKAGE_ID != null && !StringUtils.isEmpty(PACKAGE_ID[0])) {
      sb.append(" AND WF_PROCESS_MGR.PACKAGE_ID").append(" = '").append(
          escapeSql(PACKAGE_ID[0])).append("'");
    }
    String[] DEFINITION_ID = (String[]) map.get("DEFINITION_ID");
    if (DEFINITION_ID != null && !StringUtils.isEmpty(DEFINITION_ID[0])) {
      sb.append(" AND WF_PROCESS_MGR.DEFINITION_ID").append(" = '").append(
          escapeSql(DEFINITION_ID[0])).append("'");
    }
    String[] PROC_VERSION = (String[]) map.get("PROC_VERSION");
    if (PROC_VERSION != null && !StringUtils.isEmpty(PROC_VERSION[0])) {
      sb.append(" AND WF_PROCESS_MGR.PROC_VERSION").append(" = '").append(
          escapeSql(PROC_VERSION[0])).append("'");
    }
    String[] CREATED = (String[]) map.get("CREATED");
    if (CREATED != null && !StringUtils.isEmpty(CREATED[0])) {
      sb.append(" AND WF_PROCESS_MGR.CREATED").append(" like '").append(
          escapeSql(CREATED[0])).append("%'");
    }
    String[] CURRENT_STATE = (String[]) map.get("CURRENT_STATE");
    if (CURRENT_STATE != null && !StringUtils.isEmpty(CURRENT_STATE[0])) {
      sb.append(" AND WF_PROCESS_MGR.CURRENT_STATE").append(" = '").append(
          escapeSql(CURRENT_STATE[0])).append("'");
    }
    String[] PROCESS_NAME = (String[]) map.get("PROCESS_NAME");
    if (PROCESS_NAME != null && !StringUtils.isEmpty(PROCESS_NAME[0])) {
      sb.append(" AND WF_PROCESS_MGR.PROCESS_NAME").append(" like '%").append(
          escapeSql(PROCESS_NAME[0])).append("%'");
    }
    String[] PROCESS_TYPE = (String[]) map.get("PROCESS_TYPE");
    if (PROCESS_TYPE != null && !StringUtils.isEmpty(PROCESS_TYPE[0])) {
      sb.append(" AND WF_PROCESS_MGR.PROCESS_TYPE").append(" = '").append(
          escapeSql(PROCESS_TYPE[0])).append("'");
    }
    // Unlike the filters, the sort keys are read as plain Strings, and both must be present for
    // any ORDER BY to be added.
    String sortName = (String) map.get("sortName");
    String sortType = (String) map.get("sortType");
    if (sortType != null && sortName != null) {
      // ORDER BY is added after all filters, so it ends the clause. An unknown column adds no
      // ORDER BY at all.
      if (!sortName.equals("") && isSortColumn(sortName)) {
        sb.append(" ORDER BY ").append(sortName.trim()).append(" ");
        // An invalid or empty direction leaves ORDER BY with the column alone. Example: "CREATED"
        // and "desc" give " ORDER BY CREATED desc".
        if (!sortType.equals("") && isSortDirection(sortType)) {
          sb.append(sortType.trim());
        }
      }
    }
    return sb.toString();
  }
}
