/*
 * JDBC implementation of IWfReportDao over the WF_REPORT table. SQL strings are built once at
 * class load and fed to the nested query and update classes; initDao compiles one of each, and the
 * single-record methods use those shared objects. The two search methods build a fresh query per
 * call and append LIKE filters taken from a map of String arrays. The unpaged search can instead
 * return the form list from FormObjectDao, and getFoldersByParentWithRight joins WF_REPORTDEFINE
 * to collect form ids.
 */
package com.lc.dcwork.wfrpt.dao.jdbc;

import com.lc.dcwork.wfrpt.dao.FormObjectDao;
import com.lc.dcwork.wfrpt.dao.IWfReportDao;
import com.lc.dcwork.wfrpt.data.WfReport;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfReportJdbcDao extends BaseJdbcDao implements IWfReportDao {

  private static Log log = LogFactory.getLog(WfReportJdbcDao.class);

  /**
   * Static fields are set in declaration order from the static builders below, so all SQL text
   * exists before any nested class reads it.
   */
  private static final String insertSql = getInsertSql();

  private static final String deleteSql = getDeleteSql();

  private static final String detailSql = getDetailSql();

  private static final String updateSql = getUpdateSql();

  private static final String querySql = getQuerySql();

  public WfReportJdbcDao() {
  }

  /**
    * 插入对象的Sql
    */
  public static String getInsertSql() {
    // Column order REPORTID, FORMID, FLOWID, REPORTNAME, RANGE must match the parameter order
    // declared and bound in WfReportInsert.
    StringBuffer sb = new StringBuffer();
    sb.append("INSERT INTO WF_REPORT (");
    sb.append("REPORTID");
    sb.append(",");
    sb.append("FORMID");
    sb.append(",");
    sb.append("FLOWID");
    sb.append(",");
    sb.append("REPORTNAME");
    sb.append(",");
    sb.append("RANGE");
    sb.append(") VALUES(");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(",");
    sb.append("?");
    sb.append(")");
    return sb.toString();
  }

  /**
    * 更新对象的Sql
    */
  public static String getUpdateSql() {
    StringBuffer sb = new StringBuffer();
    // Only REPORTNAME changes; the name-then-id placeholder order matches the array built in
    // WfReportUpdate.update.
    sb.append("UPDATE WF_REPORT SET ");
    sb.append("REPORTNAME=?");
    sb.append(" WHERE ");
    sb.append("REPORTID=?");
    return sb.toString();
  }

  /**
    * 删除对象的Sql
    */
  public static String getDeleteSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("DELETE FROM WF_REPORT WHERE ");
    sb.append("REPORTID=?");
    return sb.toString();
  }

  /**
    * 登录对象的Sql
    */
  public static String getDetailSql() {
    StringBuffer sb = new StringBuffer();
    // Selects the same five columns that WfReportDetail.mapRow reads by name.
    sb.append("SELECT ");
    sb.append("REPORTID");
    sb.append(",");
    sb.append("FORMID");
    sb.append(",");
    sb.append("FLOWID");
    sb.append(",");
    sb.append("REPORTNAME");
    sb.append(",");
    sb.append("RANGE");
    sb.append(" FROM WF_REPORT WHERE ");
    sb.append("REPORTID=?");
    return sb.toString();
  }

  /**
    * 查询时的Sql
    */

  public static String getQuerySql() {
    // No WHERE clause here; both search methods append their own filters to this text.
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT ");
    sb.append("REPORTID");
    sb.append(",");
    sb.append("FORMID");
    sb.append(",");
    sb.append("FLOWID");
    sb.append(",");
    sb.append("REPORTNAME");
    sb.append(",");
    sb.append("RANGE");
    sb.append(" FROM WF_REPORT");
    return sb.toString();
  }

  // Doubles single quotes so a search value cannot end the SQL string literal
  private static String escapeSql(String value) {
    return value.replace("'", "''");
  }

  /**
   * 登录对象时的逻辑
   */
  protected static class WfReportDetail extends MappingSqlQuery {
    protected WfReportDetail(DataSource ds) {
      super(ds, WfReportJdbcDao.detailSql);
      // The single VARCHAR parameter binds the REPORTID placeholder.
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    protected Object mapRow(ResultSet rs, int rowNum)
      throws SQLException {
      WfReport wfReport = new WfReport();
      wfReport.setReportid(rs.getString("REPORTID"));
      wfReport.setFormid(rs.getString("FORMID"));
      wfReport.setFlowid(rs.getString("FLOWID"));
      wfReport.setReportname(rs.getString("REPORTNAME"));
      wfReport.setRange(rs.getString("RANGE"));
      return wfReport;
    }

    public WfReport load(String reportid) {
      return (WfReport) findObject(new Object[] {reportid});
    }
  }

  /**
   * 插入对象的逻辑
   */
  protected static class WfReportInsert extends SqlUpdate {
    protected WfReportInsert(DataSource ds) {
      super(ds, WfReportJdbcDao.insertSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
      // The fifth parameter, RANGE, is declared CHAR while the other four are VARCHAR.
      declareParameter(new SqlParameter(Types.CHAR));
    }

    public int insert(WfReport wfReport) {
      Object[] objs = new Object[] {
        wfReport.getReportid(), wfReport.getFormid(),
        wfReport.getFlowid(), wfReport.getReportname(),
        wfReport.getRange()};
      return update(objs);
    }
  }
  /**
   * 更新对象的逻辑
   */
  protected static class WfReportUpdate extends SqlUpdate {
    protected WfReportUpdate(DataSource ds) {
      super(ds, WfReportJdbcDao.updateSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int update(WfReport wfReport) {
      Object[] objs = new Object[] {wfReport.getReportname(),
        wfReport.getReportid()};
      // The argument is an Object[], so this resolves to the inherited array update rather than
      // recursing into update(WfReport).
      return update(objs);
    }
  }

  /**
     * 删除对象的逻辑
     */
  protected static class WfReportDelete extends SqlUpdate {
    protected WfReportDelete(DataSource ds) {
      super(ds, WfReportJdbcDao.deleteSql);
      declareParameter(new SqlParameter(Types.VARCHAR));
    }

    public int delete(String reportid) {
      Object[] objs = new Object[] {reportid};
      return update(objs);
    }
  }
  /**
     * 查询对象的逻辑
     */
  protected static class WfReportQuery extends MappingSqlQuery {
    protected WfReportQuery(DataSource ds) {
      // No parameters are declared because search values are written into the SQL text as
      // literals.
      super(ds, WfReportJdbcDao.querySql);

    }

    protected Object mapRow(ResultSet rs, int rowNum)
      throws SQLException {
      WfReport wfReport = new WfReport();
      wfReport.setReportid(rs.getString("REPORTID"));
      wfReport.setFormid(rs.getString("FORMID"));
      wfReport.setFlowid(rs.getString("FLOWID"));
      wfReport.setReportname(rs.getString("REPORTNAME"));
      wfReport.setRange(rs.getString("RANGE"));
      return wfReport;
    }
  }

  protected static class WfReportQueryRight extends MappingSqlQuery {
    protected WfReportQueryRight(DataSource ds, String sql) {
      super(ds, sql);

    }

    protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
      // Each row maps to its first column as a string, so the result is a plain list of values.
      return rs.getString(1);
    }
  }

  /**
   * These four stay null until initDao runs, and the single-record methods call them directly.
   */
  private WfReportDelete deleter = null;
  private WfReportInsert inserter = null;
  private WfReportDetail finder = null;
  private WfReportUpdate updater = null;

  /**
   * Each object is created and compiled only when still null, so repeated calls reuse the compiled
   * statements.
   */
  protected void initDao() {
    if (deleter == null) {
      deleter = new WfReportDelete(getDataSource());
      deleter.compile();
    }
    if (inserter == null) {
      inserter = new WfReportInsert(getDataSource());
      inserter.compile();
    }
    if (finder == null) {
      finder = new WfReportDetail(getDataSource());
      finder.compile();
    }
    if (updater == null) {
      updater = new WfReportUpdate(getDataSource());
      updater.compile();

    }
  }
  /**
    * 删除WfReport
    * @param reportid String
    */
  public void deleteWfReport(String reportid){
    deleter.delete(reportid);
  }

  /**
   * 根据id获取一个WfReport
   *  @param reportid String
   */
  public WfReport getWfReport(String reportid) {
    return finder.load(reportid);
  }
  /**
    * 插入WfReport
    * @param wfReport WfReport
    */
  public WfReport insertWfReport(WfReport wfReport) {
    // The affected-row count is dropped and the same instance passed in is returned.
    inserter.insert(wfReport);
    return wfReport;
  }

  /**
    * 更新WfReport
    * @param wfReport WfReport
    */
  public WfReport updateWfReport(WfReport wfReport) {
    updater.update(wfReport);
    return wfReport;
  }

  /**
    * 获取所有的WfReport
    */
  public Page getAllWfReport(RowSelection rowSelection, Map map) {
    WfReportQuery queryer = new WfReportQuery(getDataSource());
    StringBuffer sb = new StringBuffer(queryer.getSql());
    String[] searchId = new String[5];
    String[] sa0 = (String[]) map.get("reportidSearch");
    if (sa0 != null) {
      searchId[0] = sa0[0];
    }
    String[] sa1 = (String[]) map.get("formidSearch");
    if (sa1 != null) {
      searchId[1] = sa1[0];
    }
    String[] sa2 = (String[]) map.get("flowidSearch");
    if (sa2 != null) {
      searchId[2] = sa2[0];
    }
    String[] sa3 = (String[]) map.get("reportnameSearch");
    if (sa3 != null) {
      searchId[3] = sa3[0];
    }
    String[] sa4 = (String[]) map.get("rangeSearch");
    if (sa4 != null) {
      searchId[4] = sa4[0];
    }
    boolean whFlag = false;
    // WHERE is written only when at least one filter is non-empty, so an all-empty map runs the
    // bare select.
    for (int i = 0; i < searchId.length; i++) {
      if (searchId[i] != null) {
        if (!searchId[i].equalsIgnoreCase("")) {
          whFlag = true;
          break;
        }
      }
    }
    if (whFlag) {
      sb.append(" WHERE ");
    }
    // andFlag puts AND before every clause after the first. For example, formidSearch {"F1"} and
    // rangeSearch {"2"} give "WHERE WF_REPORT.FORMID like '%F1%' AND WF_REPORT.RANGE like '%2%'".
    boolean andFlag = false;
    if (searchId[0] != null) {
      if (!searchId[0].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        // A search value with a quote, such as O'Neil, is written as '%O''Neil%'.
        sb.append("WF_REPORT.REPORTID like '%").append(escapeSql(searchId[0])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[1] != null) {
      if (!searchId[1].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.FORMID like '%").append(escapeSql(searchId[1])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[2] != null) {
      if (!searchId[2].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.FLOWID like '%").append(escapeSql(searchId[2])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[3] != null) {
      if (!searchId[3].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.REPORTNAME like '%").append(escapeSql(searchId[3])).append(
        "%'");
        andFlag = true;
      }
    }
    if (searchId[4] != null) {
      if (!searchId[4].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.RANGE like '%").append(escapeSql(searchId[4])).append("%'");
        andFlag = true;
      }
    }
    // The SQL must be replaced before compile so that the appended filters take part; rowSelection
    // then picks the page.
    queryer.setSql(sb.toString());
    queryer.setPageAble(true);
    queryer.compile();
    return queryer.executePage(rowSelection);
  }

  /**
   * 获取所有的WfReport
   */
  public List getAllWfReportNoPage(Map map) {
    WfReportQuery queryer = new WfReportQuery(getDataSource());
    StringBuffer sb = new StringBuffer(queryer.getSql());
    String[] searchId = new String[5];
    String[] sa0 = (String[]) map.get("formidSearch");
    if (sa0 != null) {
      searchId[0] = sa0[0];
      if (sa0[0].equals("0")){
          return FormObjectDao.getAllForm();
      }
    }
    String[] sa1 = (String[]) map.get("reportidSearch");
    if (sa1 != null) {
      searchId[1] = sa1[0];
    }
    String[] sa2 = (String[]) map.get("flowidSearch");
    if (sa2 != null) {
      searchId[2] = sa2[0];
    }
    String[] sa3 = (String[]) map.get("reportnameSearch");
    if (sa3 != null) {
      searchId[3] = sa3[0];
    }
    String[] sa4 = (String[]) map.get("rangeSearch");
    if (sa4 != null) {
      searchId[4] = sa4[0];
    }
    boolean whFlag = false;
    for (int i = 0; i < searchId.length; i++) {
      if (searchId[i] != null) {
        if (!searchId[i].equalsIgnoreCase("")) {
          whFlag = true;
          break;
        }
      }
    }
    if (whFlag) {
      sb.append(" WHERE ");
    }
    boolean andFlag = false;
    if (searchId[0] != null) {
      if (!searchId[0].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.FORMID like '%").append(escapeSql(searchId[0])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[1] != null) {
      if (!searchId[1].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.REPORTID like '%").append(escapeSql(searchId[1])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[2] != null) {
      if (!searchId[2].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.FLOWID like '%").append(escapeSql(searchId[2])).append("%'");
        andFlag = true;
      }
    }
    if (searchId[3] != null) {
      if (!searchId[3].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.REPORTNAME like '%").append(escapeSql(searchId[3])).append(
            "%'");
        andFlag = true;
      }
    }
    if (searchId[4] != null) {
      if (!searchId[4].equalsIgnoreCase("")) {
        if (andFlag) {
          sb.append(" AND ");
        }
        sb.append("WF_REPORT.RANGE like '%").append(escapeSql(searchId[4])).append("%'");
        andFlag = true;
      }
    }
    GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
    boolean isDocManager = false;
        try {
            // A failed role lookup is printed and leaves isDocManager false.
            String user = GetBspInfo.getBspInfo().getUserId();
            isDocManager = UserProvider.isHasRole(user, "WORKFLOWADMIN");
        } catch (Exception ex) {
            ex.printStackTrace();
        }



    queryer.setSql(sb.toString());
    queryer.setPageAble(true);
    queryer.compile();
    // Returns every matching row as a List of WfReport.
    return queryer.execute();
  }
    /**
     * The inner join keeps only reports that have at least one WF_REPORTDEFINE row. For example,
     * R1 on form F1 with define rows and R2 on F2 without them give {F1="1"}.
     */
    public Object getFoldersByParentWithRight() {
        boolean isDocManager = false;
        GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        try {

        String user = GetBspInfo.getBspInfo().getUserId();
             isDocManager = UserProvider.isHasRole(user, "WORKFLOWADMIN");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct FORMID from WF_REPORT A,WF_REPORTDEFINE B where ");
        sb.append("A.REPORTID=B.REPORTID");
        WfReportQueryRight qr = new WfReportQueryRight(getDataSource(), sb.
                toString());
        qr.compile();
        List list = qr.execute();
        Map map = new HashMap();
        for (int i = 0; i < list.size(); i++)
        {
            // DISTINCT already removes repeats, so each form id is put once, with "1" as a fixed
            // marker value.
            map.put(list.get(i), "1");
        }
        return map;
    }


}
