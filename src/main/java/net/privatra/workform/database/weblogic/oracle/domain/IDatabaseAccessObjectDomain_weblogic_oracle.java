package net.privatra.workform.database.weblogic.oracle.domain;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.util.List;
import java.util.Map;

public interface IDatabaseAccessObjectDomain_weblogic_oracle {

	public void addField(String tableName,String[] tableFields) throws DatabaseAccessException;

	public void createForeignKey(String tableName,String referenceTable,Map referenceMap,boolean isCascade);

	public void createTable(String tableName, String[] fieldNames,
			String[] tableKeyName) throws DatabaseAccessException;
	
	/**
	 * 删除数据
	 * @param tableName
	 * @param data
	 * @return
	 */
	public int deleteData(String tableName,Map data);
	
	public String getSequenceId(String tableName);
	
	public String getTableSequenceId(String tableName);

	/**
	 * 批量数据插入
	 * @param tableName
	 * @param data
	 * @return
	 */
	public Map [] insertData(String tableName,Map [] data);
	
	
	/**
	 * 单表数据插入
	 * @param tableName
	 * @param data
	 * @return
	 */
	public Map insertData(String tableName,Map data);
	
	/**
	 * 逐条插入列表中的数据，列表中每一项为一个Map
	 * @param tableName
	 * @param data
	 * @return
	 */
	public List insertData(String tableName,List data);
	
	/***
	 * 数据查询
	 * @param tableName
	 * @param fieldValue
	 * @return
	 */
	public List queryData(String tableName, Map fieldValue);
	
	/**
	 * 更新数据
	 * @param tableName
	 * @param whereCondition
	 * @param data
	 * @return
	 */
	public int updateData(String tableName,Map whereCondition ,Map data);
	/**
	 * 删除主复合ID
	 * @param tableName
	 * @param subTableName
	 * @param subTableForeignColumn
	 * @param tableKeyName
	 * @return
	 */
	public int deleteCommonSubData(String tableName, String subTableName,
			String subTableForeignColumn, String tableKeyName);
	public void deleteTable(String tableName);
	
	public List queryData(String tableName, String conditionSql,
			List columnNameList);
	
	

}
