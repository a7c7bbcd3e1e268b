/*
 * Stores and reads WF_EVENT_AUDIT rows as EventAudit objects with SQL carrying SQL Server table
 * hints: ROWLOCK on insert, update and delete, and NOLOCK on both selects. The static get*Sql
 * methods give the text, and nested statement objects bind VARCHAR parameters and map result rows
 * column by column into EventAudit. The nested classes are inner classes, so each instance belongs
 * to one DAO instance. initDao compiles reusable find, delete, update and insert statements that
 * the public methods delegate to, so it must run first. Filtered listing assembles and compiles a
 * new query per call.
 */
package net.privatra.workflow.audit.dao.jdbc;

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
import net.privatra.workflow.audit.EventAudit;
import net.privatra.workflow.audit.dao.IEventAuditDao;

/**
 * All thirteen columns travel as strings in both directions.
 */
public class EventAuditJdbcMSDao extends BaseJdbcDao implements IEventAuditDao
{
	/**
	 * ROWLOCK asks SQL Server for row-level locks; the column order fixes the value order in
	 * EventAuditInsert.insert, and the thirteen placeholders match thirteen declared parameters.
	 */
	public static String getInsertSql()
	{
		return "INSERT INTO WF_EVENT_AUDIT WITH(ROWLOCK) ( "+
		"EVENT_AUDIT_ID,"+
		"AUDIT_TIME,"+
		"AUDIT_TYPE,"+
		"ACTIVITY_ID,"+
		"ACTIVITY_NAME,"+
		"PROCESS_ID,"+
		"PROCESS_NAME,"+
		"PROCESS_DEF_ID,"+
		"PROCESS_DEF_NAME,"+
		"PROCESS_DEF_VER,"+
		"ACTIVITY_DEF_ID,"+
		"ACTIVITY_SET_DEFINITION_ID,"+
		"PACKAGE_ID"+
		") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * The key is left out of SET and is bound through the final placeholder in WHERE, which is why
	 * EventAuditUpdate passes it last.
	 */
	public static String getUpdateSql()
	{
		return "UPDATE WF_EVENT_AUDIT  WITH(ROWLOCK)  SET "+
		
		"AUDIT_TIME=?,"+
		"AUDIT_TYPE=?,"+
		"ACTIVITY_ID=?,"+
		"ACTIVITY_NAME=?,"+
		"PROCESS_ID=?,"+
		"PROCESS_NAME=?,"+
		"PROCESS_DEF_ID=?,"+
		"PROCESS_DEF_NAME=?,"+
		"PROCESS_DEF_VER=?,"+
		"ACTIVITY_DEF_ID=?,"+
		"ACTIVITY_SET_DEFINITION_ID=?,"+
		"PACKAGE_ID=?"+
		" WHERE EVENT_AUDIT_ID=?";
	}

	/**
	 * The single placeholder takes the key declared in EventAuditDelete.
	 */
	public static String getDeleteSql()
	{
		return "DELETE FROM WF_EVENT_AUDIT  WITH(ROWLOCK)  WHERE EVENT_AUDIT_ID=?";
	}

	/**
	 * NOLOCK reads without taking shared locks; the trailing space lets the WHERE text appended by
	 * queryAll and queryProcessId join cleanly.
	 */
	public static String getQuerySql()
	{
		return "SELECT "+
		"EVENT_AUDIT_ID,"+
		"AUDIT_TIME,"+
		"AUDIT_TYPE,"+
		"ACTIVITY_ID,"+
		"ACTIVITY_NAME,"+
		"PROCESS_ID,"+
		"PROCESS_NAME,"+
		"PROCESS_DEF_ID,"+
		"PROCESS_DEF_NAME,"+
		"PROCESS_DEF_VER,"+
		"ACTIVITY_DEF_ID,"+
		"ACTIVITY_SET_DEFINITION_ID,"+
		"PACKAGE_ID "+
		" FROM WF_EVENT_AUDIT  WITH(NOLOCK) ";
	}

	/**
	 * Same columns as getQuerySql, limited to one key; mapRow reads them by name, so every mapped
	 * column must stay in this list.
	 */
	public static String getDetailSql()
	{
		return "SELECT "+
		"EVENT_AUDIT_ID,"+
		"AUDIT_TIME,"+
		"AUDIT_TYPE,"+
		"ACTIVITY_ID,"+
		"ACTIVITY_NAME,"+
		"PROCESS_ID,"+
		"PROCESS_NAME,"+
		"PROCESS_DEF_ID,"+
		"PROCESS_DEF_NAME,"+
		"PROCESS_DEF_VER,"+
		"ACTIVITY_DEF_ID,"+
		"ACTIVITY_SET_DEFINITION_ID,"+
		"PACKAGE_ID "+
		" FROM WF_EVENT_AUDIT  WITH(NOLOCK)  WHERE EVENT_AUDIT_ID=?";
	}

	/**
	 * Non-static, so it can only be created from an instance of the enclosing DAO, as initDao
	 * does.
	 */
	protected class EventAuditDetail extends MappingSqlQuery
	{
		protected EventAuditDetail(DataSource ds) 
		{
			super(ds,getDetailSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * Reads by column name; the order of the select list is free, but each name must be
		 * present.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EventAudit ea=new EventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setUTCTime(rs.getString("AUDIT_TIME"));
			ea.setType(rs.getString("AUDIT_TYPE"));
			ea.setActivityId(rs.getString("ACTIVITY_ID"));
			ea.setActivityName(rs.getString("ACTIVITY_NAME"));
			ea.setProcessId(rs.getString("PROCESS_ID"));
			ea.setProcessName(rs.getString("PROCESS_NAME"));
			ea.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
			ea.setProcessDefinitionName(rs.getString("PROCESS_DEF_NAME"));
			ea.setProcessDefinitionVersion(rs.getString("PROCESS_DEF_VER"));
			ea.setActivityDefinitionId(rs.getString("ACTIVITY_DEF_ID"));
			ea.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEFINITION_ID"));
			ea.setPackageId(rs.getString("PACKAGE_ID"));
			return ea;
		}

		/**
		 * Binds the key as the only value and casts the found row, which mapRow builds as an
		 * EventAudit.
		 */
		public EventAudit load(String eventAuditId) 
		{
			return (EventAudit)findObject(new Object[]{eventAuditId});
		}
	}

	/**
	 * Takes SQL and parameter count from its caller, so each instance fits one SQL text.
	 */
	protected class EventAuditQuery extends MappingSqlQuery
	{
		protected EventAuditQuery(DataSource ds,String sql) 
		{
			super(ds, sql);
		}

		/**
		 * paramCount must equal both the ? count in sql and the length of the array passed to
		 * loadAll; the query methods pass params.size() for both.
		 */
		protected EventAuditQuery(DataSource ds,String sql,int paramCount) 
		{
			super(ds, sql);
			for (int i=0;i<paramCount;i++)
			{
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}

		/**
		 * Duplicates EventAuditDetail.mapRow; any column change must be made in both.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EventAudit ea=new EventAudit();
			ea.setEventAuditId(rs.getString("EVENT_AUDIT_ID"));
			ea.setUTCTime(rs.getString("AUDIT_TIME"));
			ea.setType(rs.getString("AUDIT_TYPE"));
			ea.setActivityId(rs.getString("ACTIVITY_ID"));
			ea.setActivityName(rs.getString("ACTIVITY_NAME"));
			ea.setProcessId(rs.getString("PROCESS_ID"));
			ea.setProcessName(rs.getString("PROCESS_NAME"));
			ea.setProcessDefinitionId(rs.getString("PROCESS_DEF_ID"));
			ea.setProcessDefinitionName(rs.getString("PROCESS_DEF_NAME"));
			ea.setProcessDefinitionVersion(rs.getString("PROCESS_DEF_VER"));
			ea.setActivityDefinitionId(rs.getString("ACTIVITY_DEF_ID"));
			ea.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEFINITION_ID"));
			ea.setPackageId(rs.getString("PACKAGE_ID"));
			return ea;
		}

		/**
		 * Declares no values, so it suits only SQL without placeholders.
		 */
		public List loadAll() 
		{
			return execute();
		}

		public List loadAll(Object[] params) 
		{
			return execute(params);
		}
	}

	protected class EventAuditDelete extends SqlUpdate
	{
		protected EventAuditDelete(DataSource ds) 
		{
			super(ds, getDeleteSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * The row count returned here is discarded by deleteEventAudit.
		 */
		public int delete(String eventAuditId)
		{
			return update(new Object[]{eventAuditId});
		}
	}

	protected class EventAuditInsert extends SqlUpdate
	{
		protected EventAuditInsert(DataSource ds)
		{
			super(ds, getInsertSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * The key comes first and the twelve data values follow, in getInsertSql's column order.
		 */
		public int insert(EventAudit ea)
		{
			return update(new Object[]{
				ea.getEventAuditId(),
				ea.getUTCTime(),
				ea.getType(),
				ea.getActivityId(),
				ea.getActivityName(),
				ea.getProcessId(),
				ea.getProcessName(),
				ea.getProcessDefinitionId(),
				ea.getProcessDefinitionName(),
				ea.getProcessDefinitionVersion(),
				ea.getActivityDefinitionId(),
				ea.getActivitySetDefinitionId(),
				ea.getPackageId()
			});
		}
	}

	protected class EventAuditUpdate extends SqlUpdate
	{
		protected EventAuditUpdate(DataSource ds)
		{
			super(ds, getUpdateSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * The array argument makes the inner call resolve to the inherited update, not to this
		 * method; the key is last for the WHERE placeholder.
		 */
		public int update(EventAudit ea)
		{
			return update(new Object[]{
				ea.getUTCTime(),
				ea.getType(),
				ea.getActivityId(),
				ea.getActivityName(),
				ea.getProcessId(),
				ea.getProcessName(),
				ea.getProcessDefinitionId(),
				ea.getProcessDefinitionName(),
				ea.getProcessDefinitionVersion(),
				ea.getActivityDefinitionId(),
				ea.getActivitySetDefinitionId(),
				ea.getPackageId(),
				ea.getEventAuditId()
			});
		}
	}

	/**
	 * Each is set by initDao and reused on every call; until then it is null.
	 */
	private EventAuditDetail finder = null;
	private EventAuditDelete deleter = null;
	private EventAuditUpdate updater = null;
	private EventAuditInsert inserter = null;

	/**
	 * Builds each statement only while its field is null and compiles it before use, so calling
	 * this again keeps the existing objects.
	 */
	protected  void initDao()
	{
	    if(finder==null)
	    {
			finder=new EventAuditDetail(getDataSource());
			finder.compile();
	    }

	    if(deleter==null)
	    {
			deleter=new EventAuditDelete(getDataSource());
			deleter.compile();
	    }

	    if(updater==null)
	    {
			updater=new EventAuditUpdate(getDataSource());
			updater.compile();
	   }

	   if (inserter==null)
	   {
			inserter=new EventAuditInsert(getDataSource());
			inserter.compile();
	   }

	}

	/**
	 * deleter must have been set by initDao; the affected row count is dropped.
	 */
	public void deleteEventAudit(String id)
	{
		deleter.delete(id);
	}

	public EventAudit getEventAudit(String id)
	{
		return finder.load(id);
	}

	/**
	 * Returns its argument unchanged; no database value is read back into it.
	 */
	public EventAudit insertEventAudit(EventAudit EventAudit)
	{
		inserter.insert(EventAudit);
		return EventAudit;
	}

	public EventAudit updateEventAudit(EventAudit EventAudit)
	{
		updater.update(EventAudit);
		return EventAudit;
	}

	/**
	 * No filter is applied, so the whole table is listed.
	 */
	public List queryAllEventAudit()
	{
		return queryAll( null,null,null);

	}
	public List getEventAuditByProcessId(String processId)
	{
		return  queryAll(  processId,null,null);
	}

	/**
	 * A null, empty or blank-only filter is skipped; each kept filter appends one AND condition
	 * and one bind value in the same order.
	 */
	public List queryAll(String processId,String auditType,String activityId)
	{
		// The always-true 1=1 lets each optional condition begin with AND.
		String sql=new StringBuilder(getQuerySql()).append(" WHERE 1=1 ").toString();
		// filter values are passed as bind parameters
		List params=new ArrayList();
		if (processId!=null&&!processId.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND PROCESS_ID=?").toString();
			params.add(processId);
		}

		if(auditType!=null&&!auditType.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND AUDIT_TYPE=?").toString();
			params.add(auditType);
		}
		if(activityId!=null&&!activityId.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND ACTIVITY_ID=?").toString();
			params.add(activityId);
		}

		// For example, auditType "START" alone gives the condition AUDIT_TYPE=? and params
		// ["START"], so the query declares one parameter; a new query is compiled per call because
		// the SQL varies.
		EventAuditQuery queryer=new EventAuditQuery(getDataSource(),sql,params.size());
		queryer.compile();

		return queryer.loadAll(params.toArray());
	}
	/**
	 * Differs from queryAll in filtering on ACTIVITY_DEF_ID instead of ACTIVITY_ID and in placing
	 * a non-blank orderBySql after ORDER BY, past all conditions; the ordering adds no bind value.
	 */
	public List queryProcessId(String processId,String auditType,String actDefId,String orderBySql)
	{
		String sql=new StringBuilder(getQuerySql()).append(" WHERE 1=1 ").toString();
		// filter values are passed as bind parameters
		List params=new ArrayList();
		if(processId!=null&&!processId.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND PROCESS_ID=?").toString();
			params.add(processId);
		}
		if(auditType!=null&&!auditType.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND AUDIT_TYPE=?").toString();
			params.add(auditType);
		}
		if(actDefId!=null&&!actDefId.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" AND ACTIVITY_DEF_ID=?").toString();
			params.add(actDefId);
		}
		if(orderBySql!=null&&!orderBySql.trim().equals(""))
		{
			sql=new StringBuilder(sql).append(" ORDER BY ").append(orderBySql).toString();
		}
		// The parameter count covers only the filter placeholders, not the ORDER BY text.
		EventAuditQuery queryer=new EventAuditQuery(getDataSource(),sql,params.size());

		queryer.compile();
		return queryer.loadAll(params.toArray());
	}
}
