package net.privatra.workflow.wfclient.processmanage.processType.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.StringUtils;
import net.privatra.workflow.wfclient.processmanage.processType.dao.IWfProcessTypeDao;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.utils.WfProcessTypeRowMaper;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.BatchSqlUpdate;

/**
 * Process types in WF_PROCESS_TYPE. An empty organ name is kept as NULL (H2 in Oracle mode does so, as
 * Oracle does), so that the record looks the name up by its organ id when read. The list queries take
 * their conditions from the query map (String[] values, as the request gives them): TYPE_ID and NAME
 * match a part of the column; sortName (a column) and sortType (ASC or DESC) order the rows, by
 * default SORTNUM and TYPE_ID.
 */
public class WfProcessTypeJdbcDao extends JdbcDaoSupport implements IWfProcessTypeDao {

	private static final String insertSql = "INSERT INTO WF_PROCESS_TYPE (TYPE_ID,NAME,ORGAN_ID,ORGAN_NAME,ISALLSUB,SORTNUM,DESCRIPTION,NOTE,NOTE2,NOTE3) VALUES(?,?,?,?,?,?,?,?,?,?)";
	private static final String updateSql = "UPDATE WF_PROCESS_TYPE SET NAME=?,ORGAN_ID=?,ORGAN_NAME=?,ISALLSUB=?,SORTNUM=?,DESCRIPTION=?,NOTE=?,NOTE2=?,NOTE3=? WHERE TYPE_ID=?";
	private static final String deleteSql = "DELETE FROM WF_PROCESS_TYPE WHERE TYPE_ID=?";
	private static final String querySql = "SELECT TYPE_ID,NAME,ORGAN_ID,ORGAN_NAME,ISALLSUB,SORTNUM,DESCRIPTION,NOTE,NOTE2,NOTE3 FROM WF_PROCESS_TYPE";
	private static final String detailSql = querySql + " WHERE TYPE_ID=?";

	static final int[] insertArgs = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
			Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	static final int[] updateArgs = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
			Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	static final int[] keyArgs = new int[] { Types.VARCHAR };

	// the columns a list may be ordered by
	private static final List sortColumns = Arrays.asList(new String[] { "TYPE_ID", "NAME", "ORGAN_ID", "ORGAN_NAME",
			"ISALLSUB", "SORTNUM", "DESCRIPTION" });

	protected static class WfProcessTypeQuery extends MappingSqlQuery {

		protected WfProcessTypeQuery(DataSource ds, String sql, int params) {
			super(ds, sql);
			for (int i = 0; i < params; i++)
				declareParameter(new SqlParameter(Types.VARCHAR));
			compile();
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return new WfProcessTypeRowMaper().mapRow(rs, rowNum);
		}
	}

	public int deleteWfProcessType(String totypeId) {
		return getJdbcTemplate().update(deleteSql, new Object[] { totypeId }, keyArgs);
	}

	public int batchdeleteWfProcessType(String[] totypeId) {
		if (totypeId == null)
			return 0;
		BatchSqlUpdate bt = new BatchSqlUpdate(getDataSource(), deleteSql, keyArgs);
		for (int i = 0; i < totypeId.length; i++) {
			bt.update(totypeId[i]);
		}
		int x[] = bt.flush();
		int total = 0;
		for (int i = 0; i < x.length; i++) {
			total = total + x[i];
		}
		return total;
	}

	/** null when there is no such type */
	public WfProcessType getWfProcessType(String totypeId) {
		List list = new WfProcessTypeQuery(getDataSource(), detailSql, 1).execute(new Object[] { totypeId });
		return list.isEmpty() ? null : (WfProcessType) list.get(0);
	}

	public WfProcessType insertWfProcessType(WfProcessType t) {
		Object[] objs = new Object[] { t.getTypeId(), t.getName(), t.getOrganId(), t.getOrganName(), t.getIsallsub(),
				Integer.valueOf(t.getSortnum()), t.getDescription(), t.getNote(), t.getNote2(), t.getNote3() };
		getJdbcTemplate().update(insertSql, objs, insertArgs);
		return t;
	}

	public boolean updateWfProcessType(WfProcessType t) {
		Object[] objs = new Object[] { t.getName(), t.getOrganId(), t.getOrganName(), t.getIsallsub(),
				Integer.valueOf(t.getSortnum()), t.getDescription(), t.getNote(), t.getNote2(), t.getNote3(), t.getTypeId() };
		return getJdbcTemplate().update(updateSql, objs, updateArgs) > 0;
	}

	public Page getAllWfProcessType(RowSelection row, Map querymap) {
		List args = new ArrayList();
		String where = condition(querymap, args);
		WfProcessTypeQuery queryer = new WfProcessTypeQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size());
		queryer.setPageAble(true);
		return queryer.executePage(row, args.toArray());
	}

	public List getAllWfProcessTypeNoPage(Map querymap) {
		List args = new ArrayList();
		String where = condition(querymap, args);
		return new WfProcessTypeQuery(getDataSource(), querySql + " WHERE 1=1" + where, args.size()).execute(args.toArray());
	}

	/** the first type that the condition (" AND ..." on the columns of querySql) finds, null if none */
	public WfProcessType findByCondition(String condition) {
		List list = queryListByCondition(condition);
		return list.isEmpty() ? null : (WfProcessType) list.get(0);
	}

	/** the condition of the query map for the methods that take one, with its values written in */
	public String getSearchCondition(Map querymap) {
		return condition(querymap, null);
	}

	public Page queryPageByCondition(String condition, RowSelection row) {
		WfProcessTypeQuery queryer = new WfProcessTypeQuery(getDataSource(), querySql + " WHERE 1=1 " + condition, 0);
		queryer.setPageAble(true);
		return queryer.executePage(row);
	}

	public List queryListByCondition(String condition) {
		return new WfProcessTypeQuery(getDataSource(), querySql + " WHERE 1=1 " + condition, 0).execute();
	}

	// " AND ... ORDER BY ...", with a ? for each value put in args (with the values written in when
	// args is null)
	private String condition(Map querymap, List args) {
		StringBuffer sb = new StringBuffer();
		String[] TYPE_ID = (String[]) querymap.get("TYPE_ID");
		if (TYPE_ID != null && !StringUtils.isEmpty(TYPE_ID[0])) {
			sb.append(" AND TYPE_ID LIKE ");
			value(sb, args, "%" + TYPE_ID[0].trim() + "%");
		}
		String[] NAME = (String[]) querymap.get("NAME");
		if (NAME != null && !StringUtils.isEmpty(NAME[0])) {
			sb.append(" AND NAME LIKE ");
			value(sb, args, "%" + NAME[0].trim() + "%");
		}
		String sortName = (String) querymap.get("sortName");
		String sortType = (String) querymap.get("sortType");
		if (sortName != null && sortColumns.contains(sortName.toUpperCase())) {
			sb.append(" ORDER BY ").append(sortName.toUpperCase());
			if ("DESC".equalsIgnoreCase(sortType))
				sb.append(" DESC");
			sb.append(", TYPE_ID");
		} else {
			sb.append(" ORDER BY SORTNUM, TYPE_ID");
		}
		return sb.toString();
	}

	private static void value(StringBuffer sb, List args, String value) {
		if (args != null) {
			sb.append('?');
			args.add(value);
		} else {
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
	}
}
