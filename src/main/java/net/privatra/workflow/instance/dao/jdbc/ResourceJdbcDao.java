/*
 * Stores and reads rows of the WF_RESOURCE table, where each row pairs a resource name with a user
 * name and is selected by USER_NAME. Static builders produce five SQL strings once, when the class
 * is initialized. Five nested query objects bind those strings to the DataSource, declare VARCHAR
 * parameters and map rows to Resource objects. initDao creates and compiles each object only while
 * its field is still null, so it must run before any public method; until then every field is null
 * and each public method throws. Each public method delegates to exactly one query object.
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
import net.privatra.workflow.instance.Resource;
import net.privatra.workflow.instance.dao.IResourceDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流程资源仓库
 */
public class ResourceJdbcDao extends BaseJdbcDao implements IResourceDao{
	/**
	 * 日志工具
	 */
	private static Log log = LogFactory.getLog(ResourceJdbcDao.class);

	/**
	 * These constants are assigned at class initialization, before any nested query object can be
	 * built, and the nested constructors read them directly.
	 */
	private final static String insertSql = getInsertSql();
	private final static String deleteSql = getDeleteSql();
	private final static String detailSql = getDetailSql();
	private final static String updateSql = getUpdateSql();
	private final static String querySql = getQuerySql();

	/**
	 * 取得一个WF_RESOURCE表的插入SQL
	 * @return String 插入SQL
	 */
	public static String getInsertSql() {
		// Produces INSERT INTO WF_RESOURCE (RESOURCE_NAME,USER_NAME) VALUES(?,?); the placeholder
		// order must match ResourceInsert's array, with the name first and the user name second.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO WF_RESOURCE (");
		sb.append("RESOURCE_NAME");
		sb.append(",");
		sb.append("USER_NAME");
		sb.append(") VALUES(");
		sb.append("?");
		sb.append(",");
		sb.append("?");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 取得一个WF_RESOURCE表的删除SQL(这个一定要有条件..)
	 * @return String 删除SQL
	 */
	public static String getDeleteSql() {
		StringBuffer sb = new StringBuffer();
		// The extra leading space only doubles the gap after WHERE, which SQL ignores; every row
		// whose USER_NAME matches the one parameter is removed.
		sb.append("DELETE FROM WF_RESOURCE WHERE ");
		sb.append(" USER_NAME=?");
		return sb.toString();
	}

	/**
	 * 取得按用户名查询单条资源的SQL
	 * @return String 查询SQL
	 */
	public static String getDetailSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("RESOURCE_NAME");
		sb.append(",");
		sb.append("USER_NAME");
		sb.append(" FROM WF_RESOURCE WHERE ");
		sb.append("USER_NAME=?");
		return sb.toString();
	}

	/**
	 * 取得更新资源的更新SQL(主键是不能作为被更新列)
	 * @return String 更新SQL
	 */
	public static String getUpdateSql() {
		StringBuffer sb = new StringBuffer();
		// Placeholders run new RESOURCE_NAME first, then the USER_NAME that selects the rows,
		// which is the order ResourceUpdate fills them.
		sb.append("UPDATE WF_RESOURCE SET ");
		sb.append("RESOURCE_NAME=?");
		sb.append(" WHERE ");
		sb.append("USER_NAME=?");
		return sb.toString();
	}
	
