/*
 * Maps ActivityVariable objects to rows of WF_ACTIVITY_VARIABLE, keyed by the pair ACTIVITY_ID and
 * DEFINITION_ID. The variable's value is held as binary in VAR_VALUE and a flag is held in
 * IS_MODIFIED. Each SQL text is built by a get...Sql method and kept in a field, and inner query
 * and update classes bind those texts to the data source with typed parameters. The lookup, insert
 * and update objects are built and compiled once in initDao and shared by later calls. Deletes and
 * list queries instead build and compile a fresh object per call, appending a WHERE clause to the
 * base text. Values are written through UtilObject.getBytes and read back through
 * UtilObject.getData and UtilObject.getObject.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ActivityVariable;
import net.privatra.workflow.instance.dao.IActivityVariableDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityVariableJdbcDao extends BaseJdbcDao implements IActivityVariableDao {
	private static Log log = LogFactory.getLog (ActivityVariableJdbcDao.class);
	
	/**
	 * These fields are filled when the DAO is constructed, by calling the get...Sql methods. The
	 * inner classes read insertSql, detailSql and updateSql from them when initDao builds those
	 * objects.
	 */
	private final String insertSql = getInsertSql();
	private final String deleteSql = getDeleteSql();
	private final String detailSql = getDetailSql();
	private final String updateSql = getUpdateSql();
	private final String querySql = getQuerySql();
	
	
	/**
	 * 得到插入语句
	 */
	public String getInsertSql(){
		// The placeholder order is ACTIVITY_ID, DEFINITION_ID, VAR_VALUE, IS_MODIFIED.
		// ActivityVariableInsert declares its parameter types and fills its value array in this
		// same order.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO WF_ACTIVITY_VARIABLE (");
        sb.append("ACTIVITY_ID");
        sb.append(",").append("DEFINITION_ID");
        sb.append(",").append("VAR_VALUE");
        sb.append(",").append("IS_MODIFIED");
        sb.append(") VALUES(");
        sb.append("?");
        sb.append(",").append("?");
        sb.append(",").append("?");
        sb.append(",").append("?");
        sb.append(")");
        return sb.toString();
	}
	/**
	 * 得到删除语句
	 */
	public String getDeleteSql(){
		StringBuffer sb = new StringBuffer();
		// The text ends with a space and has no WHERE clause, so each delete method appends its
		// own condition. Run on its own, it would remove every row of the table.
		sb.append("DELETE FROM WF_ACTIVITY_VARIABLE ");
        return sb.toString();
	}
	
	/**
	 * 得到查询语句
	 */
	public String getDetailSql(){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		// Every column is selected. mapRow reads ACTIVITY_ID, DEFINITION_ID, VAR_VALUE and
		// IS_MODIFIED by name, so those column names must stay as they are.
		sb.append(" * ");
        sb.append(" FROM WF_ACTIVITY_VARIABLE WHERE ");
        sb.append("ACTIVITY_ID"+"=? ");
        sb.append("AND ").append("DEFINITION_ID"+"=?");
        return sb.toString();
	}
	
	/**
	 * 得到更新语句
	 */
	public String getUpdateSql(){
		StringBuffer sb = new StringBuffer();
        sb.append("UPDATE WF_ACTIVITY_VARIABLE SET ");
        // The two SET values come before the two WHERE keys. This is why ActivityVariableUpdate
        // declares BLOB, then CHAR, then two VARCHARs.
        sb.append("VAR_VALUE"+"=?");
        sb.append(",").append("IS_MODIFIED"+"=?");
        sb.append(" WHERE ");
        sb.append("ACTIVITY_ID"+"=? ");
        sb.append("AND ").append("DEFINITION_ID"+"=?");
        return sb.toString();
	}
	
	/**
	 * 得到多行查询语句
	 */
	public String getQuerySql(){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append(" * ");
        // There is no WHERE clause here. queryAll runs this text as is, and queryAllByActivityId
        // appends a condition after the trailing space.
        sb.append(" FROM WF_ACTIVITY_VARIABLE ");
        return sb.toString();
	}
	
	//查询语句 . 
	protected class ActivityVariableDetail extends MappingSqlQuery {		
		/**
		 * Two VARCHAR parameters are declared, bound in order to the ACTIVITY_ID and DEFINITION_ID
		 * placeholders of detailSql.
		 */
		protected ActivityVariableDetail(DataSource ds){
	        super(ds,detailSql);	
	        declareParameter(new SqlParameter(Types.VARCHAR));
	        declareParameter(new SqlParameter(Types.VARCHAR));
		}
		
	    protected Object mapRow(ResultSet rs, int rowNum)
	    throws SQLException
	    {
	    		ActivityVariable actV = new ActivityVariable();
	    		actV.setActivityId(rs.getString("ACTIVITY_ID"));
	    		actV.setDefinitionId(rs.getString("DEFINITION_ID"));
	    		// VAR_VALUE is read as a binary stream and passed through UtilObject.getData and
	    		// then UtilObject.getObject. Whatever that returns becomes the variable's value.
	    		actV.setValue(UtilObject.getObject(UtilObject.getData(rs.getBinaryStream("VAR_VALUE"))));
	    		String modified = rs.getString("IS_MODIFIED");
	    		// Only the exact string "Y" sets the result-variable flag; null, "N" or any other
	    		// text gives false. Calling equals on the constant keeps a null column from
	    		// throwing.
	    		if("Y".equals(modified)){
	    			actV.setResultVariable(true);
	    		}else{
	    			actV.setResultVariable(false);
	    		}
	    		return actV;
	    }
	    
	    /**
	     * Binds activityId first and definitionId second, then casts the single mapped row to
	     * ActivityVariable.
	     */
	    public ActivityVariable load(String activityId,String definitionId) {
	    	Object[] oValue = new Object[]{activityId,definitionId};
	        return (ActivityVariable) findObject(oValue);
	    }
	}
	
	 //查询语句 . 
	protected class ActivityVariableQuery extends MappingSqlQuery {
		
		protected ActivityVariableQuery(DataSource ds,String sql){
			super(ds,sql);
		}
		
		// 带参数的查询，参数均为字符串类型
		protected ActivityVariableQuery(DataSource ds,String sql,int paramCount){
			super(ds,sql);
			for(int i=0;i<paramCount;i++){
				declareParameter(new SqlParameter(Types.VARCHAR));
			}
		}
		
	    /**
	     * This is the same mapping as ActivityVariableDetail.mapRow: "Y" in IS_MODIFIED gives
	     * true, and anything else gives false.
	     */
	    protected Object mapRow(ResultSet rs, int rowNum)
	    throws SQLException
	    {
	    		ActivityVariable actV = new ActivityVariable();
	    		actV.setActivityId(rs.getString("ACTIVITY_ID"));
	    		actV.setDefinitionId(rs.getString("DEFINITION_ID"));
	    		actV.setValue(UtilObject.getObject(UtilObject.getData(rs.getBinaryStream("VAR_VALUE"))));
	    		String modified = rs.getString("IS_MODIFIED");
	    		if("Y".equals(modified)){
	    			actV.setResultVariable(true);
	    		}else{
	    			actV.setResultVariable(false);
	    		}
	    		return actV;
	    }
	    
	    
	    public List loadAll() {
	        return execute();
	    }
	    
	    /**
	     * The params array must line up, in count and order, with the VARCHAR parameters declared
	     * by the three-argument constructor.
	     */
	    public List loadAll(Object[] params) {
	        return execute(params);
	    }
	}
	
	 // 本方法完成将数据插入到数据库中的任务. 
	protected class ActivityVariableInsert extends SqlUpdate{
	    protected ActivityVariableInsert(DataSource ds) {  
	    	super(ds,insertSql);	   
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));	    	
	    	// VAR_VALUE is declared as BLOB and IS_MODIFIED as CHAR, matching positions three and
	    	// four of insertSql.
	    	declareParameter(new SqlParameter( Types.BLOB)); 
	    	declareParameter(new SqlParameter(Types.CHAR));  
	    }

	    public int insert(ActivityVariable actV) {    
	    	// A null value is replaced with an empty String on the caller's own object. As a
	    	// result, UtilObject.getBytes never receives null, and the caller sees the change
	    	// afterwards.
	    	if(actV.getValue() == null){
	    		actV.setValue(new String(""));
	    	}
	        // VAR_VALUE is bound as a ByteArrayInputStream over the bytes returned by
	        // UtilObject.getBytes. The array order must match the placeholders of insertSql.
	        Object[] objs =  {actV.getActivityId(), 
	        					 actV.getDefinitionId(),
	        					 new ByteArrayInputStream(UtilObject.getBytes(actV.getValue())),
	        					 actV.getModified()
	        };
	        // Returns the count reported by SqlUpdate.update; insertActivityVariable discards this
	        // value.
	        return update(objs);
	      }
	    
	  }
	
	// 本方法完成将更新数据库中字段的任务. 
	protected class ActivityVariableUpdate extends SqlUpdate{
	    protected ActivityVariableUpdate(DataSource ds) {
	    	super(ds, updateSql);
	    	declareParameter(new SqlParameter(Types.BLOB));
	    	declareParameter(new SqlParameter(Types.CHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    	declareParameter(new SqlParameter(Types.VARCHAR));
	    }
	    
	    public int update(ActivityVariable actV) {
	    	if(actV.getValue() == null){
	    		actV.setValue(new String(""));
	    	}
	    	// The order follows updateSql: the new value and flag come first, then the two keys
	    	// used in the WHERE clause. As with insert, a null value has already been set to an
	    	// empty String.
	    	Object[] objs =  {new ByteArrayInputStream(UtilObject.getBytes(actV.getValue())),
	    					 actV.getModified(),
	    					 actV.getActivityId(),
	    					 actV.getDefinitionId()
	    			
	    	};
	    	  // This count is the value that updateActivityVariable passes back to its caller.
	    	  return update(objs);
	      }
	  }
	
		  //本方法用来完成对数据库中数据记录的删除.
	protected class ActivityVariableDelete extends SqlUpdate{
	    protected ActivityVariableDelete(DataSource ds, String sql) {   	
	          super(ds, sql);	          
	      }    
	    // 带参数的删除，参数均为字符串类型
	    protected ActivityVariableDelete(DataSource ds, String sql, int paramCount) {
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
	 * These are the shared, compiled statement objects, and they stay null until initDao runs.
	 * getActivityVariable, insertActivityVariable and updateActivityVariable rely on initDao
	 * having been called first.
	 */
	private ActivityVariableDetail finder = null;
	private ActivityVariableInsert inserter = null;
    private ActivityVariableUpdate updater = null;
	
  
	/**
	 * Each object is created only while its field is null, so repeated calls keep the first
	 * instances. Each one is compiled after its parameters are declared and before it is used.
	 */
	protected void initDao() {
		//生成查询的实例;
        if (this.finder == null) {
        	this.finder =  new ActivityVariableDetail(
            this.getDataSource());
        	this.finder.compile();
        }
      //生成插入的实例;
	    if (this.inserter == null) {
	    	this.inserter =new ActivityVariableInsert(this.getDataSource());
	    	this.inserter.compile();
	    }
	    //生成更新的实例;
	    if (this.updater == null) {
	        this.updater =  new ActivityVariableUpdate(getDataSource());
	        this.updater.compile();
	    }
	}
	
	/**
	 * 描述： 根据activityId 和 definitionId 删除节点变量.
	 * @param:activityId 实例ID ,definitionId 变量ID
	 * @return void    
	 */
	public void deleteActivityVariable(String activityId,String definitionId){
		// Appends the two-key condition to the bare DELETE text. The paramCount of 2 matches its
		// two placeholders, which are bound as activityId then definitionId.
		String sql = getDeleteSql()+" WHERE ACTIVITY_ID=? AND DEFINITION_ID=?";
		ActivityVariableDelete deleter = new ActivityVariableDelete(getDataSource(),sql,2);
		deleter.compile();
		deleter.delete(new Object[]{activityId,definitionId});
	}
	
	/**
	 * 描述： 根据activityId 和 definitionId 获得一个节点变量.
	 * @param:activityId 实例ID ,definitionId 变量ID
	 * @return ActivityVariable    
	 */
	public ActivityVariable getActivityVariable(String activityId,String definitionId){
		return finder.load(activityId, definitionId);
	}
	
	/**
	 * 描述： 添加一个变量
	 * @param:ActivityVariable 变量对象
	 * @return ActivityVariable    
	 */
	public ActivityVariable insertActivityVariable(ActivityVariable activityVariable){
		
		// The null checks come before equals(""), so a null id short-circuits instead of throwing.
		// If either id is null or empty, a message goes to standard output, nothing is written and
		// the method returns null.
		if(activityVariable.getActivityId()== null || activityVariable.getDefinitionId()== null || 
				activityVariable.getActivityId().equals("") || activityVariable.getDefinitionId().equals("")){
			System.out.println("对不起，无法插入ActivityVariable，activityId和definitionId均不能为空！");
			return null;
		}
		inserter.insert(activityVariable);
		// Returns the same object that was passed in, whose value may have been replaced with an
		// empty String by insert.
		return activityVariable;
	}
	
	/**
	 * 描述： 更新一变量.
	 * @param:ActivityVariable 变量对象
	 * @return int 更新的记录数    
	 */
	public int updateActivityVariable(ActivityVariable activityVariable){
		return updater.update(activityVariable);
	}
	
	/**
	 * 描述： 查出所有的变量.
	 * @return List    
	 */
	public List queryAll(){
		// A new query object is built and compiled on each call rather than kept in a field.
		ActivityVariableQuery queryer = new ActivityVariableQuery(getDataSource(),getQuerySql());
		queryer.compile();
		return queryer.loadAll();
	}
	/**
	 * 描述： 根据activityId查出所有的变量
	 * @param:activityId 实例ID
	 * @return List    
	 */
	public List queryAllByActivityId(String activityId){
		// Appends a condition with one placeholder, so paramCount is 1. For example, activityId
		// "A1" returns every variable row whose ACTIVITY_ID is 'A1'.
		ActivityVariableQuery queryer = new ActivityVariableQuery(getDataSource(),getQuerySql()+" WHERE ACTIVITY_ID=?",1);
		queryer.compile();
		return queryer.loadAll(new Object[]{activityId});
	}
	/**
	 * 描述： 根据actId删除变量.
	 * @param:actId 实例ID
	 * @return void    
	 */
	public void deleteActivityVariableByActId(String actId){
		// Removes every variable row of the activity, whatever its DEFINITION_ID.
		String sql = getDeleteSql()+" WHERE ACTIVITY_ID=?";
		ActivityVariableDelete deleter = new ActivityVariableDelete(getDataSource(),sql,1);
		deleter.compile();
		deleter.delete(new Object[]{actId});
	}

}
