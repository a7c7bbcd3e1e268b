package net.privatra.workform.database.dao;

import java.util.List;
import java.util.Map;

public interface IFormDBDao {

    /**
     * 往指定的表中插入一条新数据
     * 
     * 
     * @param tableName
     *            表名
     * @param data
     *            新数据
     * @return 插入的条数
     */
    public int insertDB(String tableName, Map data);

    /**
     * 更新指定表中的表格数据
     * 
     * 
     * @param tableName
     *            表名
     * @param conditions
     *            条件
     * @param newData
     *            新数据
     * @return 更新的条数
     */
    public int updateDB(String tableName, Map conditions, Map newData);

    /**
     * 查询指定表中的表单数据
     * 
     * 
     * @param tableName
     *            表名
     * @param conditions
     *            条件
     * @return List
     */
    public List queryDB(String tableName, Map conditions);

    /**
     * 查询指定表中的表格数据
     * 
     * 
     * @param tableName
     *            表名
     * @param conditionSql
     *            SQL条件
     * @return List
     */
    public List queryDB(String tableName, String conditionSql, List columnList);

    /**
     * 删除指定表中的表格数据
     * 
     * 
     * @param tableName
     *            表名
     * @param conditions
     *            条件
     * @return 删除的条数
     */
    public int deleteDB(String tableName, Map conditions);
    
    public int updateDB(String sql) ;

}
