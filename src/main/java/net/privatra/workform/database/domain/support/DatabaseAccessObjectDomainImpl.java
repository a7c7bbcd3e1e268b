/*
 * Builds and runs the DDL and data operations for form tables. DDL is assembled as SQL text and
 * passed to IFormDBDao.updateDB, while row insert, query, update and delete calls go straight to
 * the DAO. Table creation first asks QueryFormInDB whether the table exists in the configured
 * schema. A new table gets all columns as VARCHAR sized by WfContainer. An existing table only
 * gets its missing columns through addField. initDomain rejects an instance whose DAO or data
 * source was never set, and both are then used by every operation.
 */
package net.privatra.workform.database.domain.support;

import com.zalrotia.commons.util.id.NumStrGenerator;
import com.zalrotia.commons.util.id.UUIDGenerator;
import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.util.domain.BaseDomain;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workform.database.dao.IFormDBDao;
import net.privatra.workform.database.domain.IDatabaseAccessObjectDomain;
import net.privatra.workform.database.utils.QueryFormInDB;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//共通域实现
public class DatabaseAccessObjectDomainImpl extends BaseDomain implements IDatabaseAccessObjectDomain {
	private static Log log = LogFactory.getLog(DatabaseAccessObjectDomainImpl.class);

	private IFormDBDao databaseAccessObjectDao = null;
	private javax.sql.DataSource dataSource = null;
	/**
	 * When left null, QueryFormInDB uses the connection's user name as the schema, on databases
	 * that support schemas.
	 */
	private String schemaName = null;

	// 根据列名获取列大小
	private String getFieldSize(String fieldName) {
		// The returned text is placed as is inside VARCHAR(...) by both addField and createTable.
		return WfContainer.getWorkFormFieldSize(fieldName);
	}

	/**
	 * Fails fast with a RuntimeException, so a misconfigured instance is caught at initialisation
	 * rather than on its first database call.
	 */
	@Override
	protected void initDomain() {
		if (getDatabaseAccessObjectDao() == null) {
			throw new RuntimeException("DatabaseAccessObjectDomainSupport配置错误,属性databaseAccessObjectDao不能为空");
		}
		if (getDataSource() == null) {
			throw new RuntimeException("dataSource配置错误,属性dataSource不能为空");
		}
	}

