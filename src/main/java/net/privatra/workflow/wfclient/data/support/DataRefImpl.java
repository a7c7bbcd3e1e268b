/*
 * Stores and reads rows of the WF_DATAREF table, each holding an organ id, resource id and
 * resource type as strings. Each method builds its SQL, creates a new SqlUpdate or DataRefQuery on
 * the DAO's data source, declares one VARCHAR per placeholder, compiles it and runs it, so no
 * state is kept between calls. Rows read back are maps with the same three keys that insertDataRef
 * reads.
 */
package net.privatra.workflow.wfclient.data.support;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.wfclient.data.IDataRefDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * 公文流转过程中，恢复指定流程相关的应用关系数据
 */
public class DataRefImpl extends BaseJdbcDao implements IDataRefDao {

	private static Log log = LogFactory.getLog(DataRefImpl.class);

	protected void initDao() {}
	
	/**
	 * Turns each result row into a HashMap keyed ORGAN_ID, RES_ID and RES_TYPE, so the SQL must
	 * select those three columns.
	 */
	protected static class DataRefQuery extends MappingSqlQuery {

		protected DataRefQuery(DataSource ds, String sql) {
			super(ds, sql);
		}

		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			HashMap maprow = new HashMap();
			maprow.put("ORGAN_ID", rs.getString("ORGAN_ID"));
			maprow.put("RES_ID", rs.getString("RES_ID"));
			maprow.put("RES_TYPE", rs.getString("RES_TYPE"));
			return maprow;
		}
		
		public List loadAll(){
			return execute();
		}
		
	}
	/**
	 * 插入应用关系数据到数据库
	 * @param dataList： List<Map{}> 每个Map包含如下属性
	 * Map{ORGAN_ID：委托人组织ID
	 * 		RES_ID：资源ID
	 * 		RES_TYPE：资源类型}
	 */
	public void insertDataRef(List dataList) {
		// One array of three strings per list entry, in the column order of the INSERT.
		Object[][] objects = new Object[dataList.size()][];
		for(int i=0; i<dataList.size(); i++){
			Map map = (Map) dataList.get(i);
			objects[i] = new Object[]{String.valueOf(map.get("ORGAN_ID")), String.valueOf(map.get("RES_ID")), String.valueOf(map.get("RES_TYPE"))};
		}
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO WF_DATAREF (ORGAN_ID,RES_ID,RES_TYPE) VALUES (?,?,?)");
		SqlUpdate u = new SqlUpdate();
		u.setDataSource(this.getDataSource());
		u.setSql(sb.toString());
		u.declareParameter(new SqlParameter(Types.VARCHAR));
		u.declareParameter(new SqlParameter(Types.VARCHAR));
		u.declareParameter(new SqlParameter(Types.VARCHAR));
		// compile comes after the SQL and all three parameters are set; batchUpdate then runs the
		// INSERT once per row of objects.
		u.compile();
		u.batchUpdate(objects);
	}

	/**
	 * 从数据库删除应用关系数据
	 * @param dataMap： Map{ORGAN_ID：委托人组织ID
	 * 		RES_ID：资源ID
	 * 		RES_TYPE：资源类型}
	 */
	public void deleteDataRef(Map dataMap) {
		StringBuffer sb = new StringBuffer();
		// 1=1 lets each optional condition be added with the same AND prefix; with a null map, or
		// every value null or blank, no condition is added and the DELETE applies to every row.
		sb.append("DELETE FROM WF_DATAREF WHERE 1=1 ");
		// 条件值以绑定参数传入
		List params = new ArrayList();
		if (dataMap != null) {
			String organId = (String) dataMap.get("ORGAN_ID");
			String resId = (String) dataMap.get("RES_ID");
			String resType = (String) dataMap.get("RES_TYPE");
			if (organId != null && !organId.trim().equals("")) {
				sb.append(" AND ORGAN_ID=? ");
				params.add(organId);
			}
			if (resId != null && !resId.trim().equals("")) {
				sb.append(" AND RES_ID=? ");
				params.add(resId);
			}
			if (resType != null && !resType.trim().equals("")) {
				sb.append(" AND RES_TYPE=? ");
				params.add(resType);
			}
		}
		SqlUpdate u = new SqlUpdate();
		u.setDataSource(this.getDataSource());
		u.setSql(sb.toString());
		// One VARCHAR is declared per collected value, matching the placeholders in order; for
		// example, only RES_ID and RES_TYPE set gives two declarations and the array [resId,
		// resType].
		for (int i = 0; i < params.size(); i++) {
			u.declareParameter(new SqlParameter(Types.VARCHAR));
		}
		u.compile();
		u.update(params.toArray());
	}

	/**
     * 从数据库查询应用关系数据
     * @param whereSql： 查询条件
     * 		RES_ID：资源ID
     * 		RES_TYPE：资源类型
     */
	public List queryDataRef(String whereSql) {
		StringBuffer sb = new StringBuffer();
        sb.append("SELECT ORGAN_ID,RES_ID,RES_TYPE FROM WF_DATAREF WHERE 1=1 ");
        // A non-blank whereSql is appended as written after AND, so it must be a complete
        // condition on WF_DATAREF columns.
        if(whereSql != null && !whereSql.trim().equals("")){
        	sb.append(" AND ").append(whereSql);
        }
        DataRefQuery dq = new DataRefQuery(this.getDataSource(), sb.toString());
        dq.compile();
        return dq.loadAll();		
	}

}
