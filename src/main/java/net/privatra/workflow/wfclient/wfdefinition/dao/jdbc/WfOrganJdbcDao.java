/*
 * Reads the organization tree from PUB_ORGAN, PUB_STRU and the user and role tables for the
 * workflow client. Each public method builds a SQL string, runs it through OrganQuery and returns
 * the rows as maps from column name to string. Tree lookups rest on STRU_PATH, a '#'-separated
 * chain of STRU_IDs: nodes below are found with LIKE on a path, and nodes above by splitting a
 * path into IDs for an IN list. getStruPath supplies an organ's paths to several methods, and
 * getUnderOrgan puts the shared organization cache in front of getUnderOrganbySql. Every query
 * object is created, compiled and loaded inside a single call, so the cache is the only state
 * shared between calls.
 */
package net.privatra.workflow.wfclient.wfdefinition.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import net.privatra.bsp.organization.dao.jdbc.OrganizationCache;
import net.privatra.commons.cache.Cache;
import net.privatra.commons.cache.ExpiredObjectException;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

public class WfOrganJdbcDao extends BaseJdbcDao implements IWfOrgan{
	/**
	 * Runs one SQL string and turns each result row into a HashMap. Callers must construct it,
	 * call compile(), then call loadAll(), which is the order every method here follows.
	 */
	protected static class OrganQuery extends MappingSqlQuery {
		List columns = new ArrayList();
		protected OrganQuery(DataSource ds, String sql,List cols) {
			super(ds, sql);
			columns = cols;
		}

		/**
		 * Reads every listed column with getString, so numbers come back as text. A column name
		 * must match the select list's label, which is why getRoleByOrgan aliases its column to
		 * ROLE_ID.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Map m = new HashMap();
			for(int i=0; i<columns.size(); i++){
				String colName = (String)columns.get(i);
				m.put(colName,rs.getString(colName));				
			}						
			return m;
		}

		public List loadAll() {
			return execute();
		}		
	}
	protected void initDao() {
		
	}

	//转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its quoted SQL literal, for example
		// O'Neil becomes O''Neil. String.valueOf turns a null argument into the text null, which
		// is then matched literally.
		return String.valueOf(value).replace("'", "''");
	}
		
	public List getAllOrgan(){
		// Returns organs that are in use and whose ORGAN_TYPE starts with 8. The same type filter
		// recurs in most queries below.
		String sql ="SELECT ORGAN_ID FROM PUB_ORGAN WHERE ORGAN_TYPE LIKE '8%' AND IN_USE='1' ";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}
	
	/**
	 * Returns the plain STRU_PATH strings of every PUB_STRU row for the organ, with no IN_USE
	 * filter. An organ can sit at several places in the tree, so the list may hold more than one
	 * path, and it is empty, never null, when no row exists.
	 */
	private List getStruPath(String organId){
		String sql = "SELECT STRU_PATH FROM PUB_STRU WHERE ORGAN_ID='"+escapeSql(organId)+"'";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		List list = oo.loadAll();
		
		List retList = new ArrayList();
		for(int i=0;i<list.size();i++){			
			Map m = (Map)list.get(i);
			String struPath = (String)m.get("STRU_PATH");
			retList.add(struPath);
		}
		
		return retList;		
	}

	
	/**
	 * Uses double-checked caching under the key organId plus "_wf" in the static organization
	 * cache. An ExpiredObjectException is printed and treated as a miss.
	 */
	public List getUnderOrgan(String organId) {		
		Cache organCache = OrganizationCache.organCache;		
		List organList = null;
		
		try {
			organList = (List)organCache.get(organId+"_wf");
		} catch (ExpiredObjectException e) {
			e.printStackTrace();
		}
		if(organList == null) {
			// The second lookup inside the class lock means that when threads miss at the same
			// moment, only the first one queries the database and the others read its result. An
			// empty result is also stored, so an unknown organ is not queried again until its
			// entry leaves the cache.
			synchronized(WfOrganJdbcDao.class) {	
				try {
					organList = (List)organCache.get(organId+"_wf");
				} catch (ExpiredObjectException e) {
					e.printStackTrace();
				}
				if(organList == null) {
					organList = getUnderOrganbySql(organId);
					organCache.put(organId+"_wf", organList);
				}				
			}	
		}
		
		return organList;
	}
	
