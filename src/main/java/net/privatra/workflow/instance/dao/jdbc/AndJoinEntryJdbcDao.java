/*
 * Maps AndJoinEntry objects to rows of WF_AND_JOIN, keyed by AND_JOIN_ID, with PROCESS_ID,
 * ACTIVITY_DEF_ID, ACTIVITY_SET_DEF_ID and ACTIVITY_ID held as strings. The SQL texts are built by
 * static get...Sql methods into static final fields, and static nested query and update classes
 * bind them to a data source with VARCHAR parameters. initDao builds and compiles the single-row
 * lookup, insert and update objects once, for reuse by later calls. The list queries and deletes
 * build and compile a new object per call, appending a WHERE clause to the base text. Rows can be
 * found or deleted by AND_JOIN_ID, or selected by the triple of process, activity set definition
 * and activity definition.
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
import net.privatra.workflow.instance.AndJoinEntry;
import net.privatra.workflow.instance.dao.IAndJoinEntryDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AndJoinEntryJdbcDao extends BaseJdbcDao implements IAndJoinEntryDao {
	private static Log log = LogFactory.getLog (AndJoinEntryJdbcDao.class);	
	
	/**
	 * Static fields are initialized in textual order when the class is initialized, using static
	 * methods. The static nested classes can therefore read detailSql, insertSql and updateSql
	 * without an instance of the DAO.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();
	
	/**
	 * 得到插入语句
	 */
	public static String getInsertSql(){
		StringBuffer sb = new StringBuffer();
		// The placeholder order is AND_JOIN_ID, PROCESS_ID, ACTIVITY_DEF_ID, ACTIVITY_SET_DEF_ID,
		// ACTIVITY_ID. AndJoinEntryInsert.insert fills its array in this same order.
		sb.append("INSERT INTO WF_AND_JOIN (");
        sb.append("AND_JOIN_ID");
        sb.append(",").append("PROCESS_ID");
        sb.append(",").append("ACTIVITY_DEF_ID");
        sb.append(",").append("ACTIVITY_SET_DEF_ID");
        sb.append(",").append("ACTIVITY_ID");
        sb.append(") VALUES(");
        sb.append("?");
        sb.append(",").append("?");
        sb.append(",").append("?");
        sb.append(",").append("?");
        sb.append(",").append("?");
        sb.append(")");
        return sb.toString();
	}
	/**
	 * 得到删除语句
	 */
	public static String getDeleteSql(){
		StringBuffer sb = new StringBuffer();
		// There is no condition here; each delete method appends its own WHERE clause after the
		// trailing space.
		sb.append("DELETE FROM WF_AND_JOIN ");
        return sb.toString();
	}
	
	/**
	 * 得到查询语句
	 */
	public static String getDetailSql(){
		StringBuffer sb = new StringBuffer();
		// The columns are named explicitly, and both mapRow methods read the same five names.
		sb.append("SELECT ");
        sb.append("AND_JOIN_ID");
        sb.append(",").append("PROCESS_ID");
        sb.append(",").append("ACTIVITY_DEF_ID");
        sb.append(",").append("ACTIVITY_SET_DEF_ID");
        sb.append(",").append("ACTIVITY_ID");
        sb.append(" FROM WF_AND_JOIN WHERE ");
        // The single placeholder is bound to AndJoinEntryDetail's one VARCHAR parameter.
        sb.append("AND_JOIN_ID"+"=?");
        return sb.toString();
	}
	
	/**
	 * 得到更新语句
	 */
	public static String getUpdateSql(){
		StringBuffer sb = new StringBuffer();
        // AND_JOIN_ID moves to the last position for the WHERE clause, so update passes it after
        // the four SET values.
        sb.append("UPDATE WF_AND_JOIN SET ");
        sb.append("PROCESS_ID"+"=?");
        sb.append(",").append("ACTIVITY_DEF_ID"+"=?");
        sb.append(",").append("ACTIVITY_SET_DEF_ID"+"=?");
        sb.append(",").append("ACTIVITY_ID"+"=?");
        sb.append(" WHERE ");
        sb.append("AND_JOIN_ID"+"=?");
        return sb.toString();
	}
	
	/**
	 * 得到多行查询语句
	 */
	public static String getQuerySql(){
		StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        sb.append("AND_JOIN_ID");
        sb.append(",").append("PROCESS_ID");
        sb.append(",").append("ACTIVITY_DEF_ID");
        sb.append(",").append("ACTIVITY_SET_DEF_ID");
        sb.append(",").append("ACTIVITY_ID");
        // There is no WHERE clause. queryAll() runs this text as is, and
        // queryAll(String,String,String) appends the three-column condition.
        sb.append(" FROM WF_AND_JOIN ");
        return sb.toString();
	}
	
	/**
	 * 查询语句
	 *
	 */
	protected static class AndJoinEntryDetail extends MappingSqlQuery {

		/**
		 * Because this is a static nested class, the constructor relies on the static detailSql
		 * field rather than on an instance of the DAO.
		 */
		protected AndJoinEntryDetail(DataSource ds){
			super(ds,detailSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException{
			AndJoinEntry aj = new AndJoinEntry();
			aj.setAndJoinId(rs.getString("AND_JOIN_ID"));
			aj.setProcessId(rs.getString("PROCESS_ID"));
			aj.setActivityDefinitionId(rs.getString("ACTIVITY_DEF_ID"));
			aj.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEF_ID"));
			aj.setActivityId(rs.getString("ACTIVITY_ID"));
			return aj;
		}
		
		/**
		 * Wraps the id in a one-element array and casts the mapped row to AndJoinEntry.
		 */
		public AndJoinEntry load(String andJoinId){
			return (AndJoinEntry) findObject(new Object[] {andJoinId});
		}
	}
	
	//查询语句 .  
	protected static class AndJoinEntryQuery extends MappingSqlQuery {		
		
		protected AndJoinEntryQuery(DataSource ds,String sql){
			super(ds,sql);
		}
		
		// 带参数的查询，参数均为字符串类型
		protected AndJoinEntryQuery(DataSource ds,String sql,int paramCount){
			super(ds,sql);
			for(int i=0;i<paramCount;i++){
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}
		
	    /**
	     * Copies the five columns in the same way as AndJoinEntryDetail.mapRow. No conversion is
	     * applied, so null columns stay null in the entry.
	     */
	    protected Object mapRow(ResultSet rs, int rowNum)
	    throws java.sql.SQLException
	    {
	    		AndJoinEntry aj = new AndJoinEntry();
	    		aj.setAndJoinId(rs.getString("AND_JOIN_ID"));
				aj.setProcessId(rs.getString("PROCESS_ID"));
				aj.setActivityDefinitionId(rs.getString("ACTIVITY_DEF_ID"));
				aj.setActivitySetDefinitionId(rs.getString("ACTIVITY_SET_DEF_ID"));
				aj.setActivityId(rs.getString("ACTIVITY_ID"));
				return aj;
	    }
	    
	    
	    public List loadAll() {
	        return execute();
	    }
	    
	    public List loadAll(Object[] params) {
	        return execute(params);
	    }
	}
	
	 // 本方法完成将数据插入到数据库中的任务.  
	protected static class AndJoinEntryInsert extends SqlUpdate{
	    protected AndJoinEntryInsert(DataSource ds) {  
	    	super(ds,insertSql);	   
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));	    	
	    	declareParameter(new SqlParameter(Types.VARCHAR)); 
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	// All five parameters are VARCHAR, one for each column of insertSql.
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    }

	    public int insert(AndJoinEntry aj) {    
	    	// Unlike the activity-variable insert, no field is checked or defaulted here; the
	    	// entry's values are bound exactly as they are.
	    	Object[] objs =  {aj.getAndJoinId(),
	    					  aj.getProcessId(),
	    					  aj.getActivityDefinitionId(),
	    					  aj.getActivitySetDefinitionId(),
	    					  aj.getActivityId()
	        };
	      
	        return update(objs);
	      }
	    
	  }
	
	// 本方法完成将更新数据库中字段的任务.  
	protected static class AndJoinEntryUpdate extends SqlUpdate{
	    protected AndJoinEntryUpdate(DataSource ds) {
	    	super(ds, updateSql);
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    }
	    
	    public int update(AndJoinEntry aj) {
	    	// The array order follows updateSql: the four SET values first, then AND_JOIN_ID for
	    	// the WHERE clause.
	    	Object[] objs =  {aj.getProcessId(),
					  aj.getActivityDefinitionId(),
					  aj.getActivitySetDefinitionId(),
					  aj.getActivityId(),
					  aj.getAndJoinId()
	    	};
	    	return update(objs);
	      }
	  }
	
		  
	protected static class AndJoinEntryDelete extends SqlUpdate{
	    protected AndJoinEntryDelete(DataSource ds, String sql) {   	
	          super(ds, sql);	          
	      }    
	    // 带参数的删除，参数均为字符串类型
	    protected AndJoinEntryDelete(DataSource ds, String sql, int paramCount) {
	          super(ds, sql);
	          for(int i=0;i<paramCount;i++){
	              declareParameter(new SqlParameter(Types.VARCHAR));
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
	 * These are the shared statement objects, and they stay null until initDao runs.
	 * getAndJoinEntry, insertAndJoinEntry and updateAndJoinEntry use them directly.
	 */
	private AndJoinEntryDetail finder = null;
	private AndJoinEntryInsert inserter = null;
	private AndJoinEntryUpdate updater = null;
	private AndJoinEntryQuery queryer = null;
	
  
	/**
	 * Each object is created and compiled only while its field is null, so later calls keep the
	 * existing instances.
	 */
	protected void initDao() {
		
		if (this.finder == null) {
			this.finder =  new AndJoinEntryDetail(
	        this.getDataSource());
			this.finder.compile();
	    }
		
		if (this.inserter == null) {
	    	this.inserter =new AndJoinEntryInsert(this.getDataSource());
	    	this.inserter.compile();
	    }
	    if (this.updater == null) {
	        this.updater =  new AndJoinEntryUpdate(getDataSource());
	        this.updater.compile();
	    }

	}
	
	/**
	 * 描述： deleteAndJoinEntry
	 * @param:andJoinId 汇聚节点ID
	 * @return void    
	 */
	public void deleteAndJoinEntry(String andJoinId){
		// Builds, compiles and runs a one-parameter delete on every call, keyed by AND_JOIN_ID.
		AndJoinEntryDelete deleter = new AndJoinEntryDelete(getDataSource(),getDeleteSql()+" WHERE AND_JOIN_ID=?",1);
		deleter.compile();
		deleter.delete(new Object[]{andJoinId});
	}
	
	/**
	 * 描述： getAndJoinEntry
	 * @param:andJoinId 汇聚节点ID
	 * @return AndJoinEntry    
	 */
	
	public AndJoinEntry getAndJoinEntry(String andJoinId){
		return finder.load(andJoinId);
	}
	
	/**
	 * 描述： insertAndJoinEntry
	 * @return AndJoinEntry    
	 */
	public AndJoinEntry insertAndJoinEntry(AndJoinEntry andJoinEntry){
		// The row count returned by insert is dropped, and the caller gets back the same object it
		// passed in.
		inserter.insert(andJoinEntry);
		return andJoinEntry;
	}
	
	/**
	 * 描述： update 本方法完成将更新数据中字段内容的任务. 
	 * @return AndJoinEntry   
	 */
	public AndJoinEntry updateAndJoinEntry(AndJoinEntry andJoinEntry){
		// Returns the argument itself rather than the updated row count, so the caller does not
		// learn how many rows changed.
		updater.update(andJoinEntry);
		return andJoinEntry;
	}
	
	/**
	 * 描述： 查出所有的 汇聚记录.
	 * @return List    
	 */
	public List queryAll(){
		// A new query object is built and compiled on each call, and run with no parameters.
		AndJoinEntryQuery queryer = new AndJoinEntryQuery(getDataSource(),getQuerySql());
		queryer.compile();
		return queryer.loadAll();
	}
	
	
	/** 
	 * 功能描述：按processId、activitySetDefId和activityDefId删除汇聚记录
	 * @param processId 流程ID
	 * @param activitySetDefId 活动集定义ID
	 * @param activityDefId 活动定义ID
	 *  */
	
	public void deleteAndJoinEntry(String processId,String activitySetDefId,String activityDefId){
		// Arguments are bound in WHERE-clause order: processId, activitySetDefId, then
		// activityDefId. Here ACTIVITY_SET_DEF_ID comes before ACTIVITY_DEF_ID, the reverse of
		// their column order in insertSql.
		AndJoinEntryDelete deleter = new AndJoinEntryDelete(getDataSource(),getDeleteSql()+" WHERE PROCESS_ID=?"+
				" AND ACTIVITY_SET_DEF_ID=?"+
				" AND ACTIVITY_DEF_ID=?",3);
		deleter.compile();
		deleter.delete(new Object[]{processId,activitySetDefId,activityDefId});
	}
	
	/**
	 * Returns every entry matching all three ids. For example, process "P1", set "S1" and activity
	 * definition "D1" yield each row holding those three values, mapped by
	 * AndJoinEntryQuery.mapRow.
	 */
	public List queryAll(String processId,String activitySetDefId, String activityDefId){
		AndJoinEntryQuery queryer = new AndJoinEntryQuery(getDataSource(),
				getQuerySql()+" WHERE PROCESS_ID=?"+
				" AND ACTIVITY_SET_DEF_ID=?"+
				" AND ACTIVITY_DEF_ID=? ",3);
		queryer.compile();
		return queryer.loadAll(new Object[]{processId,activitySetDefId,activityDefId});
	}

}
