/*
 * Creates and changes the tables behind forms on Oracle, and reads and writes their rows. Table
 * creation, new columns, foreign keys, deletes that use a subquery and table drops are built here
 * as SQL strings and run through the DAO's updateDB(String). Row insert, query, update and delete
 * go straight to the matching DAO methods. Checks on which tables and columns exist go to
 * QueryFormInDB for schemaName over the data source, so DDL and those lookups use two injected
 * resources. createTable builds a new table only when none exists and otherwise calls addField,
 * which adds just the missing columns.
 */
package net.privatra.workform.database.weblogic.oracle.domain.support;

import com.zalrotia.commons.util.id.NumStrGenerator;
import com.zalrotia.commons.util.id.UUIDGenerator;
import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.util.domain.BaseDomain;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workform.database.utils.QueryFormInDB;
import net.privatra.workform.database.weblogic.oracle.dao.IFormDBDao_weblogic_oracle;
import net.privatra.workform.database.weblogic.oracle.domain.IDatabaseAccessObjectDomain_weblogic_oracle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseAccessObjectDomainImpl_weblogic_oracle extends BaseDomain implements IDatabaseAccessObjectDomain_weblogic_oracle {

	
	private static Log log = LogFactory.getLog(DatabaseAccessObjectDomainImpl_weblogic_oracle.class);
	
	private IFormDBDao_weblogic_oracle databaseAccessObjectDao = null;
	
	/**
	 * Used only for the QueryFormInDB lookups of tables and columns; every SQL statement runs
	 * through the DAO instead.
	 */
	private DataSource dataSource = null;
	
	/**
	 * Picks which QueryFormInDB instance answers the table and column lookups; initDomain does not
	 * check it for null.
	 */
	private String schemaName = null;
	
	/**
	 * Width text that createTable and addField place inside VARCHAR(...), looked up by field name
	 * in the workflow container.
	 */
	private String getFieldSize(String fieldName){
		return WfContainer.getWorkFormFieldSize(fieldName);
	}
	
	

	/**
	 * Throws a RuntimeException at once when either the DAO or the data source was not injected.
	 */
	protected void initDomain() {

		if (getDatabaseAccessObjectDao() == null)
			throw new RuntimeException(
					"DatabaseAccessObjectDomainSupport配置错误,属性databaseAccessObjectDao不能为空");
		if(getDataSource()==null)
			throw new RuntimeException(
			"dataSource配置错误,属性dataSource不能为空");

	}

	/**
	 * Compares upper-cased names with the existing column list, so the list is taken to hold
	 * upper-case names. Example: existing [A, B] and tableFields {"a","c"} gives shouldAdd [C] and
	 * one statement " ALTER TABLE T ADD C VARCHAR(size) ".
	 */
	public void addField(String tableName,String[] tableFields) throws DatabaseAccessException {
		List shouldAdd = new ArrayList();
		List oldTableFieldList=QueryFormInDB.getInstance(schemaName).synchronizeTableData(getDataSource(), tableName);
		for(int i=0;i<tableFields.length;i++)
		{
			if(!oldTableFieldList.contains(tableFields[i].toUpperCase()))
				shouldAdd.add(tableFields[i].toUpperCase());
		}
		for (int i = 0; i < shouldAdd.size(); i++) {
			StringBuffer sql = new StringBuffer();
			sql.append(" ALTER TABLE ").append(tableName).append(" ADD ").
			append(((String)shouldAdd.get(i)).toUpperCase()).
			append(" VARCHAR(").append(getFieldSize((String)shouldAdd.get(i)).toUpperCase()).append(") ");
			// Each column gets its own ALTER, so if one fails, the columns added before it stay
			// and the rest are not tried.
			try{
				getDatabaseAccessObjectDao().updateDB(sql.toString());
			}catch(Exception e){
				e.printStackTrace();
				throw new DatabaseAccessException(e);
			}
			
		}
		
	}
	
	/**
	 * Each map entry maps a local column to a referenced column. Constraints are named
	 * tableName_FK1, _FK2 and so on, in the map's iteration order, starting from 1 on every call.
	 * Example: {DEPT_ID=ID} on T referencing D gives " ALTER TABLE T ADD CONSTRAINT T_FK1 FOREIGN
	 * KEY (DEPT_ID) REFERENCES D (ID) ".
	 */
	public void createForeignKey(String tableName,String referenceTable,Map referenceMap,boolean isCascade){
		// Any exception ends the loop and is printed, not rethrown, so constraints added earlier
		// stay and the caller gets no error.
		try {
		int fkIndex = 1;
		for(Iterator it = referenceMap.keySet().iterator();it.hasNext();){
			String key = (String) it.next();
			String value = (String) referenceMap.get(key);
				
			StringBuffer sql;
			sql = new StringBuffer();
			sql.append(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(tableName).append("_FK").append(fkIndex++).
			append(" FOREIGN KEY (").append(key).append(") REFERENCES ").
			append(referenceTable).append(" (").append(value).append(") ");
			if (isCascade) {
				sql.append(" ON DELETE CASCADE ");
			}
			getDatabaseAccessObjectDao().updateDB(sql.toString());
		}
		}catch(Exception e) {
				e.printStackTrace();
			}
			
		}

	


	/**
	 * Example: fields {A,B} and keys {A} build "CREATE TABLE T (A VARCHAR(n)  NOT NULL ,B
	 * VARCHAR(m) , PRIMARY KEY (A))".
	 */
	public  void createTable(String tableName, String[] tableFields,
			String[] tableKeyFieldNames) throws DatabaseAccessException {
		boolean isExists = false;
		
		isExists = QueryFormInDB.getInstance(schemaName).isTableExists(getDataSource(), tableName);
		if (!isExists) {
			log.info("创建新表");
			try {
				StringBuffer sql = new StringBuffer();
				sql.append("CREATE TABLE ").append(tableName).append(" (");
				for (int i = 0; i < tableFields.length; i++) {
					sql.append(tableFields[i]).append(" VARCHAR(").
					append(getFieldSize(tableFields[i])).append(") ");
					boolean isKey = false;
					// Key names are matched to field names with case-sensitive equals, and a null
					// key array marks no column as NOT NULL.
					for (int k = 0; tableKeyFieldNames != null && k < tableKeyFieldNames.length; k++) {
						if (tableFields[i].equals(tableKeyFieldNames[k])) {
							isKey = true;
							break;
						}
					}
					if(isKey){
						sql.append(" NOT NULL ");
					}
					// The comma goes only between columns, so the last column is followed directly
					// by the key clause or the closing parenthesis.
					if (i < tableFields.length - 1) {
						sql.append(",");
					}
				}
				// The PRIMARY KEY clause is left out when keys are null or empty.
				if (tableKeyFieldNames != null && tableKeyFieldNames.length > 0) {
					sql.append(", PRIMARY KEY (");
					for (int i = 0; i < tableKeyFieldNames.length; i++) {
						sql.append(tableKeyFieldNames[i]);
						if (i < tableKeyFieldNames.length - 1) {
							sql.append(",");
						}
					}
					sql.append(")");
				}
				sql.append(")");
				log.debug("DatabaseAccessObjectDomainImpl.createTable().sql---"+sql.toString());
				getDatabaseAccessObjectDao().updateDB(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new DatabaseAccessException("数据库操作出错", e);
			}
		} else {
			log.info("增加表的字段");
			// For an existing table only new columns are added, and tableKeyFieldNames is not
			// used.
			addField(tableName,tableFields);
		}
	}

	public  int deleteData(String tableName, Map data) {
		return getDatabaseAccessObjectDao().deleteDB(tableName, data);
	}

	public  String getSequenceId(String tableName) {
		return getNextId(tableName);
	}

	/**
	 * The table name followed by the next UUIDGenerator sequence id, e.g. "T" plus that id.
	 */
	private String getNextId(String tableName) {
		return tableName+UUIDGenerator.getNextSeqId();
	}

	/**
	 * Inserts one map at a time and returns the same array it was given.
	 */
	public  Map [] insertData(String tableName, Map [] data) {
		for (int i = 0; i < data.length; i++) {
			insertData(tableName,data[i]);			
		}
		return data;
	}

	public Map insertData(String tableName, Map data) {

		getDatabaseAccessObjectDao().insertDB(tableName, data);		
		
		return data;
	}
	
	

	/**
	 * A null list gives a new empty list. Otherwise each element must be a Map and the same list
	 * is returned.
	 */
	public List insertData(String tableName, List data) {
		if(data==null)
			return new ArrayList();
		for(int i=0;i<data.size();i++){
			this.insertData(tableName,(Map)data.get(i));
		}
		return data;
	}

	
	public List queryData(String tableName, Map fieldValue){
		return getDatabaseAccessObjectDao().queryDB(tableName, fieldValue);
	}
	
	
	public  int updateData(String tableName, Map whereCondition ,Map data) {
		return getDatabaseAccessObjectDao().updateDB(tableName, whereCondition,data);
	}


	/**
	 * Removes rows of tableName whose subTableForeignColumn matches any tableKeyName value in
	 * subTableName, e.g. "DELETE FROM T WHERE P_ID IN (SELECT ID FROM S )". It returns what
	 * updateDB returns.
	 */
	public  int deleteCommonSubData(String tableName, String subTableName,
			String subTableForeignColumn, String tableKeyName) {
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ").append(tableName).append(" WHERE ").
		append(subTableForeignColumn).append(" IN (SELECT ").append(tableKeyName).
		append(" FROM ").append(subTableName).append(" )");		
		return getDatabaseAccessObjectDao().updateDB(sql.toString());		
	}
	public  void deleteTable(String tableName) {
		// Any failure is printed and rethrown wrapped in a RuntimeException.
		try{
		StringBuffer sql = new StringBuffer();
		sql.append("DROP TABLE ").append(tableName);
		getDatabaseAccessObjectDao().updateDB(sql.toString());
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}




	public IFormDBDao_weblogic_oracle getDatabaseAccessObjectDao() {
		return databaseAccessObjectDao;
	}




	public void setDatabaseAccessObjectDao(
			IFormDBDao_weblogic_oracle databaseAccessObjectDao) {
		this.databaseAccessObjectDao = databaseAccessObjectDao;
	}




	/**
	 * Synchronized, so concurrent calls run one at a time. Returns the upper-cased short id from a
	 * NumStrGenerator set to length 2.
	 */
	synchronized public String getTableSequenceId(String tableName) {
		NumStrGenerator ns = new NumStrGenerator();
		ns.setLength(2);
		return ns.getShotSeqId().toUpperCase();
	}




	

	public List queryData(String tableName, String conditionSql,List columnNameList) {		
		return getDatabaseAccessObjectDao().queryDB(tableName,conditionSql,columnNameList);
	}




	public DataSource getDataSource() {
		return dataSource;
	}




	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}




	public String getSchemaName() {
		return schemaName;
	}




	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
}