	/**
	 * Compares the requested names against the table's current columns and issues one ALTER TABLE
	 * per missing name. Names that are already present, in any case, are skipped.
	 */
	public void addField(String tableName, String[] newTableFields) throws DatabaseAccessException {
		// 定义一集合存放检查出来的字段
		List shouldAdd = new ArrayList();
		// 根据表名获取表的所有字段
		List oldTableFieldList = QueryFormInDB.getInstance(this.schemaName).synchronizeTableData(getDataSource(),
				tableName);
		for (int i = 0; i < newTableFields.length; i++) {
			// Existing names come back upper-cased, so the name is upper-cased before it is matched
			// and added.
			if (!oldTableFieldList.contains(newTableFields[i].toUpperCase())) {
				shouldAdd.add(newTableFields[i].toUpperCase());
			}
		}
		// 对找出来的字段进行添加
		for (int i = 0; i < shouldAdd.size(); i++) {
			StringBuffer sql = new StringBuffer();
			sql.append(" ALTER TABLE ").append(tableName).append(" ADD ")
					.append(((String) shouldAdd.get(i)).toUpperCase()).append(" VARCHAR(")
					.append(getFieldSize((String) shouldAdd.get(i)).toUpperCase()).append(") ");

			// A failure stops the loop. Columns added by earlier iterations stay in the table, and
			// the cause is rethrown wrapped in DatabaseAccessException.
			try {
				this.getDatabaseAccessObjectDao().updateDB(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new DatabaseAccessException(e);
			}
		}
	}

	@Override
	public void createForeignKey(String tableName, String referenceTable, Map referenceMap, boolean isCascade) {
		// Exceptions are printed and not rethrown, so the caller gets no signal of failure. Keys
		// after the failing one are not attempted. FK numbers follow the map's iteration order.
		try {
			Iterator it = referenceMap.keySet().iterator();
			int fkIndex = 1;
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = (String) referenceMap.get(key);
				StringBuffer sql = new StringBuffer();
				// The constraint name is "SF" plus the table name from its eighth character on, so
				// tableName must have at least seven characters or substring throws. For example,
				// table ABCDEFGX1 gives SFX1_FK1 for the first key and SFX1_FK2 for the second.
				sql.append(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append("SF")
						.append(tableName.substring(7)).append("_FK").append(fkIndex++).append(" FOREIGN KEY (").append(key)
						.append(") REFERENCES ").append(referenceTable).append(" (").append(value).append(") ");
				if (isCascade) {
					// 若定义同步删除则追加
					sql.append(" ON DELETE CASCADE ON UPDATE NO ACTION ");
				}
				this.getDatabaseAccessObjectDao().updateDB(sql.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fields {ID, NAME} with key {ID} give CREATE TABLE T (ID VARCHAR(n)  NOT NULL ,NAME
	 * VARCHAR(m) , PRIMARY KEY (ID)).
	 */
	public void createTable(String tableName, String[] fields, String[] primaryKeyFields)
			throws DatabaseAccessException {
		boolean isExists = false;
		isExists = QueryFormInDB.getInstance(this.schemaName).isTableExists(getDataSource(), tableName);
		// 如果表不存在则新创建
		if (!isExists) {
			log.info("创建新表");
			try {
				StringBuffer sql = new StringBuffer();
				sql.append("CREATE TABLE ").append(tableName).append(" (");
				for (int i = 0; i < fields.length; i++) {
					sql.append(fields[i]).append(" VARCHAR(").append(getFieldSize(fields[i])).append(") ");
					boolean isKey = false;
					// Matching uses case-sensitive equals, so a key field written in a different
					// case gets no NOT NULL. Its name is still listed in PRIMARY KEY.
					for (int k = 0; primaryKeyFields != null && k < primaryKeyFields.length; k++) {
						if (fields[i].equals(primaryKeyFields[k])) {
							isKey = true;
							break;
						}
					}
					if (isKey) {
						sql.append(" NOT NULL ");
					}
					if (i < fields.length - 1) {
						sql.append(",");
					}
				}
				if (primaryKeyFields != null && primaryKeyFields.length > 0) {
					sql.append(", PRIMARY KEY (");
					for (int i = 0; i < primaryKeyFields.length; i++) {
						sql.append(primaryKeyFields[i]);
						if (i < primaryKeyFields.length - 1) {
							sql.append(",");
						}
					}
					sql.append(")");
				}
				sql.append(")");
				log.debug("DatabaseAccessObjectDomainImpl.createTable().sql---" + sql.toString());
				this.getDatabaseAccessObjectDao().updateDB(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new DatabaseAccessException("数据库操作出错", e);
			}
		}
		// 如果表存在则对表的字段进行维护
		else {
			// For an existing table only missing columns are added. The primaryKeyFields argument
			// is not used on this path.
			log.info("增加表的字段");
			addField(tableName, fields);
		}
	}

	public int deleteData(String tableName, Map conditions) {
		return getDatabaseAccessObjectDao().deleteDB(tableName, conditions);
	}

	/**
	 * Returns the sequence name followed by the next UUIDGenerator sequence ID.
	 */
	@Override
	/**
	 * 获取序列ID（序列名加上生成的ID）
	 * @param tableSequenceName
	 * @return
	 */
	public String getSequenceId(String tableSequenceName) {
		return getNextId(tableSequenceName);
	}

	private String getNextId(String sequenceName) {
		return sequenceName + UUIDGenerator.getNextSeqId();
	}

	/**
	 * Each row goes through the single-row insert, one DAO call per row. The same array is
	 * returned.
	 */
	public Map[] insertData(String tableName, Map[] data) {
		for (int i = 0; i < data.length; i++) {
			insertData(tableName, data[i]);
		}
		return data;
	}

	public Map insertData(String tableName, Map data) {
		getDatabaseAccessObjectDao().insertDB(tableName, data);
		return data;
	}

	/**
	 * A null list yields a new empty list. Otherwise each element must be a Map, and the given
	 * list itself is returned.
	 */
	public List insertData(String tableName, List data) {
		if (data == null) {
			return new ArrayList();
		}
		for (int i = 0; i < data.size(); i++) {
			insertData(tableName, (Map) data.get(i));
		}
		return data;
	}

	public List queryData(String tableName, Map conditions) {
		return getDatabaseAccessObjectDao().queryDB(tableName, conditions);
	}

	public int updateData(String tableName, Map conditions, Map newData) {
		return getDatabaseAccessObjectDao().updateDB(tableName, conditions, newData);
	}

	/**
	 * Removes rows of tableName whose key value appears in referenceKey of referenceTable. The
	 * DAO's updateDB result is returned as the count.
	 */
	public int deleteCommonSubData(String tableName, String referenceTable, String key, String referenceKey) {
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ").append(tableName).append(" WHERE ").append(key).append(" IN (SELECT ")
				.append(referenceKey).append(" FROM ").append(referenceTable).append(" )");
		return getDatabaseAccessObjectDao().updateDB(sql.toString());
	}

	public void deleteTable(String tableName) {
		// Any failure, including a table that does not exist, surfaces as a RuntimeException
		// wrapping the cause.
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("DROP TABLE ").append(tableName);
			this.getDatabaseAccessObjectDao().updateDB(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return Returns the databaseAccessObjectDao.
	 */
	public IFormDBDao getDatabaseAccessObjectDao() {
		return databaseAccessObjectDao;
	}

	/**
	 * @param dao
	 *            The databaseAccessObjectDao to set.
	 */
	public void setDatabaseAccessObjectDao(IFormDBDao dao) {
		this.databaseAccessObjectDao = dao;
	}

	/**
	 * 获取两位的短序列ID（大写），不使用序列名
	 * @param tableSequenceName
	 * @return
	 */
	public synchronized String getTableSequenceId(String tableSequenceName) {
		// The tableSequenceName argument is ignored. A fresh generator of length 2 is created on
		// each call, and the call is synchronized on this instance.
		NumStrGenerator ns = new NumStrGenerator();
		ns.setLength(2);
		return ns.getShotSeqId().toUpperCase();
	}

	/**
	 * 根据条件从指定表中取指定列的值
	 *
	 * @param tableName
	 * @param conditionSql
	 *            条件SQL
	 * @param columnList
	 *            要查询出来的列名List
	 * @return
	 */
	public List queryData(String tableName, String conditionSql, List columnList) {
		return getDatabaseAccessObjectDao().queryDB(tableName, conditionSql, columnList);
	}

	public javax.sql.DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(javax.sql.DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
}
