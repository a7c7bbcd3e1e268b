/*
 * Stores Requester objects in the WF_REQUESTER table through four reusable JDBC operation objects,
 * one each for insert, update, single-row lookup and full listing. initDao builds and compiles
 * each of them from the data source. The public DAO methods then delegate to these objects, so
 * initDao must have run first. Row mapping copies each column into the matching Requester field.
 */
package net.privatra.workflow.requester.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.requester.Requester;
import net.privatra.workflow.requester.dao.IRequesterDao;

public class RequesterJdbcDao extends BaseJdbcDao implements IRequesterDao {
  /**
   * This column order fixes the order of the parameters that RequesterInsert declares and passes,
   * so changing one means changing the other.
   */
  public static String getInsertSql() {
    return "INSERT INTO WF_REQUESTER " +
        "(REQUESTER_ID,FROM_DATE,CLASS_NAME,CLASS_DATA,PROCESS_ID,THRU_DATE) " +
        "VALUES (?,?,?,?,?,?)";
  }

  /**
   * REQUESTER_ID is the last placeholder because it sits in the WHERE clause, after the five SET
   * columns.
   */
  public static String getUpdateSql() {
    return "UPDATE WF_REQUESTER " +
        "SET FROM_DATE=?,CLASS_NAME=?,CLASS_DATA=?,PROCESS_ID=?,THRU_DATE=? " +
        "WHERE REQUESTER_ID=?";
  }

  public static String getDetailSql() {
    return "SELECT REQUESTER_ID,FROM_DATE,CLASS_NAME,CLASS_DATA,PROCESS_ID,THRU_DATE " +
        "FROM WF_REQUESTER WHERE REQUESTER_ID=?";
  }

  public static String getQuerySql() {
    return "SELECT REQUESTER_ID,FROM_DATE,CLASS_NAME,CLASS_DATA,PROCESS_ID,THRU_DATE " +
        "FROM WF_REQUESTER";
  }

  /**
   * Inner class for insert action.
   */
  protected static class RequesterInsert extends SqlUpdate {
    public RequesterInsert(DataSource ds) {
      super(ds, getInsertSql());
      // There is one declaration per placeholder, in column order: the id, FROM_DATE as BIGINT,
      // three text columns, then THRU_DATE as BIGINT.
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.BIGINT));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.BIGINT));
    }

    /**
     * Dates go in as decimal strings of the long value, so a fromDate of 1500 is passed as "1500".
     */
    public int insert(Requester r) {
      return this.update(new Object[] {r.getRequesterId(),
                         String.valueOf(r.getFromDate()),
                         r.getClassName(), r.getClassData(), r.getProcessId(), String.valueOf(r.getThruDate())});
    }
  }

  /**
   * Inner class for modify action.
   */
  protected static class RequesterUpdate extends SqlUpdate {
    public RequesterUpdate(DataSource ds) {
      super(ds, getUpdateSql());
      // These follow the update statement's placeholder order and end with the VARCHAR requester
      // id for the WHERE clause.
      declareParameter(new SqlParameter(Types.BIGINT));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.BIGINT));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    /**
     * The values are passed in SET order with the id last, to match the declared parameters.
     */
    public int update(Requester r) {
      return this.update(new Object[] {
                         String.valueOf(r.getFromDate()),
                         r.getClassName(), r.getClassData(), r.getProcessId(),
                         String.valueOf(r.getThruDate()),
                         r.getRequesterId()});
    }
  }

  /**
   * Inner class for detail action.
   */
  protected static class RequesterDetail extends MappingSqlQuery {
    public RequesterDetail(DataSource ds) {
      super(ds, getDetailSql());
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    /**
     * Columns are read by name, so their order in the SELECT does not matter; getLong yields 0 for
     * a NULL date column.
     */
    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      Requester r = new Requester();
      r.setRequesterId(rs.getString("REQUESTER_ID"));
      r.setFromDate(rs.getLong("FROM_DATE"));
      r.setClassName(rs.getString("CLASS_NAME"));
      r.setClassData(rs.getString("CLASS_DATA"));
      r.setProcessId(rs.getString("PROCESS_ID"));
      r.setThruDate(rs.getLong("THRU_DATE"));
      return r;
    }

    /**
     * Binds the id to the single VARCHAR placeholder and casts the mapped row back to Requester.
     */
    public Requester load(String requesterId) {
      return (Requester) super.findObject(new Object[] {requesterId});
    }
  }

  /**
   * Inner class for query action.
   */
  protected static class RequesterQuery extends MappingSqlQuery {
    public RequesterQuery(DataSource ds) {
      // No parameters are declared because the listing statement has no placeholders.
      super(ds, getQuerySql());
    }

    /**
     * Copies the same columns as RequesterDetail.mapRow, so a new column has to be added in both
     * places.
     */
    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      Requester r = new Requester();
      r.setRequesterId(rs.getString("REQUESTER_ID"));
      r.setFromDate(rs.getLong("FROM_DATE"));
      r.setClassName(rs.getString("CLASS_NAME"));
      r.setClassData(rs.getString("CLASS_DATA"));
      r.setProcessId(rs.getString("PROCESS_ID"));
      r.setThruDate(rs.getLong("THRU_DATE"));
      return r;
    }

    /**
     * Runs the unfiltered SELECT and returns one Requester per row.
     */
    public List loadAll() {
      return super.execute();
    }
  }

  /**
   * These stay null until initDao runs, and the public methods below use them without a null
   * check.
   */
  private RequesterInsert inserter = null;
  private RequesterUpdate updater = null;
  private RequesterDetail finder = null;
  private RequesterQuery queryer = null;

  /**
   * Each null check stops a repeated call from rebuilding an operation. compile runs after
   * construction, so the parameters declared in each constructor are already in place.
   */
  protected void initDao() {
    if (inserter == null) {
      inserter = new RequesterInsert(getDataSource());
      inserter.compile();
    }
    if (updater == null) {
      updater = new RequesterUpdate(getDataSource());
      updater.compile();
    }
    if (finder == null) {
      finder = new RequesterDetail(getDataSource());
      finder.compile();
    }
    if (queryer == null) {
      queryer = new RequesterQuery(getDataSource());
      queryer.compile();
    }
  }

  public List queryAll() {
    return queryer.loadAll();
  }

  public Requester getRequester(String requesterId) {
    return finder.load(requesterId);
  }

  /**
   * Ignores the result of the update and hands back the same object, so a missing id is not
   * reported to the caller.
   */
  public Requester updateRequester(Requester requester) {
    updater.update(requester);
    return requester;
  }

  /**
   * Returns the argument as passed; nothing read back from the table is set on it.
   */
  public Requester insertRequester(Requester requester) {
    inserter.insert(requester);
    return requester;
  }
}
