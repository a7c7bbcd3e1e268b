/*
 * Stores process definitions in the WF_REPOSITORY table through the compiled query and update
 * objects of the project's JDBC library. Inserts and updates reuse two statements built once in
 * initDao. Lookups and deletes assemble their SQL on each call, appending an AND clause and a
 * VARCHAR parameter for each non-blank filter and compiling a fresh object. Definition bytes are
 * bound as a stream for the BLOB column and read back with getBytes.
 */
package net.privatra.workflow.repository.dao.jdbc;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.commons.jdbc.object.SqlUpdate;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceInterface;
import net.privatra.workflow.repository.EntityRepository;
import net.privatra.workflow.repository.dao.IEntityRepositoryDao;

public class EntityRepositoryJdbcDao extends BaseJdbcDao implements IEntityRepositoryDao {
	public static String getInsertSql() {
		// The placeholders follow the column order, and the parameter types declared in
		// EntityRepositoryInsert must match that order.
		return "INSERT INTO WF_REPOSITORY (XPDL_ID,XPDL_VERSION,XPDL_NAME,XPDL_DATA,IS_HISTORICAL) VALUES (?,?,?,?,?)";
	}

    public static String getQuerySql() {
        return
            "SELECT XPDL_ID,XPDL_VERSION,XPDL_NAME,XPDL_DATA,IS_HISTORICAL FROM WF_REPOSITORY ";
    }
      /**
       * Leaves out XPDL_DATA and orders by id, then newest version first; getAllNew relies on this
       * order to keep the first row of each id.
       */
      public static String getQueryNewSql() {
          return
              "SELECT XPDL_ID,XPDL_VERSION,XPDL_NAME,IS_HISTORICAL FROM WF_REPOSITORY WHERE IS_HISTORICAL=? order by XPDL_ID , XPDL_VERSION desc";
      }
      /**
       * Selects every column of current rows, with no ordering; used by the paged listing in
       * getAllNew(int).
       */
      final String QueryVNewSql = "SELECT * FROM WF_REPOSITORY WHERE IS_HISTORICAL='N' ";

	
	/**
	 * Only the data and the flag are written, and id, version and name stay as stored; the
	 * parameters bind in the order data, flag, id, version.
	 */
	static final String getUpdateSql = "UPDATE WF_REPOSITORY SET XPDL_DATA=?,IS_HISTORICAL=? WHERE XPDL_ID=? AND XPDL_VERSION=?";
	public static String getDeleteSql(){
		return "DELETE FROM WF_REPOSITORY ";
	}
	
	
	public static class EntityRepositoryInsert extends SqlUpdate{
		public EntityRepositoryInsert(DataSource ds) {
			super(ds,getInsertSql());
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.BLOB));
			declareParameter(new SqlParameter(Types.CHAR));
		}
		public void insert(EntityRepository e){
			// A null array is replaced by an empty one on the passed entity itself, so the BLOB
			// always receives a stream.
			if (e.getXpdlData()==null){
				e.setXpdlData(new byte[0]);
			}
			ByteArrayInputStream bt=new ByteArrayInputStream(e.getXpdlData());
			super.update(new Object[]{e.getXpdlId(),e.getXpdlVersion(),e.getXpdlName(),bt,e.getIsHistorical()});
		}
	}
	
	public static class EntityRepositoryUpdate extends SqlUpdate{
		public EntityRepositoryUpdate(DataSource ds) {
			super(ds,getUpdateSql);
			declareParameter(new SqlParameter(Types.BLOB));
			declareParameter(new SqlParameter(Types.CHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			declareParameter(new SqlParameter(Types.VARCHAR));
			
		}
		
		public void update(EntityRepository e){
			if (e.getXpdlData()==null){
				e.setXpdlData(new byte[0]);
			}
			 super.update(new Object[]{new ByteArrayInputStream(e.getXpdlData()),e.getIsHistorical(),e.getXpdlId(),e.getXpdlVersion()});
			
		}
		
	}
	
	public static class EntityRepositoryDelete extends SqlUpdate{
		/**
		 * The caller supplies the SQL and must declare one parameter per placeholder before
		 * compile.
		 */
		public EntityRepositoryDelete(DataSource ds,String sql) {
			super(ds,sql);
		}
		
		public void delete(){
			 super.update();
			
		}
		
	}
	public static class EntityRepositoryQuery extends MappingSqlQuery{

		public EntityRepositoryQuery(DataSource ds,String sql) {
			super(ds, sql);
		}

		/**
		 * Reads all five columns by name, so the query must select XPDL_DATA along with the
		 * others.
		 */
		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			EntityRepository e=new EntityRepository();
			e.setXpdlId(rs.getString("XPDL_ID"));
			e.setXpdlVersion(rs.getString("XPDL_VERSION"));
			e.setXpdlName(rs.getString("XPDL_NAME"));
			e.setXpdlData(rs.getBytes("XPDL_DATA"));
			e.setIsHistorical(rs.getString("IS_HISTORICAL"));
			return e;
		}

		public List loadAll() {
			return super.execute();
		}

		
	}
        /**
         * 对最新版本的定义进行的查询
         */
        public static class EntityNewRepositoryQuery extends MappingSqlQuery{

                public EntityNewRepositoryQuery(DataSource ds,String sql) {
                  super(ds, sql);
                  // The single parameter is the IS_HISTORICAL value, which loadAllNew binds to
                  // "N".
                  declareParameter(new SqlParameter(Types.VARCHAR));
                }

                /**
                 * XPDL_DATA is not selected, so rows built here keep null data.
                 */
                protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        EntityRepository e=new EntityRepository();
                        e.setXpdlId(rs.getString("XPDL_ID"));
                        e.setXpdlVersion(rs.getString("XPDL_VERSION"));
                        e.setXpdlName(rs.getString("XPDL_NAME"));
                        e.setIsHistorical(rs.getString("IS_HISTORICAL"));
                        return e;
                }

                public List loadAllNew() {
                        return super.execute(new Object[]{"N"});
                }

        }

        /**
         * 对非历史流程定义的查询（含定义数据）
         */
        public static class EntityNewVRepositoryQuery extends MappingSqlQuery{

                public EntityNewVRepositoryQuery(DataSource ds,String sql) {
                  super(ds, sql);
              
                }

                protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        EntityRepository e=new EntityRepository();
                        e.setXpdlId(rs.getString("XPDL_ID"));
                        e.setXpdlVersion(rs.getString("XPDL_VERSION"));
                        e.setXpdlName(rs.getString("XPDL_NAME"));
                        e.setXpdlData(rs.getBytes("XPDL_DATA"));
                        e.setIsHistorical(rs.getString("IS_HISTORICAL"));
                        return e;
                }

        }

	/**
	 * Built once by initDao and reused afterwards; insertRepository and updateRepository depend on
	 * initDao having run first.
	 */
	EntityRepositoryInsert inserter=null;
	EntityRepositoryUpdate updater=null;
	/* (non-Javadoc)
	 * @see net.privatra.util.domain.BaseJdbcDao#initDao()
	 */
	protected void initDao() {
		// The null checks make repeated initDao calls keep the statements that are already
		// compiled.
		if (inserter==null){
			inserter=new EntityRepositoryInsert(getDataSource());
			inserter.compile();
		}
		if (updater==null){
			updater=new EntityRepositoryUpdate(getDataSource());
			updater.compile();
		}
	}

	public void insertRepository(EntityRepository er) {
		inserter.insert(er);
	}

	public void updateRepository(EntityRepository er) {
		updater.update(er);
	}
	
	public EntityRepository getRepository(String xpdlId,String xpdlVersion){
		List list=getRepository(xpdlId,xpdlVersion,false);
		// Takes the first current row for this id and version, which is the highest version under
		// the descending sort; returns null when none match.
		if (list !=null && list.size()>0){
			return (EntityRepository)list.get(0);
		}else{
			return null;
		}
	}

	public void deleteRepository(String xpdlId,String xpdlVersion){
		// The 1=1 condition lets each filter start with AND; if both arguments are null or blank,
		// the statement deletes every row in the table.
		String sql=getDeleteSql()+" WHERE 1=1 ";
		List params=new ArrayList();
		if (xpdlId!=null && !xpdlId.trim().equals("")){
			sql+=" AND XPDL_ID=? ";
			params.add(xpdlId);
		}
		if (xpdlVersion !=null && !xpdlVersion.trim().equals("")){
			sql+=" AND XPDL_VERSION=? ";
			params.add(xpdlVersion);
		}
		EntityRepositoryDelete deleter=new EntityRepositoryDelete(getDataSource(),sql);
		// One VARCHAR declaration per collected value keeps the declarations aligned with the
		// placeholders in the order they were appended.
		for (int i=0;i<params.size();i++){
			deleter.declareParameter(new SqlParameter(Types.VARCHAR));
		}
		deleter.compile();
		deleter.update(params.toArray());
	}
	public void deleteRepository(){
		deleteRepository(null,null);
	}
	public List getRepository(String xpdlId,String xpdlVersion,boolean includeHistory){
		String sql=getQuerySql()+" WHERE 1=1 ";
		List params=new ArrayList();
		
		if (xpdlId!=null && !xpdlId.trim().equals("")){
			sql+=" AND XPDL_ID=? ";
			params.add(xpdlId);
		}
		if (xpdlVersion !=null && !xpdlVersion.trim().equals("")){
			sql+=" AND XPDL_VERSION=? ";
			params.add(xpdlVersion);
		}
		
		// For id "leave", a blank version and includeHistory false, the SQL ends WHERE 1=1 AND
		// XPDL_ID=? AND IS_HISTORICAL='N' order by XPDL_VERSION desc, with one bound value.
		if (!includeHistory){
			sql+=" AND IS_HISTORICAL='N'"	;
		}
		sql+=" order by XPDL_VERSION desc";
		EntityRepositoryQuery queryer=new EntityRepositoryQuery(getDataSource(),sql);
		for (int i=0;i<params.size();i++){
			queryer.declareParameter(new SqlParameter(Types.VARCHAR));
		}
		queryer.compile();
		return queryer.execute(params.toArray());
	}

      public List getAllNew() {
              String sql =
                  getQueryNewSql();
              EntityNewRepositoryQuery queryer=new EntityNewRepositoryQuery(getDataSource(),sql);
              queryer.compile();
              List list=queryer.loadAllNew();
              List result=new java.util.ArrayList();
              String oldId=null;
              // rows are ordered by id, newest version first: keep the first row of each id
              for (int i=0;i<list.size();i++){
                RepositoryPersistenceInterface tem=(RepositoryPersistenceInterface)list.get(i);
                String id=tem.getXpdlId();
                // For rows (A,3), (A,2), (B,1), this keeps (A,3) and (B,1); comparing with the
                // previous id is enough because equal ids arrive next to each other.
                if (oldId==null || !oldId.equals(id)){
                  result.add(tem);
                  oldId=id;
                }
              }
              return result;
      }


      public List getAllNew(int cacheCount) {
           EntityNewVRepositoryQuery queryer=new EntityNewVRepositoryQuery(getDataSource(),QueryVNewSql );
           queryer.setPageAble(true);
           queryer.compile();
           // A count below 1 means 10000 rows, so getAllNew(0) builds RowSelection(0, 10000).
           if (cacheCount<1){
             cacheCount=10000;
           }
           RowSelection selection = new RowSelection(0,cacheCount);
           Page p=queryer.executePage(selection);
           // Only the page's row list is returned to the caller.
           return p.getDatas();

      }


      /**
       * Unfiltered: returns every row, current and historical, with its data, in database order.
       */
      public List getAll() {
              String sql = getQuerySql();
              EntityRepositoryQuery queryer=new EntityRepositoryQuery(getDataSource(),sql);
              queryer.compile();
              return queryer.loadAll();
      }
}