	/**
	 * 取得查询所有资源的SQL
	 * @return String 查询SQL
	 */
	public static String getQuerySql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("RESOURCE_NAME");
		sb.append(",");
		sb.append("USER_NAME");
		// There is no WHERE clause, so every row comes back, in whatever order the database
		// returns them.
		sb.append(" FROM WF_RESOURCE ");
		return sb.toString();
	}

	/**
	 * 取得单条资源的类
 	 */
	protected static class ResourceDetail extends MappingSqlQuery {
		protected ResourceDetail(DataSource ds) {
			// One VARCHAR parameter is declared for the single USER_NAME placeholder in detailSql.
			super(ds, detailSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Resource p = new Resource();
			p.setName(rs.getString("RESOURCE_NAME"));
			p.setUsername(rs.getString("USER_NAME"));
			return p;
		}

		public Resource load(String username) {
			// The user name is bound as the only parameter, and the matching row is turned into a
			// Resource by mapRow above.
			return (Resource) findObject(new Object[] { username });
		}
	}


	/**
	 * 查询所有资源
	 */
	protected static class ResourceQuery extends MappingSqlQuery {
		protected ResourceQuery(DataSource ds) {
			// No parameters are declared because querySql contains no placeholders.
			super(ds, querySql);
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Resource p = new Resource();
			p.setName(rs.getString("RESOURCE_NAME"));
			p.setUsername(rs.getString("USER_NAME"));
			return p;
		}

		public List loadAll() {
			return execute();
		}
	}

	/**
	 * 取得插入资源的类
	 */
	protected static class ResourceInsert extends SqlUpdate {
		protected ResourceInsert(DataSource ds) {
			super(ds, insertSql);

			declareParameter(new SqlParameter(Types.VARCHAR)); // Resource_name
			declareParameter(new SqlParameter(Types.VARCHAR)); // user name
		}

		/**
		 * 持久化资源
		 * @param p 资源
		 * @return
		 */
		public int insert(Resource p) {
			// 按顺序生成对象属性
			Object[] objs = new Object[] { p.getName(), p.getUsername() };

			// The affected row count is returned; the array order must stay aligned with the two
			// declared parameters.
			return update(objs);
		}
	}

	/**
	 * 取得更新资源的类
	 */
	protected static class ResourceUpdate extends SqlUpdate {
		protected ResourceUpdate(DataSource ds) {
			super(ds, updateSql);

			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * 更新资源
		 * @param p 资源
		 * @return
		 */
		public int update(Resource p) {
			// 按顺序生成字段
			Object[] objs = new Object[] { p.getName(), p.getUsername() };

			// This resolves to the inherited update(Object[]) overload, not to this method,
			// because the argument is an array, so there is no recursion.
			return update(objs);
		}
	}

	/**
	 * 取得删除数据的类
	 */
	protected static class ResourceDelete extends SqlUpdate {
		protected ResourceDelete(DataSource ds) {
			super(ds, deleteSql);
			declareParameter(new SqlParameter(Types.VARCHAR));
		}

		/**
		 * 删除单条资源
		 * @param username
		 * @return
		 */
		public int delete(String username) {
			Object[] objs = new Object[] { username };
			return update(objs);
		}
	}

	private ResourceQuery queryer = null;
	private ResourceDetail finder = null;
	private ResourceInsert inserter = null;
	private ResourceUpdate updater = null;
	private ResourceDelete deleter = null;

	/**
	 * The null checks let repeated calls keep the already compiled objects; each constructor
	 * declares its parameters before compile runs here.
	 */
	protected void initDao() {
		if (finder == null) {
			finder = new ResourceDetail(getDataSource());
			finder.compile();
		}
		if (inserter == null) {
			inserter = new ResourceInsert(getDataSource());
			inserter.compile();
		}
		if (updater == null) {
			updater = new ResourceUpdate(getDataSource());
			updater.compile();
		}
		if (deleter == null) {
			deleter = new ResourceDelete(getDataSource());
			deleter.compile();
		}
		if(queryer == null){
			queryer = new ResourceQuery(getDataSource());
			queryer.compile();
		}
	}
	
	/**
	 * 删除单个资源
	 * @param username 用户名
	 */
	public void deleteResource(String username){
		deleter.delete(username);
	}

	/**
	 * 取单个资源
	 */
	public Resource getResource(String username) {
		return finder.load(username);
	}

	/**
	 * 插入资源的方法
	 * @param pv 资源
	 * @return
	 */
	public Resource insertResource(Resource pv) {
		// The row count from the insert is discarded, and the same Resource instance is handed
		// back unchanged.
		inserter.insert(pv);
		return pv;
	}

	/**
	 * 更新资源
	 * @param pv
	 */
	public Resource updateResource(Resource pv) {
		// This returns pv even when no row matched the user name, because the update count is
		// ignored.
		updater.update(pv);
		return pv;
	}
	
	/**
	 * 取所有的资源
	 */
	public List queryAll() {
		return queryer.loadAll();
	}


}
