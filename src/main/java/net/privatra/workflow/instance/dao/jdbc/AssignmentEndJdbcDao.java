/*
 * Reads and writes rows of WF_ASSIGNMENT_END, each keyed by the pair of activity id and user id,
 * and maps them to and from AssignmentEnd objects. SQL text is built once into static strings when
 * the class loads. Nested query and update classes bind those strings with typed positional
 * parameters, and initDao creates and compiles one instance of each keyed operation for reuse. The
 * public keyed methods hand off to those instances, so initDao must run before them, while the two
 * list queries build and compile a fresh query object on every call. Dates are held as millisecond
 * longs on the object and as Timestamps in the table.
 */
package net.privatra.workflow.instance.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.AssignmentEnd;
import net.privatra.workflow.instance.dao.IAssignmentEndDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AssignmentEndJdbcDao extends BaseJdbcDao implements IAssignmentEndDao{
	private static Log log = LogFactory.getLog(AssignmentEndJdbcDao.class);
	
	/**
	 * Static initializers run in textual order when the class loads, before any nested operation
	 * is constructed, so the constructors below can read these strings.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String reDetailSql = getReDetailSql();
	private static final String updateSql = getUpdateSql();	
	private static final String querySql = getQuerySql();
	
	/**
	 * Looks up one row by both key columns; the two VARCHAR parameters declared in
	 * AssignmentReDetail bind ACTIVITY_ID and then USER_ID, in that order.
	 */
	public static String getReDetailSql(){
        StringBuffer sb = new StringBuffer();
        
        sb.append("SELECT ").append("*");
        sb.append(" FROM WF_ASSIGNMENT_END WHERE ");
        sb.append("ACTIVITY_ID").append("=?");
        sb.append(" AND ");
        sb.append("USER_ID").append("=?");
        return sb.toString();
   }
	 public static String getInsertSql(){
        StringBuffer sb = new StringBuffer();
        
        // This column order fixes the order of the six values AssignmentInsert passes: activity
        // id, process id, user id, user name, then the two dates.
        sb.append("INSERT INTO WF_ASSIGNMENT_END (");
        sb.append("ACTIVITY_ID");
        sb.append(",");
        sb.append("PROCESS_ID");
        sb.append(",");
        sb.append("USER_ID");
        sb.append(",");
        sb.append("USER_NAME");
        sb.append(",");
        sb.append("FROM_DATE");
        sb.append(",");
        sb.append("THRU_DATE");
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
	public static String getDeleteSql(){
        StringBuffer sb = new StringBuffer();
        // Removes every row that matches both keys; the extra space before ACTIVITY_ID only
        // produces a double space in the SQL.
        sb.append("DELETE FROM WF_ASSIGNMENT_END WHERE ");
        sb.append(" ").append("ACTIVITY_ID").append("=?");
        sb.append(" AND ");
        sb.append("USER_ID").append("=?");
        return sb.toString();
   }
	
	public static String getUpdateSql(){
		StringBuffer sb = new StringBuffer();
		// The four SET placeholders come before the two WHERE keys, so AssignmentUpdate must
		// supply its values as name, process, from, thru, activity, user.
		sb.append("UPDATE WF_ASSIGNMENT_END SET ");
		sb.append("USER_NAME");
		sb.append("=?");
		sb.append(",");
		sb.append("PROCESS_ID");
        sb.append("=?");
        sb.append(",");
        sb.append("FROM_DATE");
        sb.append("=?");
        sb.append(",");
        sb.append("THRU_DATE");
        sb.append("=?");
		sb.append(" WHERE ");
		sb.append("ACTIVITY_ID");
		sb.append("=?");
		sb.append(" AND ");
		sb.append("USER_ID");
		sb.append("=?");
		return sb.toString();
   }	
	public static String getQuerySql(){
        StringBuffer sb = new StringBuffer();
        // There is no WHERE clause here; queryAllByWhereSql appends the caller's condition after
        // the trailing space.
        sb.append("SELECT ").append(("*")).append(" FROM WF_ASSIGNMENT_END ");
        return sb.toString();
 }
	
	protected static class AssignmentReDetail extends MappingSqlQuery{
		protected AssignmentReDetail(DataSource ds){
			super(ds,reDetailSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));			
		}
		/**
		 * FROM_DATE and THRU_DATE are turned into epoch milliseconds with getTime, so a NULL in
		 * either column makes getTimestamp return null and this mapping throws
		 * NullPointerException.
		 */
		protected Object mapRow(ResultSet rs,int rowNum)
			throws SQLException
		{			
			AssignmentEnd a = new AssignmentEnd();
			a.setActivityId(rs.getString("ACTIVITY_ID"));
			a.setResourceUsername(rs.getString("USER_NAME"));
			a.setProcessId(rs.getString("PROCESS_ID"));
			a.setUserId(rs.getString("USER_ID"));
			a.setFromDate((rs.getTimestamp("FROM_DATE")).getTime());
			a.setThruDate((rs.getTimestamp("THRU_DATE")).getTime());			
			return a;			
		}		
		/**
		 * Binds activityId and then userId to the two placeholders, and casts the single matching
		 * row from the generic result to AssignmentEnd.
		 */
		public AssignmentEnd load(String activityId,String userId){
			return (AssignmentEnd)findObject(new Object[]{activityId,userId});
		}		
	}
	
	/**
	 * No parameters are declared, so the SQL given to this class must contain no placeholders; its
	 * row mapping is the same as in AssignmentReDetail.
	 */
	protected static class AssignmentQuery extends MappingSqlQuery{
		protected AssignmentQuery(DataSource ds,String sql){
			super(ds,sql);
		}
		protected Object mapRow(ResultSet rs,int rowNum)
			throws SQLException
		{
			AssignmentEnd a = new AssignmentEnd();
			a.setActivityId(rs.getString("ACTIVITY_ID"));
			a.setResourceUsername(rs.getString("USER_NAME"));
			a.setProcessId(rs.getString("PROCESS_ID"));
			a.setUserId(rs.getString("USER_ID"));
			a.setFromDate((rs.getTimestamp("FROM_DATE")).getTime());
			a.setThruDate((rs.getTimestamp("THRU_DATE")).getTime());			
			return a;			
		}
		public List loadAll(){
			return execute();						
		}		
	}
	
	protected static class AssignmentInsert extends SqlUpdate{
		protected AssignmentInsert(DataSource ds){
			super(ds,insertSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.TIMESTAMP)));
			declareParameter(new SqlParameter((Types.TIMESTAMP)));						
		}
		public int insert(AssignmentEnd a){
			// The object holds its dates as longs, and each is wrapped in a Timestamp to fit the
			// TIMESTAMP parameters; for example, 0L becomes the epoch instant.
			Object[] objs = new Object[]{
					a.getActivityId(),
					a.getProcessId(),
					a.getUserId(),
					a.getResourceUsername(),
					new Timestamp(a.getFromDate()),
					new Timestamp(a.getThruDate())
			};
			return update(objs);		
		}		
	}
	
	protected static class AssignmentUpdate extends SqlUpdate{
		protected AssignmentUpdate(DataSource ds){
			super(ds,updateSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));	
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.TIMESTAMP)));
			declareParameter(new SqlParameter((Types.TIMESTAMP)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));									
		}
		/**
		 * This method overloads the inherited update with an AssignmentEnd argument; the inner
		 * update(objs) call resolves to the Object[] overload, not back to this method.
		 */
		public int update(AssignmentEnd a){
			Object[] objs = new Object[]{
					a.getResourceUsername(),				
					a.getProcessId(),
					new Timestamp(a.getFromDate()),			
					new Timestamp(a.getThruDate()),	
					a.getActivityId(),
					a.getUserId()	
			};
			return update(objs);		
		}	
	}
	
	protected static class AssignmentDelete extends SqlUpdate{
		protected AssignmentDelete(DataSource ds)	
		{
			super(ds,deleteSql);
			declareParameter(new SqlParameter((Types.VARCHAR)));
			declareParameter(new SqlParameter((Types.VARCHAR)));
		}
		public int delete(String actId,String userId){
			Object[] objs = new Object[]{
					actId,
					userId
			};
			return update(objs);	
		}
	}
	
	/**
	 * initDao fills these, and every call after that reuses them; until then they are null, so the
	 * keyed methods below would fail if called first.
	 */
	private AssignmentInsert inserter = null;
	private AssignmentUpdate updater = null;
	private AssignmentDelete deleter = null;
	private AssignmentReDetail refinder = null;
	
	/**
	 * Each null check makes a repeated call keep the existing compiled operation instead of
	 * building another; compile runs after the constructor has declared the parameters.
	 */
	protected void initDao() {
		if (refinder == null) {
			refinder = new AssignmentReDetail(getDataSource());
			refinder.compile();
		}		
		if (inserter == null) {
			inserter = new AssignmentInsert(getDataSource());
			inserter.compile();
		}
		if (updater == null) {
			updater = new AssignmentUpdate(getDataSource());
			updater.compile();
		}
		if (deleter == null){
			deleter = new AssignmentDelete(getDataSource());
			deleter.compile();
		}
	}
	
	public void deleteAssignmentEnd(String activityId,String userId){
		// The row count from the delete is discarded, so the caller cannot tell whether a matching
		// row existed.
		deleter.delete(activityId,userId);		
	}
	
	public AssignmentEnd insertAssignmentEnd(AssignmentEnd assignmentEnd){
		// Returns the same object it was given; the affected-row count is dropped.
		inserter.insert(assignmentEnd);
		return assignmentEnd;
	}
	
	public AssignmentEnd updateAssignmentEnd(AssignmentEnd assignmentEnd){
		updater.update(assignmentEnd);
		return assignmentEnd;
	}
	public List  queryAll(){
		// Builds and compiles a new query on each call instead of using a field, so this method
		// does not depend on initDao.
		AssignmentQuery queryer = new AssignmentQuery(getDataSource(),getQuerySql());
		queryer.compile();
		return queryer.loadAll();			
	}
	
	public AssignmentEnd getAssignmentEnd(String activityId,String userId){
		return refinder.load(activityId, userId);
	}	
	/**
	 * 根据sql语句组装工具进行查询
	 * 
	 * */
	public List queryAllByWhereSql(String whereSql){
		// whereSql is appended verbatim after one space, so it must carry its own WHERE keyword
		// and no placeholders; for example, "WHERE PROCESS_ID='p1'" gives SELECT * FROM
		// WF_ASSIGNMENT_END  WHERE PROCESS_ID='p1', and an empty string selects every row.
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append(getQuerySql()).append(" ").append(whereSql);
		AssignmentQuery queryer = new AssignmentQuery(getDataSource(),sbWhere.toString());
		queryer.compile();
		return queryer.loadAll();		
	}
}
