/*
 * JDBC implementation of the WF_PROCESS_MGR upgrade operations. The query and update SQL are built
 * once, when the class loads. The update object is compiled in initDao and reused, while the query
 * object is rebuilt on every read. Column discovery goes through DatabaseMetaData, and raw SQL
 * goes through a plain Statement. Both of these print SQL errors instead of throwing them, and
 * both close their resources through releaseJdbc.
 */
package net.privatra.workflow.upgrade.dao.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.upgrade.dao.IUpgradeDao;
import net.privatra.workflow.upgrade.data.Upgrade;

public class UpgradeJdbcDao extends BaseJdbcDao implements IUpgradeDao {

	/**
	 * Static fields initialise in textual order. These builder methods are static and touch no
	 * other field, so calling them here is allowed.
	 */
	private static final String querySql = getQuerySql();
	
	private static final String updateSql =getUpdateSql();

	private UpgradeUpdate updater = null;
	
	protected void initDao() {
		// Builds the update object only once. updateUpgrade depends on initDao having run first.
		if (updater == null) {
			updater = new UpgradeUpdate(getDataSource());
			updater.compile();
		}
	}
	
	public static String getQuerySql(){
		StringBuffer sb = new StringBuffer();
		// Produces "SELECT MGR_NAME,PROCESS_TYPE,PROCESS_NAME FROM WF_PROCESS_MGR".
		sb.append("SELECT ").append("MGR_NAME").append(",").append("PROCESS_TYPE").append(",").append("PROCESS_NAME");
		sb.append(" FROM WF_PROCESS_MGR");
		return sb.toString();
	}
	
	public static String getUpdateSql(){
		StringBuffer sb = new StringBuffer();
		// Produces "UPDATE WF_PROCESS_MGR SET PROCESS_TYPE=? , PROCESS_NAME=? WHERE MGR_NAME=?".
		// The placeholder order here fixes the order of the declared parameters below.
		sb.append("UPDATE WF_PROCESS_MGR SET ");
		sb.append("PROCESS_TYPE").append("=?").append(" , ");
		sb.append("PROCESS_NAME").append("=?");
		sb.append(" WHERE ");
		sb.append("MGR_NAME").append("=?");		
		return sb.toString();
	}
		
	protected static class UpgradeQuery extends MappingSqlQuery {
		protected UpgradeQuery(DataSource ds) {
			super(ds, querySql);
		}
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Upgrade upgrade = new Upgrade();
			upgrade.setMgrName(rs.getString("MGR_NAME"));
			upgrade.setProcessType(rs.getString("PROCESS_TYPE"));
			upgrade.setProcessName(rs.getString("PROCESS_NAME"));
			return upgrade;
		}
	}
	protected static class UpgradeUpdate extends SqlUpdate {
	    protected UpgradeUpdate(DataSource ds) {
			super(ds, updateSql);
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));//PROCESS_TYPE
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));//PROCESS_NAME
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));//MGR_NAME
		}
	    
	    public int update(Upgrade upgrade){
	    	// The array order must match the three declareParameter calls: type, then name, then
	    	// manager name as the key.
	    	Object[] objs={upgrade.getProcessType(),upgrade.getProcessName(),upgrade.getMgrName()};
			return update(objs);
	    }
	}
	
	public List getAllWfProcessMgrInfo() {
		UpgradeQuery queryer = new UpgradeQuery(getDataSource());
		StringBuffer sb = new StringBuffer(queryer.getSql());
		queryer.setSql(sb.toString());
		// A new query is compiled on every call. The result is a List of Upgrade objects, one for
		// each row.
		queryer.compile();
		return queryer.execute();
	}

	public Upgrade updateUpgrade(Upgrade upgrade){
		updater.update(upgrade);
		return upgrade;
	}
	
	public List ListField(){
		List fieldList = new ArrayList();
		Connection conn = null;
		ResultSet colRet = null;
		try {
			DataSource ds=this.getDataSource();
			conn = ds.getConnection();
			DatabaseMetaData DBMetaData = conn.getMetaData();
			colRet =
				DBMetaData.getColumns(null, "%", "WF_PROCESS_MGR", "%");
			while (colRet.next()) {
				fieldList.add(colRet.getString("COLUMN_NAME"));
			}
			return fieldList;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			releaseJdbc(colRet, null, conn);
		}
		return fieldList;     
	}
	
	public boolean executeSql(String sqlStr){
		Connection conn = null;
		Statement statement = null;
		try {
			conn=this.getDataSource().getConnection();
			statement = conn.createStatement();
			// Statement.execute returns true only when the first result is a ResultSet, so DDL
			// normally yields false.
			return statement.execute( sqlStr );
		} catch (SQLException e) {
			e.printStackTrace();
			// A failed statement also returns true. The error is printed and does not propagate to
			// the caller's transaction callback.
			return true;
		} finally {
			releaseJdbc(null, statement, conn);
		}
	}

	/**
	 * Closes in the order result set, statement, connection. Each close has its own try, so one
	 * failure does not skip the later ones.
	 */
	private static void releaseJdbc(ResultSet rs, Statement stmt, Connection conn) {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
