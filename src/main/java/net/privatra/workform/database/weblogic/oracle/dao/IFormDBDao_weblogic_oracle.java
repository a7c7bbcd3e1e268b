package net.privatra.workform.database.weblogic.oracle.dao;

import java.util.List;
import java.util.Map;

/**
 * dao接口
 * 
 */
public interface IFormDBDao_weblogic_oracle {

    /**
     * 根据表名,生成一条记录
     * 
     * @param tableName
     *            表名称
     * @param data
     *            用key:value表示的一条记录
     * @return 插入的记录数
     */
    public int insertDB(String tableName, Map data);

    /**
     * 根据表名,修改满足条件的一条或一组记录
     * 
     * @param tableName
     *            表名称
     * @param conditions
     *            用key:value表示的一条或一组条件
     * @param data
     *            用key:value表示的新数据
     * @return 修改的记录数
     */
    public int updateDB(String tableName, Map conditions, Map data);

    /**
     * 根据表名,查询一条或一组记录
     * 
     * @param tableName
     *            表名称
     * @param conditions
     *            用key:value表示的一条或一组条件
     * @return 为null或者空时表示没有记录,否则为记录集合,记录集合中每一条为用key:value表示的记录
     */
    public List queryDB(String tableName, Map conditions);

    /**
     * 根据表名,查询一条或一组记录
     * 
     * @param tableName
     *            表名称
     * @param conditionSql
     *            条件语句
     * @param columnList
     *            要查询的字段
     * @return 为null或者空时表示没有记录,否则为记录集合,记录集合中每一条为用key:value表示的记录
     */
    public List queryDB(String tableName, String conditionSql, List columnList);

    /**
     * 根据表名,删除一条或一组记录
     * 
     * @param tableName
     *            表名称
     * @param conditions
     *            用key:value表示的一条或一组条件
     * @return 删除的记录数
     */
    public int deleteDB(String tableName, Map conditions);

    /**
     * 执行修改sql
     * 
     * @param sql
     *            要执行的sql语句
     * @return 操作数量
     */
    public int updateDB(String sql);
}
