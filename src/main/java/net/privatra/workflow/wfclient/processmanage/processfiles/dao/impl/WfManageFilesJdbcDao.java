/*
 * Stores and reads WF_MANAGE_FILES rows, each keyed by a process type plus a file name and holding
 * file content, through Spring's JdbcTemplate and BatchSqlUpdate. The five SQL texts are built
 * once when the class loads, and each is paired with a fixed array of JDBC types whose order
 * matches its placeholders. Single-row methods bind their parameters. The list and page methods
 * start from the shared SELECT, add " WHERE 1=1 " and a condition fragment, then run the result
 * through a new WfManageFilesQuery. getSearchCondition builds that fragment from a map, while the
 * expression-taking methods append the caller's text exactly as given.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.dao.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.StringUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.dao.IWfManageFilesDao;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfManageFilesRowMaper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.BatchSqlUpdate;

public class WfManageFilesJdbcDao extends JdbcDaoSupport implements IWfManageFilesDao {
	
	private static Log log = LogFactory.getLog(WfManageFilesJdbcDao.class);

	/**
	 * Static fields are set up in textual order when the class loads, so these strings exist
	 * before any query object is built. None of the builder methods reads another field.
	 */
	private static final String insertSql = getInsertSql();
	private static final String deleteSql = getDeleteSql();
	private static final String detailSql = getDetailSql();
	private static final String updateSql = getUpdateSql();
	private static final String querySql = getQuerySql();

	/**
	 * Each array gives the JDBC type of each placeholder in order. The key columns are VARCHAR,
	 * and the content is sent as BINARY for insert and as BLOB for update.
	 */
	static final int[] insertArgs = new int[] { Types.VARCHAR, Types.VARCHAR, Types.BINARY };
	static final int[] updateArgs = new int[] { Types.BLOB, Types.VARCHAR, Types.VARCHAR };
	static final int[] deleteArgs = new int[] { Types.VARCHAR, Types.VARCHAR };
	static final int[] detailArgs = new int[] { Types.VARCHAR, Types.VARCHAR };	


	/** Returns insert sql */
	public static String getInsertSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append("WF_MANAGE_FILES (");
		sb.append("PROCESS_TYPE").append(",");
		sb.append("FILE_NAME").append(",");
		sb.append("FILE_CONTENT").append(") ");
		sb.append("VALUES(").append("?").append(",").append("?").append(",").append("?").append(")");
		return sb.toString();
	}
	
	/** Returns update sql */
	public static String getUpdateSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append("WF_MANAGE_FILES ").append("SET ");
		sb.append("FILE_CONTENT").append("=?");
		sb.append(" WHERE ");
		sb.append("PROCESS_TYPE").append("=?");
		sb.append(" AND ");
		sb.append("FILE_NAME").append("=?");
		return sb.toString();
	}
	
	/** Returns delete sql */
	public static String getDeleteSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("WF_MANAGE_FILES").append(" WHERE ");
		sb.append("PROCESS_TYPE").append("=?");
		sb.append(" AND ");
		sb.append("FILE_NAME").append("=?");
		return sb.toString();
	}

	/** Returns detail sql */
	public static String getDetailSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_TYPE").append(",");
		sb.append("FILE_NAME").append(",");
		sb.append("FILE_CONTENT");
		sb.append(" FROM ").append("WF_MANAGE_FILES").append(" WHERE ");
		sb.append("PROCESS_TYPE").append("=?");
		sb.append(" AND ");
		sb.append("FILE_NAME").append("=?");
		return sb.toString();
	}
	
	/** Returns query sql */
	public static String getQuerySql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append("PROCESS_TYPE").append(",");
		sb.append("FILE_NAME").append(",");
		sb.append("FILE_CONTENT");
		sb.append(" FROM ").append("WF_MANAGE_FILES");
		return sb.toString();
	}
	
	
	/**
	 * Starts from the shared SELECT, but callers replace its SQL with setSql before compile. Each
	 * row is mapped by a new WfManageFilesRowMaper.
	 */
	protected static class WfManageFilesQuery extends MappingSqlQuery {
		
		protected WfManageFilesQuery(DataSource ds) {
			super(ds, querySql);
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			WfManageFilesRowMaper mapper= new WfManageFilesRowMaper();
			return mapper.mapRow(rs, rowNum);
		}
	}

	public int deleteWfManageFiles(String processType, String fileName){
		Object[] objs = new Object[] { processType, fileName };
		int del = getJdbcTemplate().update(deleteSql, objs, deleteArgs);
		return del;
	}

	/**
	 * processType[i] is paired with fileName[i], so fileName needs at least as many entries as
	 * processType or the loop throws ArrayIndexOutOfBoundsException. Rows are queued and only sent
	 * by flush. The result sums the counts per statement: three deletes matching 1, 0 and 1 rows
	 * return 2, and empty arrays return 0.
	 */
	public int batchdeleteWfManageFiles(String[] processType, String[] fileName){
		BatchSqlUpdate bt=new BatchSqlUpdate(this.getDataSource(),deleteSql,deleteArgs);
		for (int i = 0; i < processType.length; i++) {
			bt.update(processType[i], fileName[i]);
		}
		int x[] = bt.flush();
		int total=0;
		for (int i = 0; i < x.length; i++) {
			total=total+x[i];
		}
		return total;
	}

	public WfManageFiles getWfManageFiles(String processType, String fileName) {
		Object[] objs = new Object[] { processType, fileName };
		// queryForObject expects exactly one row, so a missing key raises
		// EmptyResultDataAccessException instead of returning null.
		WfManageFiles wfManageFiles =(WfManageFiles) this.getJdbcTemplate().queryForObject(detailSql, objs, detailArgs, new WfManageFilesRowMaper());
		return wfManageFiles;
	}

	public WfManageFiles findByCondition(String expression){
		// expression is placed directly after "WHERE 1=1", so it has to start with AND or ORDER
		// BY, for example " AND FILE_NAME='x'". It must also match exactly one row.
		String sql=querySql + " WHERE 1=1 "+expression;
		WfManageFiles wfManageFiles = (WfManageFiles)this.getJdbcTemplate().queryForObject(sql, new WfManageFilesRowMaper());
		return wfManageFiles;
	}
	
	public WfManageFiles insertWfManageFiles(WfManageFiles wfManageFiles) {
		// The arguments follow the column order of insertSql. The same object passed in is
		// returned unchanged.
		Object[] objs = new Object[] {
			wfManageFiles.getProcessType(),
			wfManageFiles.getFileName(),
			wfManageFiles.getFilebyte()
		};
		this.getJdbcTemplate().update(insertSql, objs, insertArgs);
		return wfManageFiles;
	}

	public boolean updateWfManageFiles(WfManageFiles wfManageFiles) {
		// Content comes first because the SET placeholder in updateSql comes before the two WHERE
		// keys. The result is true when at least one row was changed.
		Object[] objs = new Object[] {
			wfManageFiles.getFilebyte(),
			wfManageFiles.getProcessType(),
			wfManageFiles.getFileName()
		};
		int res = this.getJdbcTemplate().update(updateSql, objs, updateArgs);
		boolean flag = res > 0 ? true : false;
		return flag;
	}

	public Page getAllWfManageFiles(RowSelection rowSelection, Map searchCondition){
		WfManageFilesQuery queryer = new WfManageFilesQuery(this.getDataSource());
		// The 1=1 keeps the SQL valid when the fragment is empty, and it lets every clause in the
		// fragment start with AND.
		String sql=querySql + " WHERE 1=1 " + getSearchCondition(searchCondition);
		queryer.setSql(sql);
		queryer.setPageAble(true);
		queryer.compile();
		return queryer.executePage(rowSelection);
	}
	
	public List getAllWfManageFilesNoPage(Map searchCondition){
		WfManageFilesQuery queryer = new WfManageFilesQuery(this.getDataSource());
		String sql=querySql + " WHERE 1=1 " + getSearchCondition(searchCondition);
		queryer.setSql(sql);
		queryer.compile();
		return queryer.execute();
	}

	public Page queryPageByCondition(String expression, RowSelection rowSelection) {
		WfManageFilesQuery queryer = new WfManageFilesQuery(this.getDataSource());
		String sql=querySql + " WHERE 1=1 " +expression ;
		queryer.setSql(sql);
		queryer.setPageAble(true);
		queryer.compile();
		Page page=queryer.executePage(rowSelection);
		return page;
	}

	public List queryListByCondition(String expression) {
		WfManageFilesQuery queryer = new WfManageFilesQuery(this.getDataSource());
		String sql=querySql + " WHERE 1=1 "+expression;
		queryer.setSql(sql);
		queryer.setPageAble(true);

		queryer.compile();
		List list=queryer.execute();
		return list;
	}

	/**
	 * Each filter value is cast to String[] and only its first element is used; a null array or an
	 * empty first element adds nothing. Single quotes are doubled so the text stays inside the
	 * LIKE literal: PROCESS_TYPE {"a'b"} gives " AND WF_MANAGE_FILES.PROCESS_TYPE like '%a''b%'".
	 * searchCondition must not be null.
	 */
	public String getSearchCondition(Map searchCondition) {
		StringBuffer sb = new StringBuffer();
		String[] PROCESS_TYPE = (String[]) searchCondition.get("PROCESS_TYPE");
		if (PROCESS_TYPE != null && !StringUtils.isEmpty(PROCESS_TYPE[0])) {			
			sb.append(" AND WF_MANAGE_FILES.PROCESS_TYPE like '%").append(PROCESS_TYPE[0].replace("'", "''")).append("%'");
			}
		String[] FILE_NAME = (String[]) searchCondition.get("FILE_NAME");
		if (FILE_NAME != null && !StringUtils.isEmpty(FILE_NAME[0])) {			
			sb.append(" AND WF_MANAGE_FILES.FILE_NAME like '%").append(FILE_NAME[0].replace("'", "''")).append("%'");
			}
		String[] FILE_CONTENT = (String[]) searchCondition.get("FILE_CONTENT");
		if (FILE_CONTENT != null && !StringUtils.isEmpty(FILE_CONTENT[0])) {			
			sb.append(" AND WF_MANAGE_FILES.FILE_CONTENT like '%").append(FILE_CONTENT[0].replace("'", "''")).append("%'");
			}
		// Unlike the filters, these two are plain Strings. Ordering is only considered when both
		// keys are present, and ORDER BY is written only when sortName is non-empty.
		String sortName = (String) searchCondition.get("sortName");
		String sortType = (String) searchCondition.get("sortType");
		if (sortType != null && sortName != null) {
			if (!sortName.equals("")) {
				sb.append(" ORDER BY ").append(sortName + " ");
			}
			if (!sortType.equals("")) {
				sb.append(sortType);
			}
		}
		return sb.toString();
	}
	
	
	
}
