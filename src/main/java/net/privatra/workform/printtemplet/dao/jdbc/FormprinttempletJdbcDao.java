/*
 * Persists Formprinttemplet beans in the FORMPRINTTEMPLET table, keyed by id, through four
 * prebuilt statement objects. The SQL text is assembled once into static strings when the class
 * loads. initDao then wraps each string in a nested query or update class, declares its typed
 * parameters and compiles it. The public methods hand each call to one of these objects, which
 * turns bean fields into a positional argument array. CONTENT is written from the string via
 * UtilObject.getBytes and read back via UtilObject.getObject.
 */
package net.privatra.workform.printtemplet.dao.jdbc;

import com.zalrotia.commons.util.UtilObject;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workform.printtemplet.dao.IFormprinttempletDao;
import net.privatra.workform.printtemplet.data.Formprinttemplet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormprinttempletJdbcDao extends BaseJdbcDao implements IFormprinttempletDao {
	
	private static Log log = LogFactory.getLog(FormprinttempletJdbcDao.class);
	
	/**
	 * Built once at class load. The column order fixed in these strings is the order that the
	 * nested classes' declared parameters and argument arrays must follow.
	 */
	private static final String insertSql = getInsertSql();	
	private static final String deleteSql = getDeleteSql();	
	private static final String detailSql = getDetailSql();	
	private static final String updateSql = getUpdateSql();	
	
	/**
	 * 返回表FORMPRINTTEMPLET的插入SQL
	 */
	public static String getInsertSql() {
		// Seven columns and seven placeholders. Adding a column means adding a placeholder here, a
		// declared parameter in FormprinttempletInsert and an array entry in insert, all at the
		// same position.
		StringBuffer strb = new StringBuffer();
		strb.append("INSERT INTO FORMPRINTTEMPLET (");
		strb.append("ID");
		strb.append(",");
		strb.append("FORMID");
		strb.append(",");
		strb.append("PROCESSID");
		strb.append(",");
		strb.append("TEMPLETNAME");
		strb.append(",");
		strb.append("EXTENDNAME");
		strb.append(",");
		strb.append("CONTENT");
		strb.append(",");
		strb.append("NOTE");
		strb.append(") VALUES(");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(",");
		strb.append("?");
		strb.append(")");
		return strb.toString();
	}	
	/**
	 * 返回表FORMPRINTTEMPLET的更新SQL
	 */
	public static String getUpdateSql() {
		// ID is left out of the SET list and bound last in the WHERE clause, so an update never
		// changes the id. FormprinttempletUpdate declares ID as its seventh parameter to match.
		StringBuffer strb = new StringBuffer();
		strb.append("UPDATE FORMPRINTTEMPLET SET ");        
		strb.append("FORMID=?");
		strb.append(" , ");
		strb.append("PROCESSID=?");
		strb.append(" , ");
		strb.append("TEMPLETNAME=?");
		strb.append(" , ");
		strb.append("EXTENDNAME=?");
		strb.append(" , ");
		strb.append("CONTENT=?");
		strb.append(" , ");
		strb.append("NOTE=?");
		strb.append(" WHERE ");        
		strb.append("ID=?");
		return strb.toString();
	}	
	/**
	 * 返回表FORMPRINTTEMPLET的删除SQL
	 */
	public static String getDeleteSql() {
		StringBuffer strb = new StringBuffer();
		strb.append("DELETE FROM FORMPRINTTEMPLET WHERE ");
		strb.append("ID=?");
		return strb.toString();
	}	
	/**
	 * 返回表FORMPRINTTEMPLET的查询SQL
	 */
	public static String getDetailSql() {
		StringBuffer strb = new StringBuffer();
		// Selects the same seven columns that mapRow reads by name, filtered by a single id
		// placeholder.
		strb.append("SELECT ");        
		strb.append("ID");
		strb.append(",");
		strb.append("FORMID");
		strb.append(",");
		strb.append("PROCESSID");
		strb.append(",");
		strb.append("TEMPLETNAME");
		strb.append(",");
		strb.append("EXTENDNAME");
		strb.append(",");
		strb.append("CONTENT");
		strb.append(",");
		strb.append("NOTE");
		strb.append(" FROM FORMPRINTTEMPLET WHERE ");        
		strb.append("ID=?");
		return strb.toString();
	}
	
	/**
	 * 表FORMPRINTTEMPLET的查询
	 */
	protected static class FormprinttempletDetail extends MappingSqlQuery {

		protected FormprinttempletDetail(DataSource ds) {
		    super(ds, detailSql);
		    // One VARCHAR parameter, for the single id placeholder in detailSql.
		    declareParameter(new SqlParameter(java.sql.Types.VARCHAR));
		}
		
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Formprinttemplet formprinttemplet = new Formprinttemplet();
			formprinttemplet.setId(rs.getString("ID"));
			formprinttemplet.setFormid(rs.getString("FORMID"));
			formprinttemplet.setProcessid(rs.getString("PROCESSID"));
			formprinttemplet.setTempletname(rs.getString("TEMPLETNAME"));
			formprinttemplet.setExtendname(rs.getString("EXTENDNAME"));
			// CONTENT comes back as raw bytes and is turned into an object by
			// UtilObject.getObject, the counterpart of the getBytes call used on insert and
			// update. If that returns anything other than a String or null, the cast throws
			// ClassCastException.
			byte [] barr =  rs.getBytes("CONTENT");
			formprinttemplet.setContent((String)UtilObject.getObject(barr));
			formprinttemplet.setNote(rs.getString("NOTE"));
			return formprinttemplet;
		}
		
		public Formprinttemplet load(String id){
			// Wraps the id as the single positional argument matching the one declared parameter.
			// The cast relies on mapRow having built the result.
			return (Formprinttemplet)findObject(new Object[]{id});
		}
		
	}
	
	/**
	 * 表FORMPRINTTEMPLET的插入
	 */
	protected static class FormprinttempletInsert extends SqlUpdate {
		protected FormprinttempletInsert(DataSource ds) {
			 super(ds, insertSql);
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*ID*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*FORMID*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*PROCESSID*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*TEMPLETNAME*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*EXTENDNAME*/
			 // CONTENT is declared BLOB and is bound from a stream over its bytes, unlike the six
			 // VARCHAR columns.
			 declareParameter(new SqlParameter(java.sql.Types.BLOB));/*CONTENT*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*NOTE*/
		} 
		
		public int insert(Formprinttemplet formprinttemplet){
			// The array order mirrors insertSql, with ID first and NOTE last. A mismatch would
			// bind values to the wrong columns without any error.
			Object [] objs = new Object[]{
				formprinttemplet.getId(),
				formprinttemplet.getFormid(),
				formprinttemplet.getProcessid(),
				formprinttemplet.getTempletname(),
				formprinttemplet.getExtendname(),
				new ByteArrayInputStream(UtilObject.getBytes(formprinttemplet.getContent())),
				formprinttemplet.getNote()
			};
			// Calls the inherited update with the argument array, and its int result is passed
			// through to the caller.
			return update(objs);
		}
	}

	/**
	 * 表FORMPRINTTEMPLET的更新
	 */
	protected static class FormprinttempletUpdate extends SqlUpdate {
		protected FormprinttempletUpdate(DataSource ds) {
			 super(ds, updateSql);
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*FORMID*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*PROCESSID*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*TEMPLETNAME*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*EXTENDNAME*/
			 declareParameter(new SqlParameter(java.sql.Types.BLOB));/*CONTENT*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*NOTE*/
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*ID*/
		} 

		public int update(Formprinttemplet formprinttemplet){
			// Unlike insert, ID goes last here because updateSql binds it in the WHERE clause. For
			// example, a bean with id "a1" overwrites the six other columns of only the row whose
			// ID is "a1".
			Object [] objs = new Object[]{
					formprinttemplet.getFormid(),
					formprinttemplet.getProcessid(),
					formprinttemplet.getTempletname(),
					formprinttemplet.getExtendname(),
					new ByteArrayInputStream(UtilObject.getBytes(formprinttemplet.getContent())),
					formprinttemplet.getNote(),
					formprinttemplet.getId()
			};
			// Overload resolution picks the inherited update taking the array, not this method,
			// because an Object[] is not a Formprinttemplet, so the call does not recurse.
			return update(objs);
		}
	}

	/**
	 * 表FORMPRINTTEMPLET的删除
	 */
	protected static class FormprinttempletDelete extends SqlUpdate {
		protected FormprinttempletDelete(DataSource ds) {
		     super(ds, deleteSql);
			 declareParameter(new SqlParameter(java.sql.Types.VARCHAR));/*ID*/
		}
		
	    public int delete(String id){
			Object [] objs = new Object[]{
					id
			};
			return update(objs);
		}
	}
	
	/**
	 * Creates and compiles each statement object once, and the null checks make repeated calls
	 * harmless. Each constructor declares its parameters before compile runs, which this order
	 * guarantees.
	 */
	protected void initDao() {
	    if(deleter == null){
			deleter = new FormprinttempletDelete(getDataSource());
			deleter.compile();
		}
	    if(inserter == null){
			inserter = new FormprinttempletInsert(getDataSource());
			inserter.compile();
		}
	    if(finder == null){
			finder = new FormprinttempletDetail(getDataSource());
			finder.compile();
		}
		if(updater == null){
			updater = new FormprinttempletUpdate(getDataSource());
			updater.compile();
		}
	}
	/**
	 * Filled only by initDao. The public methods dereference these fields without checks, so
	 * calling any of them before initDao has run throws NullPointerException.
	 */
	private FormprinttempletDelete deleter = null;
	private FormprinttempletInsert inserter = null;
	private FormprinttempletDetail finder = null;
	private FormprinttempletUpdate updater = null;
	
	/**.
	 * 根据ID删除表FORMPRINTTEMPLET的一行数据
	 * @param id 索引
	 */
	public void deleteFormprinttemplet(String id){
		deleter.delete(id);
	}
        
	/**.
	 * 获取一个表FORMPRINTTEMPLET的数据
	 * @param id 索引
	 */
	public Formprinttemplet getFormprinttemplet(String id){
		return finder.load(id);
	}
        
	/**.
	 * 插入表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet insertFormprinttemplet(Formprinttemplet Formprinttemplet){
		// The int from insert is dropped and the same bean instance is returned. No key is read
		// back, so the caller must set the id beforehand.
		inserter.insert(Formprinttemplet);
		return Formprinttemplet;
	}

	/**.
	 * 更新表FORMPRINTTEMPLET
	 * @param Formprinttemplet 数据Bean
	 */
	public Formprinttemplet updateFormprinttemplet(Formprinttemplet Formprinttemplet){
		// The returned count is not checked, so an id that matches no row still returns the bean
		// without error.
		updater.update(Formprinttemplet);
		return Formprinttemplet;
	}
}
