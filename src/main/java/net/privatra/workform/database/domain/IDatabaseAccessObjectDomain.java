package net.privatra.workform.database.domain;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.util.List;
import java.util.Map;

//共通域
public interface IDatabaseAccessObjectDomain {

	/**
	 * 对数据库增加字段
	 *
	 * @param tableName
	 *            数据库表名
	 * @param newTableFields
	 *            要增加的字段
	 */
	public abstract void addField(String tableName, String[] newTableFields) throws DatabaseAccessException;

	/**
	 *添加表外关联关系
	 * @param referenceTable 关联的外部表
	 * @param referenceMap   <关联KEY,外部表KEY>
	 * @param tableName 表名
	 * @param isCascade 是否级联操作
	 */
	public abstract void createForeignKey(String tableName, String referenceTable,
			Map referenceMap, boolean isCascade);

	/**
	 * 创建表
	 *
	 * @param tableName
	 *            数据库表名
	 * @param fields
	 *            在表中创建字段
	 */
	public abstract void createTable(String tableName, String[] fields, String[] primaryKeyFields) throws DatabaseAccessException;

	/**
	 * 数据删除接口
	 *
	 * @param tableName
	 *            数据库表名
	 * @param conditions
	 *            条件 key:field_name,value:field value
	 * @return 被删除记录数
	 */
	public abstract int deleteData(String tableName, Map conditions);

	/**
	 * 获取序列ID
	 *
	 * @param tableSequenceName
	 * @return
	 */
	public abstract String getSequenceId(String tableSequenceName);

	/**
	 * 获取表序列ID
	 *
	 * @param tableSequenceName
	 * @return
	 */
	public abstract String getTableSequenceId(String tableSequenceName);

	/**
	 * 数据新增接口数组
	 *
	 * @param tableName
	 * @param data
	 * @return
	 */
	public abstract Map[] insertData(String tableName, Map[] data);

	/**
	 * 数据新增接口（单笔）
	 */
	public abstract Map insertData(String tableName, Map data);

	/**
	 * 数据新增接口(List)
	 *
	 * @param tableName
	 *            数据库表名
	 * @param data
	 *            待新增数据
	 * @return 新增后的数据
	 */
	public abstract List insertData(String tableName, List data);

	/**
	 * 数据查询接口
	 *
	 * @param tableName
	 *            数据库表名
	 * @param conditions
	 *            查询条件 key:field_name,value:field value
	 * @return 查询后的数据（List）
	 */
	public abstract List queryData(String tableName, Map conditions);

	/**
	 * 根据条件从指定表中取指定列的值
	 *
	 * @param tableName
	 * @param conditionSql
	 *            条件Sql
	 * @param columnList
	 *            列名List
	 * @return
	 */
	public abstract List queryData(String tableName, String conditionSql,
			List columnList);

	/**
	 * 数据更新接口
	 *
	 * @param tableName
	 *            数据库表名
	 * @param conditions
	 *            条件 key:field_name,value:field value
	 * @param newData
	 *            新数据 key:field_name,value:field value
	 * @return 被更新记录数
	 */
	public abstract int updateData(String tableName, Map conditions, Map newData);

	/**
	 * 删除引用公共表的中间表相同的数据
	 *
	 * @param tableName
	 * @param referenceTable
	 * @param key
	 * @param referenceKey
	 * @return
	 */
	public abstract int deleteCommonSubData(String tableName,
			String referenceTable, String key, String referenceKey);

	/**
	 * 删除表
	 *
	 * @param tableName
	 *            表名
	 */
	public abstract void deleteTable(String tableName);
}
