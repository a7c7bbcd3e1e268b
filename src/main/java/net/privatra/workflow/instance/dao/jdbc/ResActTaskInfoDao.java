/*
 * Reads workflow activity rows from the WF_ACT_LIST table and returns them as task objects, pages,
 * counts or maps. Each public method builds SQL text from the shared column list, adds the filters
 * found in its Map argument (quoting string values with escapeSql) and an ORDER BY from
 * orderByClause. It then creates one of the two inner query classes, compiles it and runs it. Both
 * query classes declare exactly two TIMESTAMP parameters, so every SQL text given to them must
 * hold exactly two placeholders, bound in start-then-end order, and a null bound is replaced by
 * the WfContainer default. The e-document count instead runs a parameterless SqlFunction.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilDateTime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlFunction;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.instance.ResActTaskInfo;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.wfclient.start.WfContainer;

public class ResActTaskInfoDao extends BaseJdbcDao implements IResActTaskInfoDao {
    /**
     * 获取查询用语句
     */
    public String getQuerySql() {
        // Builds the common SELECT plus a WHERE holding the only two placeholders, both on
        // PRO_STARTED_TIME. Callers therefore append further conditions starting with " AND ", and
        // must pass the start bound first and the end bound second.
        StringBuffer sql = new StringBuffer();
        sql.append(this.getCommonQuerySql());
        sql.append(" WHERE PRO_STARTED_TIME >=? ");
        sql.append(" AND ");
        sql.append(" PRO_STARTED_TIME <=? ");
        return sql.toString();
    }

    public String getCommonQuerySql() {
        StringBuffer sql = new StringBuffer();
        // Each column listed here is read by name in ResActTaskInfoQuery.mapRow, so adding or
        // removing a column needs a matching change there. No WHERE is included, so callers add
        // their own.
        sql.append("SELECT ");
        sql.append("PROCESS_ID");
        sql.append(",");
        sql.append("PRIORITY");
        sql.append(",");
        sql.append("RESOURCE_REQ_ID");
        sql.append(",");
        sql.append("RESOURCE_REQ_NAME");
        sql.append(",");
        sql.append("PROCESS_NAME");
        sql.append(",");
        sql.append("PRO_DESCRIPTION");
        sql.append(",");
        sql.append("PRO_CURRENT_STATE");
        sql.append(",");
        sql.append("PRO_STARTED_TIME");
        sql.append(",");
        sql.append("ACTIVITY_ID");
        sql.append(",");
        sql.append("ACT_DEFINITION_ID");
        sql.append(",");
        sql.append("ACT_CURRENT_STATE");
        sql.append(",");
        sql.append("ACTIVITY_NAME");
        sql.append(",");
        sql.append("FORM_ID");
        sql.append(",");
        sql.append("SOURCE_REFERENCE_ID");
        sql.append(",");
        sql.append("PREVIOUS_ACTIVITY");
        sql.append(",");
        sql.append("PREVIOUS_ACTIVITY_NAME");
        sql.append(",");
        sql.append("PREVIOUS_RESOURCE");
        sql.append(",");
        sql.append("PREVIOUS_RESOURCE_NAME");
        sql.append(",");
        sql.append("USER_ID");
        sql.append(",");
        sql.append("PROCESS_TYPE");
        sql.append(",");
        sql.append("PROCESS_RESERVE_TYPE_ID");
        sql.append(",");
        sql.append("USER_TYPE");
        sql.append(",");
        sql.append("CREATE_TIME");
        sql.append(",");
        sql.append("PRO_DEFINITION_ID");
        sql.append(",");
        sql.append("CUR_USER_ID");
        sql.append(",");
        sql.append("CUR_USER_NAME");
        sql.append(",");
        sql.append("RESOURCE_TYPE");
        sql.append(",");
        sql.append("FROM_DATE");
        sql.append(",");
        sql.append("STATUS_ID");
        sql.append(",");
        sql.append("READ_MARK");
        sql.append(",");
        sql.append("MGR_NAME");
        // The trailing space lets callers append " WHERE ..." directly without joining words.
        sql.append(" FROM WF_ACT_LIST ");
        return sql.toString();
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so a'b becomes a''b; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the ORDER BY clause from the requested sort column(s) and direction,
     * falling back to the default ordering when they are missing or not plain
     * column names and ASC/DESC.
     */
    private static String orderByClause(String sortName, String sortType) {
        // Both sort name and sort type must be non-blank. The name must be one or more identifiers
        // (letters, digits, underscore and dots, not starting with a digit) separated by commas,
        // and the type must be ASC or DESC in any case. Any other input falls through to the
        // default ordering.
        if (sortName == null || sortName.trim().equals("")
            || sortType == null || sortType.trim().equals("")
            || !sortName.trim().matches(
                    "[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*")
            || !(sortType.trim().equalsIgnoreCase("ASC")
                 || sortType.trim().equalsIgnoreCase("DESC"))) {
            // Default order, used when the caller's sort request is absent or rejected: newest
            // process id first, then creation time, then from date.
            return " ORDER BY PROCESS_ID DESC,CREATE_TIME DESC,FROM_DATE DESC ";
        }
        // The direction follows the whole list, so it binds only to the last column:
        // "PROCESS_NAME, CREATE_TIME" with "asc" yields " ORDER BY PROCESS_NAME, CREATE_TIME asc",
        // leaving PROCESS_NAME in the database's default direction.
        return " ORDER BY " + sortName.trim() + " " + sortType.trim();
    }

    /**
     * Runs a grouped count query and turns each row into a Map from column name to string value,
     * using the column names passed to the constructor.
     */
    protected class TaskInfoCountQuery extends MappingSqlQuery {
        /**
         * Names both the result columns read and the keys of each row map; the constructor
         * replaces this initial empty list.
         */
        List columns = new ArrayList();

        protected TaskInfoCountQuery(DataSource ds, String sql, List cols) {
            super(ds, sql);
            // Two timestamp placeholders are declared here, matching the FROM_DATE range the count
            // methods put in their SQL.
            declareParameter(new SqlParameter(Types.TIMESTAMP));
            declareParameter(new SqlParameter(Types.TIMESTAMP));
            this.columns = cols;
        }

        /**
         * Every listed column is read with getString, so a count such as TASK_COUNT comes back as
         * text. Each name must match a selected column or alias.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            Map m = new HashMap();
            for (int i = 0; i < columns.size(); i++) {
                String colName = (String) columns.get(i);
                m.put(colName, rs.getString(colName));
            }
            return m;
        }

        /**
         * Fills a null start or end with WfContainer's default bound before binding. For example,
         * loadAll(null, t) binds the default start and t.
         */
        public List loadAll(Timestamp startTime, Timestamp endTime) {
            return execute(new Object[] {
                (startTime == null ? WfContainer.getStartTime() : startTime),
                (endTime == null ? WfContainer.getEndTime() : endTime)
            });
        }
    } // class TaskInfoCountQuery

    /**
     * Runs SQL built on getCommonQuerySql and maps each row to a ResActTaskInfo, either as a full
     * list or as a page.
     */
    protected class ResActTaskInfoQuery extends MappingSqlQuery {
        protected ResActTaskInfoQuery(DataSource ds, String sql) {
            super(ds, sql);
            declareParameter(new SqlParameter(Types.TIMESTAMP));
            declareParameter(new SqlParameter(Types.TIMESTAMP));
        }

        /**
         * getLong returns 0 for a SQL NULL in PRIORITY or READ_MARK. The three timestamp columns
         * are dereferenced directly, so each must be non-null in every returned row, or a
         * NullPointerException is thrown.
         */
        protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
            ResActTaskInfo t = null;
            t = new ResActTaskInfo();
            t.setProcessId(rs.getString("PROCESS_ID"));
            t.setPriority(rs.getLong("PRIORITY"));
            t.setResourceReqId(rs.getString("RESOURCE_REQ_ID"));
            t.setResourceReqName(rs.getString("RESOURCE_REQ_NAME"));
            t.setProcessName(rs.getString("PROCESS_NAME"));
            t.setProDescription(rs.getString("PRO_DESCRIPTION"));
            t.setProCurrentState(rs.getString("PRO_CURRENT_STATE"));
            // Stored as epoch milliseconds through Timestamp.getTime().
            t.setProStartedTime(rs.getTimestamp("PRO_STARTED_TIME").getTime());
            t.setActivityId(rs.getString("ACTIVITY_ID"));
            t.setActDefinitionId(rs.getString("ACT_DEFINITION_ID"));
            t.setActCurrentState(rs.getString("ACT_CURRENT_STATE"));
            t.setActivityName(rs.getString("ACTIVITY_NAME"));
            t.setFormId(rs.getString("FORM_ID"));
            t.setSourceReferenceId(rs.getString("SOURCE_REFERENCE_ID"));
            t.setPreviousActivity(rs.getString("PREVIOUS_ACTIVITY"));
            t.setPreviousActivityName(rs.getString("PREVIOUS_ACTIVITY_NAME"));
            t.setPreviousResource(rs.getString("PREVIOUS_RESOURCE"));
            t.setPreviousResourceName(rs.getString("PREVIOUS_RESOURCE_NAME"));
            t.setUserId(rs.getString("USER_ID"));
            t.setProcessType(rs.getString("PROCESS_TYPE"));
            t.setProcessReserveTypeId(rs.getString("PROCESS_RESERVE_TYPE_ID"));
            t.setUserType(rs.getString("USER_TYPE"));
            t.setActCreateTime(rs.getTimestamp("CREATE_TIME").getTime());
            t.setProDefinitionId(rs.getString("PRO_DEFINITION_ID"));
            t.setCurUserId(rs.getString("CUR_USER_ID"));
            t.setCurUserName(rs.getString("CUR_USER_NAME"));
            t.setResourceType(rs.getString("RESOURCE_TYPE"));
            t.setFromDate(rs.getTimestamp("FROM_DATE").getTime());
            t.setStatusId(rs.getString("STATUS_ID"));
            t.setReadMark(rs.getLong("READ_MARK"));
            t.setMgrName(rs.getString("MGR_NAME"));
            return t;
        }

        /**
         * Returns every matching row, binding the two bounds in order and substituting the
         * WfContainer defaults for null.
         */
        public List loadAll(Timestamp startTime, Timestamp endTime) {
            return execute(new Object[] {
                (startTime == null ? WfContainer.getStartTime() : startTime),
                (endTime == null ? WfContainer.getEndTime() : endTime)
            });
        }

        /**
         * Runs the same query through executePage with the caller's RowSelection; callers switch
         * paging on with setPageAble(true) before compiling.
         */
        public Page execute(RowSelection selection, Timestamp startTime,
                            Timestamp endTime) {
            return executePage(selection,
                               new Object[] {
                (startTime == null ? WfContainer.getStartTime() : startTime),
                (endTime == null ? WfContainer.getEndTime() : endTime)
            });
        }

    } // class ResActTaskInfoQuery

    /**
     * initDao
     */
    protected void initDao() {
    }

    /**
     *
     * @param whereSql String
     * @return List
     */
    public List queryAllByWhereSql(String whereSql) {
        // Passing null bounds makes the query use WfContainer's default start and end times.
        return this.queryAllByWhereSql(whereSql, null, null);
    }

    /**
     *
     * @param whereSql String
     * @param startTime Timestamp
     * @param endTime Timestamp
     * @return List
     */
    public List queryAllByWhereSql(String whereSql, Timestamp startTime,
                                   Timestamp endTime) {
        // The caller's fragment follows the two PRO_STARTED_TIME placeholders. Since only those
        // two parameters are bound, the fragment must hold its values inline, not as extra
        // placeholders.
        String sql = getQuerySql();
        if (whereSql != null && !whereSql.trim().equals("")) {
            sql += (" AND " + whereSql);
        }
        ResActTaskInfoQuery queryer = new ResActTaskInfoQuery(
                getDataSource(), sql);
        // The query is compiled after its parameters are declared and before it is run.
        queryer.compile();
        return queryer.loadAll(startTime, endTime);
    }

    /**
     * Counts open work for one user grouped by PROCESS_TYPE. It returns maps with PROCESS_TYPE and
     * TASK_COUNT as strings, filtered by the FROM_DATE range, USER_ID, and optionally USER_TYPE
     * and PROCESS_TYPE taken from the map.
     */
    public List countWithType(Map m) {
        StringBuffer sql = new StringBuffer();
        String userId = (String) m.get("USER_ID");
        String userType = (String) m.get("USER_TYPE");
        String startTime = (String) m.get("START_TIME");
        String endTime = (String) m.get("END_TIME");
        String processType = (String) m.get("PROCESS_TYPE");
        // For "responsible", every row counts; otherwise each process counts once. A process with
        // three rows gives TASK_COUNT 3 in the first case and 1 in the second.
        if ("responsible".equals(userType)) {
            sql.append(" SELECT PROCESS_TYPE,COUNT(1) AS TASK_COUNT FROM WF_ACT_LIST ");
        } else {
            sql.append(
                    " SELECT PROCESS_TYPE,COUNT(DISTINCT PROCESS_ID) AS TASK_COUNT FROM WF_ACT_LIST ");
        }
        // Rows whose process is in any of the three closed states are excluded.
        sql.append(
                " WHERE  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        // A blank or missing START_TIME or END_TIME becomes null, which loadAll replaces with the
        // WfContainer default.
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);
        // These are the only placeholders in this SQL, matching the two parameters
        // TaskInfoCountQuery declares.
        sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

        // USER_ID is always applied. A missing value appends the text null, so the SQL compares
        // against the string 'null'.
        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' ");
        if (userType != null && !userType.trim().equals("")) {
            sql.append(" AND USER_TYPE= '").append(escapeSql(userType)).append("' ");
        }

        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE='").append(escapeSql(processType)).append("' ");
        }
        sql.append(" GROUP BY PROCESS_TYPE ");
        // These names must equal the selected column and alias names, because mapRow reads them
        // from the result set.
        List columns = new ArrayList();
        columns.add("PROCESS_TYPE");
        columns.add("TASK_COUNT");
        TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(),
                sql.toString(), columns);
        tc.compile();
        return tc.loadAll(t_startTime, t_endTime);
    }

    /**
     * Like countWithType but grouped by PRO_DEFINITION_ID. MAX(PROCESS_NAME) supplies one name per
     * group, because a column outside GROUP BY must be aggregated. PROCESS_TYPE, when given,
     * narrows the rows.
     */
    public List countWithProcess(Map m) {
        StringBuffer sql = new StringBuffer();
        String processType = (String) m.get("PROCESS_TYPE");
        String userId = (String) m.get("USER_ID");
        String userType = (String) m.get("USER_TYPE");
        String startTime = (String) m.get("START_TIME");
        String endTime = (String) m.get("END_TIME");

        if ("responsible".equals(userType)) {
            sql.append(
                    " SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(1) AS TASK_COUNT FROM WF_ACT_LIST ");
        } else {
            sql.append(
                    " SELECT PRO_DEFINITION_ID,MAX(PROCESS_NAME) AS PROCESS_NAME,COUNT(DISTINCT PROCESS_ID) AS TASK_COUNT FROM WF_ACT_LIST ");
        }
        sql.append(
                " WHERE PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);
        sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' ");
        if (userType != null && !userType.trim().equals("")) {
            sql.append(" AND USER_TYPE= '").append(escapeSql(userType)).append("' ");
        }
        sql.append(" GROUP BY PRO_DEFINITION_ID ");
        List columns = new ArrayList();
        columns.add("PRO_DEFINITION_ID");
        columns.add("PROCESS_NAME");
        columns.add("TASK_COUNT");
        TaskInfoCountQuery tc = new TaskInfoCountQuery(getDataSource(),
                sql.toString(), columns);
        tc.compile();
        return tc.loadAll(t_startTime, t_endTime);
    }

    /**
     * Returns one page of open rows where the user appears with USER_TYPE 'history', with
     * FROM_DATE limited to the given range. Optional filters are process type and a
     * comma-separated list of process definition ids, and the caller's sort is applied.
     */
    public Page getYiBanList(RowSelection rowSelection, Map map) {
        StringBuffer sql = new StringBuffer();
        // "1=1" lets every following condition begin with AND, whatever filters are present.
        sql.append(this.getCommonQuerySql()).append(" WHERE 1=1 ");
        sql.append(
                " AND  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String proDefId = (String) map.get("PRO_DEFINITION_ID");
        String userId = (String) map.get("USER_ID");
        String startTime = (String) map.get("START_TIME");
        String endTime = (String) map.get("END_TIME");
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);
        sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");

        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='history' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        if (proDefId != null && !proDefId.trim().equals("")) {
            // The '-1' seed keeps the IN list non-empty when the value is only commas. For
            // example, "a,b" gives IN ('-1','a','b') and ",," gives IN ('-1').
            StringTokenizer procs = new StringTokenizer(proDefId, ",");
            sql.append(" AND PRO_DEFINITION_ID  IN ('-1'");
            while (procs.hasMoreTokens()) {
                sql.append(",'").append(escapeSql(procs.nextToken())).append("'");
            }
            sql.append(") ");
        }
        String sortName = (String) map.get("sortName");
        String sortType = (String) map.get("sortType");
        sql.append(orderByClause(sortName, sortType));
        ResActTaskInfoQuery tc = new ResActTaskInfoQuery(getDataSource(),
                sql.toString());
        // Paging must be enabled before compile so that execute(selection, ...) returns a Page.
        tc.setPageAble(true);
        tc.compile();
        return tc.execute(rowSelection, t_startTime, t_endTime);
    } // getYiBanList(RowSelection rowSelection, Map map)

    /**
     * Same filters as the paged variant, but loads all rows and trims them in memory.
     */
    public List getYiBanList(int size, Map map) {
        StringBuffer sql = new StringBuffer();
        sql.append(this.getCommonQuerySql()).append(" WHERE 1=1 ");
        sql.append(
                " AND  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String proDefId = (String) map.get("PRO_DEFINITION_ID");
        String userId = (String) map.get("USER_ID");
        String startTime = (String) map.get("START_TIME");
        String endTime = (String) map.get("END_TIME");
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);
        sql.append(" AND FROM_DATE>=? AND FROM_DATE<=? ");
        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='history' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        if (proDefId != null && !proDefId.trim().equals("")) {
            StringTokenizer procs = new StringTokenizer(proDefId, ",");
            sql.append(" AND PRO_DEFINITION_ID  IN ('-1'");
            while (procs.hasMoreTokens()) {
                sql.append(",'").append(escapeSql(procs.nextToken())).append("'");
            }
            sql.append(") ");
        }
        String sortName = (String) map.get("sortName");
        String sortType = (String) map.get("sortType");
        sql.append(orderByClause(sortName, sortType));
        ResActTaskInfoQuery tc = new ResActTaskInfoQuery(getDataSource(),
                sql.toString());
        tc.setPageAble(false);
        tc.compile();
        List list = tc.loadAll(t_startTime, t_endTime);
        // A positive size below the row count keeps only the first size rows: 10 of 25 returns
        // rows 0 to 9. Zero, a negative size or one at least the list length returns the whole
        // list. subList returns a view backed by the loaded list.
        if (size > 0 && size < list.size()) {
            return list.subList(0, size);
        }
        return list;
    } // getYiBanList(int size,Map map)

    /**
     *
     * 加上是否阅读标志
     *
     * @param rowSelection RowSelection
     * @param map Map
     * @return Page
     */
    public Page getMonitorList(RowSelection rowSelection, Map map) {
        // Open rows where the user has USER_TYPE 'responsible'. Because the base is getQuerySql,
        // the time bounds apply to PRO_STARTED_TIME, not FROM_DATE. READMARK, when non-blank, also
        // filters READ_MARK.
        StringBuffer sql = new StringBuffer();
        sql.append(this.getQuerySql());
        sql.append(
                " AND  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String proDefId = (String) map.get("PRO_DEFINITION_ID");
        String userId = (String) map.get("USER_ID");
        String readMark = (String) map.get("READMARK");
        String startTime = (String) map.get("START_TIME");
        String endTime = (String) map.get("END_TIME");
        System.out.println("startTime=" + startTime + "endTime=" + endTime);
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);

        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='responsible' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        if (proDefId != null && !proDefId.trim().equals("")) {
            StringTokenizer procs = new StringTokenizer(proDefId, ",");
            sql.append(" AND PRO_DEFINITION_ID  IN ('-1'");
            while (procs.hasMoreTokens()) {
                sql.append(",'").append(escapeSql(procs.nextToken())).append("'");
            }
            sql.append(") ");
        }
        // No leading space is needed: each earlier clause ends with a space.
        if (readMark != null && !"".equals(readMark.trim())) {
            sql.append("AND READ_MARK='").append(escapeSql(readMark)).append("'");
        }
        String sortName = (String) map.get("sortName");
        String sortType = (String) map.get("sortType");
        sql.append(orderByClause(sortName, sortType));
        ResActTaskInfoQuery tc = new ResActTaskInfoQuery(getDataSource(),
                sql.toString());
        tc.setPageAble(true);
        tc.compile();
        return tc.execute(rowSelection, t_startTime, t_endTime);
    }

    /**
     * Non-paged form of getMonitorList; it loads every match and then keeps at most size rows when
     * size is positive.
     */
    public List getMonitorList(int size, Map map) {
        StringBuffer sql = new StringBuffer();
        sql.append(this.getQuerySql());
        sql.append(
                " AND  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String proDefId = (String) map.get("PRO_DEFINITION_ID");
        String userId = (String) map.get("USER_ID");
        String readMark = (String) map.get("READMARK");
        String startTime = (String) map.get("START_TIME");
        String endTime = (String) map.get("END_TIME");
        System.out.println("startTime=" + startTime + "endTime=" + endTime);
        Timestamp t_startTime = (startTime == null || startTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(startTime);
        Timestamp t_endTime = (endTime == null || endTime.trim().equals("")) ? null : UtilDateTime.
                toTimestamp(endTime);

        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='responsible' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        if (proDefId != null && !proDefId.trim().equals("")) {
            StringTokenizer procs = new StringTokenizer(proDefId, ",");
            sql.append(" AND PRO_DEFINITION_ID  IN ('-1'");
            while (procs.hasMoreTokens()) {
                sql.append(",'").append(escapeSql(procs.nextToken())).append("'");
            }
            sql.append(") ");
        }
        if (readMark != null && !"".equals(readMark.trim())) {
            sql.append("AND READ_MARK='").append(escapeSql(readMark)).append("'");
        }
        String sortName = (String) map.get("sortName");
        String sortType = (String) map.get("sortType");
        sql.append(orderByClause(sortName, sortType));
        ResActTaskInfoQuery tc = new ResActTaskInfoQuery(getDataSource(),
                sql.toString());
        tc.setPageAble(false);
        tc.compile();
        List list = tc.loadAll(t_startTime, t_endTime);
        if (size > 0 && size < list.size()) {
            return list.subList(0, size);
        }
        return list;
    } // getMonitorList(int size,Map map)

    /**
     * Returns the number of distinct open processes for the user with USER_TYPE 'history', with no
     * time bounds. Results can be narrowed by process type and by pairs of definition id and
     * reserve type.
     */
    public int countEdocYiBanTaskInfo(Map map) {
        StringBuffer sql = new StringBuffer();
        sql.append(
                "SELECT COUNT(DISTINCT PROCESS_ID) FROM WF_ACT_LIST WHERE ");
        sql.append(
                "   PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String userId = (String) map.get("USER_ID");
        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='history' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }

        // EDOC_TYPE_LIST must be present, since its size() is called. Each entry adds one pair, so
        // two entries give (PRO_DEFINITION_ID='x' AND PROCESS_RESERVE_TYPE_ID='y') OR (...). An
        // empty list adds no condition.
        List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
        StringBuffer edocSql = new StringBuffer("");
        for (int i = 0; i < edocTypeList.size(); i++) {
            Map m = (Map) edocTypeList.get(i);
            String proDefId = (String) m.get("PRO_DEFINITION_ID");
            String edocType = (String) m.get("EDOC_TYPE");
            if (i > 0) {
                edocSql.append(" OR ");
            }
            edocSql.append(" (PRO_DEFINITION_ID='").append(escapeSql(proDefId)).append(
                    "' AND PROCESS_RESERVE_TYPE_ID='").append(escapeSql(edocType)).append(
                    "')");
        }
        if (!edocSql.toString().trim().equals("")) {
            sql.append(" AND (").append(edocSql.toString()).append(") ");
        }

        // The SQL has no placeholders, so run() takes no arguments and returns the single count
        // value.
        SqlFunction sf = new SqlFunction(getDataSource(), sql.toString());
        sf.compile();
        return sf.run();
    }

    /**
     * Runs the same filters as countEdocYiBanTaskInfo, with the default PRO_STARTED_TIME range and
     * the caller's sort. Each row is then returned as a map enriched by WFClientUtils instead of
     * as a ResActTaskInfo.
     */
    public List getEdocYiBanList(Map map) {
        StringBuffer sql = new StringBuffer();
        sql.append(this.getQuerySql());
        sql.append(
                " AND  PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ");
        String processType = (String) map.get("PROCESS_TYPE");
        String userId = (String) map.get("USER_ID");
        sql.append(" AND USER_ID= '").append(escapeSql(userId)).append("' AND USER_TYPE='history' ");
        if (processType != null && !processType.trim().equals("")) {
            sql.append(" AND PROCESS_TYPE= '").append(escapeSql(processType)).append("' ");
        }
        List edocTypeList = (List) map.get("EDOC_TYPE_LIST");
        StringBuffer edocSql = new StringBuffer("");
        for (int i = 0; i < edocTypeList.size(); i++) {
            Map m = (Map) edocTypeList.get(i);
            String proDefId = (String) m.get("PRO_DEFINITION_ID");
            String edocType = (String) m.get("EDOC_TYPE");
            if (i > 0) {
                edocSql.append(" OR ");
            }
            edocSql.append(" (PRO_DEFINITION_ID='").append(escapeSql(proDefId)).append(
                    "' AND PROCESS_RESERVE_TYPE_ID='").append(escapeSql(edocType)).append(
                    "')");
        }
        if (!edocSql.toString().trim().equals("")) {
            sql.append(" AND (").append(edocSql.toString()).append(") ");
        }

        String sortName = (String) map.get("sortName");
        String sortType = (String) map.get("sortType");
        sql.append(orderByClause(sortName, sortType));
        ResActTaskInfoQuery tc = new ResActTaskInfoQuery(getDataSource(),
                sql.toString());
        tc.compile();
        // Both bounds are null, so the WfContainer default start and end times are always used
        // here.
        List list = tc.loadAll(null, null);
        List mList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ResActTaskInfo ti = (ResActTaskInfo) list.get(i);
            // Each task is turned into a map, then getReserveData is given the row's form id,
            // source reference id and process type along with that map.
            Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
            WFClientUtils.getReserveData(ti.getFormId(),
                                         ti.getSourceReferenceId(),
                                         ti.getProcessType(), mapRow);
            String subject = (String) mapRow.get("SUBJECT");
            // When the map has no non-blank SUBJECT, its sysProcessName value is copied into
            // SUBJECT, so each returned map has a SUBJECT entry.
            if (subject == null || subject.trim().equals("")) {
                mapRow.put("SUBJECT", mapRow.get("sysProcessName"));
            }
            mList.add(mapRow);
        }
        return mList;
    }

} // class ResActTaskInfoDao
