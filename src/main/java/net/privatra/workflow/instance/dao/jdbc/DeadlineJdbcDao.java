/*
 * Stores and retrieves WF_DEADLINE rows, each identified by DEADLINE_ID and tied to a process and
 * an activity, as Deadline objects. Static builders assemble the SQL strings, and nested
 * MappingSqlQuery and SqlUpdate subclasses bind them with positional typed parameters. initDao
 * creates and compiles the lookup, insert and update operations once for reuse, so the methods
 * that hand off to them need it to have run. Deletes and the list queries instead append a WHERE
 * clause to a base statement, then build, compile and run a new operation per call, declaring one
 * VARCHAR parameter per placeholder.
 */
package net.privatra.workflow.instance.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.Deadline;
import net.privatra.workflow.instance.dao.IDeadlineDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeadlineJdbcDao extends BaseJdbcDao implements IDeadlineDao {
	private static Log log = LogFactory.getLog(DeadlineJdbcDao.class);

	/**
	 * These are initialized in declaration order when the class loads, ahead of any nested
	 * constructor that reads them.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/** 获取插入SQL语句 */
	public static String getInsertSql() {
		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO WF_DEADLINE (");
		sb.append("DEADLINE_ID");
		sb.append(",");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append(",");
		sb.append("TIME_LIMIT");
		sb.append(",");
		sb.append("EXCEPTION_NAME");
		sb.append(",");
		sb.append("IS_SYNC");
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
		sb.append(",");
		sb.append("?");
		sb.append(")");
		return sb.toString();
	}

	/** 获取删除SQL语句 */
	public static String getDeleteSql() {
		StringBuffer sb = new StringBuffer();
		// This statement has no condition of its own; each delete method below appends its own
		// WHERE clause, because running this text as it stands would target the whole table.
		sb.append("DELETE FROM WF_DEADLINE ");
		return sb.toString();
	}

	/** 获取获取详细信息SQL语句 */
	public static String getDetailSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("DEADLINE_ID");
		sb.append(",");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append(",");
		sb.append("TIME_LIMIT");
		sb.append(",");
		sb.append("EXCEPTION_NAME");
		sb.append(",");
		sb.append("IS_SYNC");
		// Selects by the DEADLINE_ID value only; DeadlineDetail declares the single VARCHAR
		// parameter for it.
		sb.append(" FROM WF_DEADLINE WHERE ");
		sb.append("DEADLINE_ID");
		sb.append("=?");
		return sb.toString();
	}

	/** 获取获取更新SQL语句 */
	public static String getUpdateSql() {
		StringBuffer sb = new StringBuffer();
		// The five SET placeholders come before the WHERE key, so DeadlineUpdate binds DEADLINE_ID
		// last.
		sb.append("UPDATE WF_DEADLINE SET ");
		sb.append("PROCESS_ID");
		sb.append("=?");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append("=?");
		sb.append(",");
		sb.append("TIME_LIMIT");
		sb.append("=?");
		sb.append(",");
		sb.append("EXCEPTION_NAME");
		sb.append("=?");
		sb.append(",");
		sb.append("IS_SYNC");
		sb.append("=?");
		sb.append(" WHERE ");
		sb.append("DEADLINE_ID");
		sb.append("=?");
		return sb.toString();
	}

	/** 获取获取查询SQL语句 */
	public static String getQuerySql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("DEADLINE_ID");
		sb.append(",");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("ACTIVITY_ID");
		sb.append(",");
		sb.append("TIME_LIMIT");
		sb.append(",");
		sb.append("EXCEPTION_NAME");
		sb.append(",");
		sb.append("IS_SYNC");
		// Lists the same six columns as the detail query but without a condition;
		// queryAllByProcessId appends one after the trailing space.
		sb.append(" FROM WF_DEADLINE ");
		return sb.toString();
	}


	protected static class DeadlineDetail extends MappingSqlQuery {
		protected DeadlineDetail(DataSource ds) {
			super(ds, detailSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
		}

		/**
		 * Under JDBC rules getLong returns 0 for a NULL TIME_LIMIT, so a missing limit reads back
		 * as 0; IS_SYNC is kept as a string.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Deadline d = new Deadline();
			d.setDeadlineId(rs.getString("DEADLINE_ID"));
			d.setProcessId(rs.getString("PROCESS_ID"));
			d.setActivityId(rs.getString("ACTIVITY_ID"));
			d.setTimeLimit(rs.getLong("TIME_LIMIT"));
			d.setExceptionName(rs.getString("EXCEPTION_NAME"));
			d.setSynchronous(rs.getString("IS_SYNC"));
			return d;
		}

		public Deadline load(String deadlineId) {

			// Passes the id as the only positional value and casts the single mapped row to
			// Deadline.
			return (Deadline) findObject(new Object[] { deadlineId });
		}
	}

	protected static class DeadlineQuery extends MappingSqlQuery {
		protected DeadlineQuery(DataSource ds, String sql) {
			super(ds, sql);

		}

		/**
		 * paramCount must equal the number of ? marks in sql, because each declared VARCHAR
		 * parameter binds one placeholder in order; the two-argument constructor is for SQL that
		 * has none.
		 */
		protected DeadlineQuery(DataSource ds, String sql, int paramCount) {
			super(ds, sql);
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter((Types.VARCHAR)));
			}
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Deadline d = new Deadline();
			d.setDeadlineId(rs.getString("DEADLINE_ID"));
			d.setProcessId(rs.getString("PROCESS_ID"));
			d.setActivityId(rs.getString("ACTIVITY_ID"));
			d.setTimeLimit(rs.getLong("TIME_LIMIT"));
			d.setExceptionName(rs.getString("EXCEPTION_NAME"));
			d.setSynchronous(rs.getString("IS_SYNC"));
			return d;
		}

		public List loadAll() {
			return execute();
		}

		public List loadAll(Object[] params) {
			return execute(params);
		}
	}

	protected static class DeadlineInsert extends SqlUpdate {
		protected DeadlineInsert(DataSource ds) {
			super(ds, insertSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.NUMERIC)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.CHAR)));
		}

		public int insert(Deadline d) {
			// The long time limit is passed as its decimal string under a NUMERIC parameter, so
			// 3600000 becomes "3600000"; the value order follows the insert column list.
			Object[] objs = new Object[] { d.getDeadlineId(),
					d.getProcessId(), d.getActivityId(),
					String.valueOf(d.getTimeLimit()), d.getExceptionName(),
					d.getSynchronous() };
			return update(objs);
		}
	}

	protected static class DeadlineUpdate extends SqlUpdate {
		protected DeadlineUpdate(DataSource ds) {
			super(ds, updateSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.NUMERIC)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.CHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
		}

		public int update(Deadline d) {
			// Ordered to match updateSql: the five new column values first, then the deadline id
			// for the WHERE clause.
			Object[] objs = new Object[] { d.getProcessId(), d.getActivityId(),
					String.valueOf(d.getTimeLimit()), d.getExceptionName(),
					d.getSynchronous(), d.getDeadlineId() };
			return update(objs);
		}
	}

	protected static class DeadlineDelete extends SqlUpdate {

		/** 直接在deleteSql后面拼写删除条件 */
		protected DeadlineDelete(DataSource ds, String sql) {
			super(ds, sql);
		}

		/**
		 * Declares paramCount VARCHAR parameters, so the caller's SQL must hold exactly that many
		 * placeholders, bound in order.
		 */
		protected DeadlineDelete(DataSource ds, String sql, int paramCount) {
			super(ds, sql);
			for (int i = 0; i < paramCount; i++) {
				declareParameter(new SqlParameter((Types.VARCHAR)));
			}
		}

		public int delete() {
			return update();
		}

		public int delete(Object[] params) {
			return update(params);
		}
	}

	/**
	 * initDao fills only the first three; the delete methods each build a local DeadlineDelete,
	 * which hides this field by name.
	 */
	private DeadlineDetail finder = null;
	private DeadlineInsert inserter = null;
	private DeadlineUpdate updater = null;
	private DeadlineDelete deleter = null;

	/**
	 * The null checks let a second call keep the compiled operations; getDeadline, insertDeadline
	 * and updateDeadline depend on these fields being set first.
	 */
	protected void initDao() {
		// 初始化查找
		if (finder == null) {
			finder = new DeadlineDetail(getDataSource());
			finder.compile();
		}
		// 初始化插入
		if (inserter == null) {
			inserter = new DeadlineInsert(getDataSource());
			inserter.compile();
		}
		// 初始化更新
		if (updater == null) {
			updater = new DeadlineUpdate(getDataSource());
			updater.compile();
		}

	}

	/** 删除 */
	public void deleteDeadline(String deadlineId) {
		// Builds DELETE FROM WF_DEADLINE  WHERE DEADLINE_ID=? together with a one-parameter delete
		// operation, compiled anew on each call.
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append(getDeleteSql()).append(" WHERE ")
				.append("DEADLINE_ID").append("=?");
		DeadlineDelete deleter = new DeadlineDelete(getDataSource(),
				sbWhere.toString(), 1);
		// 编译
		deleter.compile();
		deleter.delete(new Object[] { deadlineId });
	}

	/** 获取详细信息 */
	public Deadline getDeadline(String deadlineId) {
		return finder.load(deadlineId);
	}

	/** 插入记录 */
	public Deadline insertDeadline(Deadline deadline) {
		// Returns the caller's object unchanged; the row count from the insert is discarded.
		inserter.insert(deadline);
		return deadline;
	}

	/** 更新Deadline记录 */
	public Deadline updateDeadline(Deadline deadline) {
		// A deadline id that matches no row updates nothing, and that zero count is not passed
		// back to the caller.
		updater.update(deadline);
		return deadline;
	}

	/** 获取所有Deadline信息 */
	public List queryAll() {
		// A fresh query with no parameters is built on each call, so this method works without
		// initDao.
		DeadlineQuery queryer = new DeadlineQuery(getDataSource(),
				getQuerySql());
		queryer.compile();
		return queryer.loadAll();
	}

	/**
	 * 根据流程实例id删除Deadline
	 * 
	 * @param processId
	 *            流程实例id
	 */
	public void deleteDeadlineByProcessId(String processId) {
		StringBuilder sbWhere = new StringBuilder();
		// Removes every deadline of the process, whatever its activity.
		sbWhere.append(getDeleteSql()).append(" WHERE ")
				.append("PROCESS_ID").append("=?");
		DeadlineDelete deleter = new DeadlineDelete(getDataSource(),
				sbWhere.toString(), 1);
		// 编译
		deleter.compile();
		deleter.delete(new Object[] { processId });
	}

	/**
	 * 根据流程实例id以及活动id删除Deadline
	 * 
	 * @param processId
	 *            流程实例id
	 * @param activityId
	 *            活动id
	 */
	public void deleteDeadline(String processId, String activityId) {
		// For processId p1 and activityId a1, the statement becomes DELETE FROM WF_DEADLINE  WHERE
		// PROCESS_ID=? AND ACTIVITY_ID=? with the values p1 and then a1; the count 2 passed below
		// must match the two placeholders.
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append(getDeleteSql()).append(" WHERE ")
				.append("PROCESS_ID").append("=?");
		sbWhere.append(" AND ").append("ACTIVITY_ID")
				.append("=?");
		DeadlineDelete deleter = new DeadlineDelete(getDataSource(),
				sbWhere.toString(), 2);
		// 编译
		deleter.compile();
		deleter.delete(new Object[] { processId, activityId });
	}

	/**
	 * 根据流程实例id查询所有Deadline
	 * 
	 * @param processId
	 *            流程实例id
	 * @return 所有Deadline
	 */
	public List queryAllByProcessId(String processId) {
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append(getQuerySql()).append(" WHERE ")
				.append("PROCESS_ID").append("=?");

		// The count 1 declares one VARCHAR parameter for the single PROCESS_ID placeholder, and
		// loadAll(Object[]) then binds processId to it.
		DeadlineQuery queryer = new DeadlineQuery(getDataSource(),
				sbWhere.toString(), 1);
		queryer.compile();
		return queryer.loadAll(new Object[] { processId });
	}
}
