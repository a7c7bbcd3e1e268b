/*
 * Stores one serialized value per process ID and definition ID pair in WF_PROCESS_VARIABLE. The
 * SQL text comes from overridable builder methods whose results are captured into fields when an
 * instance is constructed. initDao compiles a reusable finder, inserter and updater from those
 * fields. Delete and list operations instead build and compile a fresh query object on each call,
 * calling the builders again. Values travel as a byte stream: UtilObject.getBytes on the way in,
 * UtilObject.getData and UtilObject.getObject on the way out.
 */
package net.privatra.workflow.instance.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.instance.ProcessVariable;
import net.privatra.workflow.instance.dao.IProcessVariableDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessVariableJdbcDao extends BaseJdbcDao implements IProcessVariableDao
{

	private static Log log = LogFactory.getLog(ProcessVariableJdbcDao.class);
	/**
	 * These initializers run during construction and reach the public builders through dynamic
	 * dispatch, so a subclass override decides the text the compiled statements use. An override
	 * must not rely on subclass fields, because they are still unset at this point.
	 */
	private final String insertSql = getInsertSql();
	private final String deleteSql = getDeleteSql();
	private final String detailSql = getDetailSql();
	private final String updateSql = getUpdateSql();
	private final String querySql = getQuerySql();
	public String getInsertSql()
	{
		java.lang.StringBuffer sb = new java.lang.StringBuffer(); 
		sb.append("INSERT INTO WF_PROCESS_VARIABLE (");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("DEFINITION_ID");
		sb.append(",");
		sb.append("VAR_VALUE");
		sb.append(") VALUES(");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(")");
		return sb.toString();
	}

	public String getDeleteSql()
	{
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("DELETE FROM WF_PROCESS_VARIABLE  ");
		return sb.toString();
	}

	public String getDetailSql()
	{
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("DEFINITION_ID");
		sb.append(",");
		sb.append("VAR_VALUE");
		sb.append(" FROM WF_PROCESS_VARIABLE WHERE ");
		sb.append("PROCESS_ID=? ");
		sb.append("AND DEFINITION_ID=?");
		return sb.toString();
	}

	public String getUpdateSql()
	{
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("UPDATE WF_PROCESS_VARIABLE SET ");
		sb.append("VAR_VALUE=?");
		sb.append(" WHERE ");
		sb.append("PROCESS_ID=? ");
		sb.append("AND DEFINITION_ID=?");
		return sb.toString();
	}
	
	public String getQuerySql(){
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_ID");
		sb.append(",");
		sb.append("DEFINITION_ID");
		sb.append(",");
		sb.append("VAR_VALUE");
		sb.append(" FROM WF_PROCESS_VARIABLE ");
		return sb.toString();
	}

	/**
	 * Single-row lookup by the composite key; the two VARCHAR parameters bind in order to
	 * PROCESS_ID and DEFINITION_ID.
	 */
	protected class ProcessVariableDetail extends MappingSqlQuery
	{
		protected ProcessVariableDetail(DataSource ds)
		{
			super(ds, detailSql);
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException
		{
			ProcessVariable p = new ProcessVariable();
			p.setProcessId(rs.getString("PROCESS_ID"));
			p.setDefinitionId(rs.getString("DEFINITION_ID"));
			p.setValue(UtilObject.getObject(UtilObject.getData(rs.getBinaryStream("VAR_VALUE"))));
			return p;
		}

		public ProcessVariable load(String processId, String definitionId)
		{
			return (ProcessVariable) findObject(new Object[]
			{ processId, definitionId });
		}
	}
	/**
	 * Maps rows the same way as ProcessVariableDetail. The two-argument constructor declares no
	 * parameters, which suits SQL without placeholders such as queryAll's.
	 */
	protected class ProcessVariableQuery extends MappingSqlQuery{
		protected ProcessVariableQuery(DataSource ds,String sql){
			super(ds,sql);
		}
		// declares the given number of VARCHAR parameters for the placeholders in sql
		protected ProcessVariableQuery(DataSource ds,String sql,int paramCount){
			super(ds,sql);
			for(int i=0;i<paramCount;i++){
				declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			}
		}
		protected Object mapRow(ResultSet rs, int num) throws SQLException
		{
			ProcessVariable p = new ProcessVariable();
			p.setProcessId(rs.getString("PROCESS_ID"));
			p.setDefinitionId(rs.getString("DEFINITION_ID"));
			p.setValue(UtilObject.getObject(UtilObject.getData(rs.getBinaryStream("VAR_VALUE"))));
			return p;
		}
		public List loadAll(){
			return super.execute();
		}
		public List loadAll(Object[] params){
			return super.execute(params);
		}
	}
	protected class ProcessVariableInsert extends net.privatra.commons.jdbc.object.SqlUpdate
	{
		protected ProcessVariableInsert(DataSource ds)
		{
			super(ds, insertSql);
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			// Declared order matches the VALUES list: process ID, definition ID, then the BLOB.
			declareParameter(new SqlParameter(java.sql.Types.BLOB));
		}

		public int insert(ProcessVariable p)
		{
			// A null value is replaced on the caller's own object, so after insert the passed
			// ProcessVariable holds "" rather than null.
			if(p.getValue() == null){
				p.setValue(new String(""));
			}
			Object[] objs=new Object[]{p.getProcessId(),p.getDefinitionId(),new ByteArrayInputStream(UtilObject.getBytes(p.getValue()))};
			return update(objs);
		}
	}

	protected class ProcessVariableUpdate extends net.privatra.commons.jdbc.object.SqlUpdate
	{
		protected ProcessVariableUpdate(DataSource ds)
		{
			super(ds, updateSql);
			// The BLOB comes first because VAR_VALUE=? precedes the two WHERE placeholders in the
			// update SQL.
			declareParameter(new SqlParameter(java.sql.Types.BLOB));
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
		}

		public int update(ProcessVariable p)
		{
			if(p.getValue() == null){
				p.setValue(new String(""));
			}
			// Uses the same null-to-empty replacement as insert. The returned count is the number
			// of affected rows, so 0 means no row exists for that key.
			Object[] objs=new Object[]{new ByteArrayInputStream(UtilObject.getBytes(p.getValue())),p.getProcessId(),p.getDefinitionId()};
			return update(objs);
		}
	}
	protected class ProcessVariableDelete extends net.privatra.commons.jdbc.object.SqlUpdate
	{
		protected ProcessVariableDelete(DataSource ds,String sql)
		{
			super(ds, sql);
		}
		// declares the given number of VARCHAR parameters for the placeholders in sql
		protected ProcessVariableDelete(DataSource ds,String sql,int paramCount)
		{
			super(ds, sql);
			for(int i=0;i<paramCount;i++){
				declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
			}
		}
		public int delete(){
			return update();
		}
		public int delete(Object[] params){
			return update(params);
		}
	}
	/**
	 * Built by initDao. getProcessVariable, insertProcessVariable and updateProcessVariable
	 * dereference these directly, so initDao must have run before any of them is called.
	 */
	private ProcessVariableDetail finder = null;
	private ProcessVariableInsert inserter = null;
	private ProcessVariableUpdate updater = null;

	protected void initDao() {
		if (finder == null) {
			finder = new ProcessVariableDetail(getDataSource());
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ProcessVariableInsert(getDataSource());
			inserter.compile();
		}
		if (updater == null) {
			updater = new ProcessVariableUpdate(getDataSource());
			updater.compile();
		}
	}
	
	public void deleteProcessVariable(String processId,String definitionId){
		// Example: the text becomes "DELETE FROM WF_PROCESS_VARIABLE   WHERE PROCESS_ID=? AND
		// DEFINITION_ID=?", with two VARCHAR parameters bound to processId and then definitionId.
		String sql = getDeleteSql()+" WHERE PROCESS_ID=? AND DEFINITION_ID=?";
		ProcessVariableDelete deleter = new ProcessVariableDelete(getDataSource(),sql,2);
		deleter.compile();
		deleter.delete(new Object[]{processId,definitionId});
	}

	public ProcessVariable getProcessVariable(String processId, String definitionId) {
		return finder.load(processId, definitionId);
	}

	public ProcessVariable insertProcessVariable(ProcessVariable pv) {
		// Rejects null, empty or whitespace-only IDs (a processId of "  " trims to "" and fails).
		// It then prints a message to standard output and returns null without writing anything.
		if( pv.getProcessId()==null||pv.getDefinitionId()==null||pv.getProcessId().trim().equals("")||pv.getDefinitionId().trim().equals("")){
			System.out.println("对不起，无法插入ProcessVariable，processId和definitionId均不能为空！");
			return null;
		}
		// The row count is discarded; the same object comes back, with its value possibly replaced
		// by "".
		inserter.insert(pv);
		return pv;
	}
	public int updateProcessVariable(ProcessVariable pv){
		return updater.update(pv);
	}
	public List queryAll(){
		ProcessVariableQuery queryer = new ProcessVariableQuery(getDataSource(),getQuerySql());
		queryer.compile();
		return queryer.loadAll();
	}
	public List queryAllByProcessId(String processId){
		// The count 1 declares one VARCHAR parameter for the appended placeholder.
		ProcessVariableQuery queryer = new ProcessVariableQuery(getDataSource(),getQuerySql()+" WHERE PROCESS_ID=?",1);
		queryer.compile();
		return queryer.loadAll(new Object[]{processId});
	}
	public void deleteProcessVariableByProcessId(String processId){
		// Removes every variable of the process, whatever its definition ID.
		String sql = getDeleteSql()+" WHERE PROCESS_ID=?";
		ProcessVariableDelete deleter = new ProcessVariableDelete(getDataSource(),sql,1);
		deleter.compile();
		deleter.delete(new Object[]{processId});
	}
}