	public List getUnderOrganbySql(String organId){
		String sql ="SELECT PUB_ORGAN.ORGAN_ID,PUB_STRU.PRINCIPAL_ID FROM PUB_STRU,PUB_ORGAN "+
					" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID"+
					" AND PUB_ORGAN.IN_USE='1' AND PUB_ORGAN.ORGAN_TYPE LIKE '8%' ";
		
		//STRU_PATH放在队列中
		List list = getStruPath(organId);
		
		// If the organ has no tree row, the method prints a notice and returns an empty list
		// instead of running a query with an empty condition.
		if(list == null || list.isEmpty() || list.size() == 0){
			System.out.println("组织机构树中不存在ORGAN_ID="+organId+"的记录");
			return new ArrayList();
		}		
		String spSql = "";
		// Joins one prefix match per path, for example paths A#B# and C# give PUB_STRU.STRU_PATH
		// LIKE 'A#B#%' OR PUB_STRU.STRU_PATH LIKE 'C#%'. The organ's own row matches its own path,
		// so it is included along with everything beneath it.
		for(int i =0; i<list.size() ;i++){
			String struPath = (String)list.get(i);
			if(!spSql.equals(""))
				spSql += " OR ";
			spSql += " PUB_STRU.STRU_PATH LIKE '"+escapeSql(struPath)+"%'";
		}	
		sql += " AND ("+spSql+")";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");
		cols.add("PRINCIPAL_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		return oo.loadAll();
	}
	
	/**
	 * 根据用户取得用户单位
	 * @param principalId
	 * @return List
	 */
	public List getUnderOrganByPrincipal(String principalId){
		// Returns the in-use type-8 organs whose tree row names the given principal.
		String sql ="SELECT PUB_STRU.ORGAN_ID FROM PUB_STRU,PUB_ORGAN "+
		" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID"+
		" AND PUB_ORGAN.IN_USE='1' AND PUB_ORGAN.ORGAN_TYPE LIKE '8%' ";
		sql +=" AND PUB_STRU.PRINCIPAL_ID='"+escapeSql(principalId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");		
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		return oo.loadAll();
	}
	/**
	 * 根据用户取得用户部门
	 * @param organId
	 * @return List
	 */
	public List getDepartment(String organId){
		// Returns DEPARTMENT_ID from each tree row of the organ, provided the organ is in use and
		// of type 8.
		String sql ="SELECT PUB_STRU.DEPARTMENT_ID FROM PUB_STRU,PUB_ORGAN "+
		" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID"+
		" AND PUB_ORGAN.IN_USE='1' AND PUB_ORGAN.ORGAN_TYPE LIKE '8%' ";
		sql +=" AND PUB_ORGAN.ORGAN_ID='"+escapeSql(organId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("DEPARTMENT_ID");		
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		return oo.loadAll();
	}
	
	public List getOrganByRole(String roleId){
		// Links a role to organs through user accounts, joining PUB_USERS.EMPLOYEE_ID to
		// PUB_STRU.STRU_ID. With no DISTINCT, an organ appears once for each matching user row.
		String sql ="SELECT PUB_STRU.ORGAN_ID FROM PUB_USER_ROLE,PUB_USERS,PUB_STRU where" +
					" PUB_STRU.IN_USE='1' AND PUB_STRU.STRU_ID=PUB_USERS.EMPLOYEE_ID and" +
					" PUB_USER_ROLE.USER_ID=PUB_USERS.USER_ID AND PUB_USER_ROLE.GRANTED_ROLE='"+escapeSql(roleId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}

	public List getDirectLeader(String organId) {
		// Returns PRINCIPAL_ID from each in-use tree row of the organ, one entry per row.
		String sql = "SELECT PRINCIPAL_ID FROM PUB_STRU WHERE PUB_STRU.IN_USE='1' AND ORGAN_ID='"+escapeSql(organId)+"'";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("PRINCIPAL_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();		
	}

	public List getRoleByOrgan(String organId) {
		// Follows the same join as getOrganByRole in the opposite direction, from organ to granted
		// roles.
		String sql ="SELECT PUB_USER_ROLE.GRANTED_ROLE AS ROLE_ID FROM PUB_USER_ROLE,PUB_USERS,PUB_STRU where" +
		" PUB_STRU.IN_USE='1' AND PUB_STRU.STRU_ID=PUB_USERS.EMPLOYEE_ID and" +
		" PUB_USER_ROLE.USER_ID=PUB_USERS.USER_ID AND PUB_STRU.ORGAN_ID='"+escapeSql(organId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ROLE_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}

	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getAllOrgan(java.lang.String)
	 * 根据STRU_PATH查询出所有通知的机构
	 */
	public List getAllOrgan(String organId) {
		// Collects every STRU_ID on each of the organ's paths and returns their in-use organs. For
		// path S1#S2#S3 the list is ('S1','S2','S3'), which covers the organ and all of its
		// ancestors.
		List spList = getStruPath(organId);
		
		if(spList == null || spList.isEmpty() || spList.size() == 0){
			System.out.println("组织机构树中不存在ORGAN_ID="+organId+"的记录");
			return new ArrayList();
		}	
		
		String sql = "SELECT ORGAN_ID FROM PUB_STRU WHERE IN_USE='1' AND STRU_ID IN (";
		
		String siSql = "";//STRU_ID集合
		
		//根据STRU_PATH查出每条树枝上的所有STRU_ID
		for(int i=0; i<spList.size(); i++) {
			String struPath = (String)spList.get(i);
			// StringTokenizer skips empty tokens, so a leading or trailing '#' adds no empty ID.
			// An ID shared by several paths is listed again, which does not change the IN result.
			StringTokenizer st = new StringTokenizer(struPath,"#");//将发文机构与其顶级机构同时拉出来
			while(st.hasMoreTokens()) {
				String struId = st.nextToken();
				if(!siSql.equals(""))
					siSql += ",";
				
				siSql += "'" + escapeSql(struId) + "'";
			}
		}
		sql += siSql + ")";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getUserByOrgan(java.lang.String)
	 * 根据给定的机构ID取出所有与该机构有关的用户集合
	 */
	public List getUserByOrgan(String organId) {
		// Accepts one or more organ IDs separated by commas, for example O1,O2 becomes IN
		// ('O1','O2'). Empty pieces such as in O1,,O2 are skipped by the tokenizer.
		if(organId == null || organId.equals(""))
			return new ArrayList();
		
		StringTokenizer st = new StringTokenizer(organId,",");
		String orgSql = "";
		while(st.hasMoreTokens()){
			String orgId = st.nextToken();
			if(!orgSql.equals(""))
				orgSql += ",";
			orgSql += "'" + escapeSql(orgId) + "'";
		}
		
		String sql = "SELECT USER_ID FROM V_STRU_USERS WHERE ORGAN_ID IN (" + orgSql + ")";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("USER_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getStruByOrgan(java.lang.String)
	 * 根据ORGAN_ID取出关联的STRU
	 */
	public List getStruByOrgan(String organId) {
		if(organId == null || organId.equals(""))
			return new ArrayList();
		
		// Returns all tree rows of the organ whatever their IN_USE value, unlike the in-use filter
		// in getParentList and getUnderList.
		String sql = "SELECT STRU_ID,ORGAN_ID,ORGAN_ALIAS,STRU_PATH FROM PUB_STRU WHERE ORGAN_ID='"+escapeSql(organId)+"'";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_ID");
		cols.add("ORGAN_ID");
		cols.add("ORGAN_ALIAS");
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();		
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getParentList(java.lang.String)
	 * 根据STRU_ID 取出组织机构树中它的每个父节点
	 */
	public List getParentList(String struId) {
		// Works in two steps: it reads the node's own paths, then loads the in-use rows for every
		// other ID on those paths. For struId S3 with path S1#S2#S3, the query covers ('S1','S2').
		if(struId == null || struId.equals(""))
			return new ArrayList();
		
		String sql = "SELECT STRU_PATH FROM PUB_STRU WHERE STRU_ID='"+escapeSql(struId)+"'";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();	
		List pathList = oo.loadAll();
		
		String spStr = "";
		for(int i=0; i<pathList.size(); i++) {
			Map pathMap = (Map)pathList.get(i);
			String struPath = (String)pathMap.get("STRU_PATH");
			StringTokenizer st = new StringTokenizer(struPath,"#");
			while(st.hasMoreTokens()) {
				String sp = st.nextToken();
				// Both sides are trimmed before the comparison, so the node itself is left out
				// even if a path token carries spaces.
				if(struId.trim().equals(sp.trim()))
					continue;
				
				if(spStr.equals(""))
					spStr = "'" + escapeSql(sp) + "'";
				else {
					spStr += ",";
					spStr += "'" + escapeSql(sp) +"'";
				}
			}
		}
		
		// Returns early when the node has no row or its path holds only itself, so no IN () query
		// is sent.
		if(spStr.trim().equals("")) {
			return new ArrayList();
		}
		
		sql = "SELECT STRU_ID,ORGAN_ID,ORGAN_ALIAS,STRU_PATH FROM PUB_STRU WHERE IN_USE='1' AND STRU_ID IN ("+spStr+")";

		
		//添加返回字段
		cols = new ArrayList();
		cols.add("STRU_ID");
		cols.add("ORGAN_ID");
		cols.add("ORGAN_ALIAS");
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();	
		return oo.loadAll();
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getUnderList(java.lang.String)
	 * 根据STRU_ID 取出起机构树包含它的所有子节点
	 */
	public List getUnderList(String struId) {
		// Matches any in-use row whose path contains the given ID followed by '#' at any position,
		// which selects the rows lying beneath that node.
		String sql = "SELECT STRU_ID,ORGAN_ID,ORGAN_ALIAS,STRU_PATH FROM PUB_STRU WHERE IN_USE='1'" +
				" AND STRU_PATH LIKE '%"+ escapeSql(struId)+"#%' ";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_ID");
		cols.add("ORGAN_ID");
		cols.add("ORGAN_ALIAS");
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		return oo.loadAll();
	}


	/**
	 * 根据ORGAN_ID取所有的机构，
	 * 根据机构类型，去掉非所需类型的机构,(分层得到机构)
	 * 例如：机构类型为部门
	 */
	public List getUnderOrganByType(String organId,String organType) {
		//STRU_PATH放在队列中
		List list = getStruPath(organId);
		
		// Runs three queries in turn: the organ's paths, then the rows under those paths whose
		// organ type starts with organType, then the type-8 organs under whichever of those rows
		// belong to this organ.
		if(list.isEmpty()){
			return new ArrayList();
		}
		
		String spSql = "";
		
		for(int i =0; i<list.size() ;i++){
			String struPath = (String)list.get(i);
			if(!spSql.equals(""))
				spSql += " OR ";
			spSql += " PUB_STRU.STRU_PATH LIKE '"+escapeSql(struPath)+"%'";
		}
		String sql ="SELECT PUB_STRU.STRU_PATH,PUB_STRU.CORPORATION_ID FROM PUB_STRU,PUB_ORGAN"+
					" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID" +
					" AND PUB_ORGAN.IN_USE='1' AND PUB_STRU.IN_USE='1'" +
					" AND PUB_ORGAN.ORGAN_TYPE LIKE '"+escapeSql(organType)+"%' ";
		sql += " AND ("+spSql+")";
		
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_PATH");
		cols.add("CORPORATION_ID");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		List pathList = oo.loadAll();
		
		spSql="";
		for(int i=0; i<pathList.size(); i++) {
			Map tm = (Map)pathList.get(i);
			String struPath = (String)tm.get("STRU_PATH");
			String corporationId = (String)tm.get("CORPORATION_ID");
			// Keeps only the rows whose CORPORATION_ID equals the starting organ, so typed units
			// belonging to another corporation further down are dropped along with their subtrees.
			if(corporationId.equals(organId)){
				if(!spSql.equals(""))
					spSql += " OR ";
				
				spSql += " PUB_STRU.STRU_PATH LIKE '"+escapeSql(struPath)+"%'";
			}
		}
		
		// If no typed unit belongs to the organ, the method stops here with an empty list before
		// the third query.
		if(spSql.equals("")){
			return new ArrayList();
		}else{
			sql ="SELECT PUB_ORGAN.ORGAN_ID,PUB_STRU.PRINCIPAL_ID,PUB_STRU.CORPORATION_ID FROM PUB_STRU,PUB_ORGAN "+
					" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID"+
					" AND PUB_ORGAN.IN_USE='1' AND PUB_ORGAN.ORGAN_TYPE LIKE '8%' ";
		
			if(pathList == null || pathList.isEmpty() || pathList.size() == 0){
				System.out.println("组织机构树中不存在ORGAN_ID="+organId+"的记录");
				return new ArrayList();
			}
			sql += " AND ("+spSql+")";
		
			//添加返回字段
			cols = new ArrayList();
			cols.add("ORGAN_ID");
			cols.add("PRINCIPAL_ID");
			cols.add("CORPORATION_ID");
			//生成OrganQuery实列
			oo = new OrganQuery(getDataSource(),sql,cols);
			oo.compile();
			List retList = oo.loadAll();
			return retList;
		}
	}

	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getOrganTypeByOrgan(java.lang.String)
	 * 根据ORGAN_ID，取ORGAN_TYPE
	 */
	public String getOrganTypeByOrgan(String organId) {
		// Returns the type of the first matching row. It gives an empty string when the organ does
		// not exist, and null when the column itself is null.
		String sql = "SELECT ORGAN_TYPE FROM PUB_ORGAN WHERE ORGAN_ID='"+escapeSql(organId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_TYPE");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();		
		List pathList = oo.loadAll();
		
		for(int i=0; i<pathList.size(); i++) {
			Map m = (Map)pathList.get(i);
			String organType = (String)m.get("ORGAN_TYPE");
			
			return organType;
		}
		return "";
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getUnderOrganPer(java.lang.String)
	 * 根据 上级部门构出该部分下的人员集合
	 */
	public List getUnderOrganPer(String deptOrganId) {
		// Returns the in-use type-8 organs whose tree row has the given DEPARTMENT_ID.
		String sql ="SELECT PUB_ORGAN.ORGAN_ID FROM PUB_STRU,PUB_ORGAN "+
		" WHERE PUB_STRU.ORGAN_ID=PUB_ORGAN.ORGAN_ID"+
		" AND PUB_ORGAN.IN_USE='1' AND PUB_ORGAN.ORGAN_TYPE LIKE '8%' ";
		sql +=" AND PUB_STRU.DEPARTMENT_ID ='"+escapeSql(deptOrganId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("ORGAN_ID");		
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		return oo.loadAll();
	}


	/* (non-Javadoc)
	 * @see net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan#getaAllStruPath(java.lang.String)
	 * 根据ORGAN_ID，取得所有STRU_PATH
	 */
	public List getaAllStruPath(String organId) {
		// Runs the same query as getStruPath but returns the raw row maps keyed by STRU_PATH
		// instead of plain strings.
		String sql = "SELECT STRU_PATH FROM PUB_STRU WHERE ORGAN_ID='"+escapeSql(organId)+"'";
		//添加返回字段
		List cols = new ArrayList();
		cols.add("STRU_PATH");
		//生成OrganQuery实列
		OrganQuery  oo = new OrganQuery(getDataSource(),sql,cols);
		oo.compile();
		return oo.loadAll();
	}

}
