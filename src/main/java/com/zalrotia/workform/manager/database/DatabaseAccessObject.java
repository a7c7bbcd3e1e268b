package com.zalrotia.workform.manager.database;

import com.zalrotia.commons.util.dbCondition.DBCondition;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * Storage contract for form data. Callers get it through DatabaseAccessFactory, which hands every
 * caller the same cached implementation, so an implementation is shared across all of them.
 * Methods that change rows or draw ids take a WfTransaction; addField, createTable,
 * createForeignKey, deleteTable and the query methods receive none. insertData comes in Map, Map
 * array and List forms, each returning the same shape it takes. queryData accepts either a
 * DBCondition with an ordering list or a plain Map; queryDataByAnd takes a Map with an ordering
 * list. Every method reports failure by throwing DatabaseAccessException.
 */
public interface DatabaseAccessObject
{
    /**
     * @param tableName: name of the table
     * @param fields: fields format as BPIS xml interpretation
     */
    public void addField(String tableName, String[] fields)
        throws DatabaseAccessException;

    /**
     * @param masterTable: master table name
     * @param slaveTable: slave table name
     * @param masterTableToSlaveTableMap: the key fields mapping from master table
     *           to slave table. For example: one table with key fields: docNumber, productNumber, signedPerson;
     *           the second table with key fields: employeeId, positionName. And the relationship is so: 
     *           employeeId is related with the first table's docNumber key; positionName is related with
     *           the first table's productNumber.
     *           The masterTableToSlaveTableMap's content will looked like:
     *                  <docNumber,employeeId>
     *                  <productNumber, positionName>
     *           
     *           masterTable is the first table, and slaveTable is the second table
     *           
     * @param isCascadeUpdate: whether is cascade update when the content on master referential fields
     *           be updated.
     * @return       void    the operate is if successful or not, if failure, then throw an exception
     */
    void createForeignKey(String masterTable, String slaveTable, Map masterTableToSlaveTableMap, boolean isCascadeUpdate )
        throws DatabaseAccessException;


    /**
     * @param tableName: name of the table
     * @param fields: table fields array, and its format like as BPIS's xml interpretation
     *           example: 
     *              employeeTable.xml:
     *                <entity>
     *                      <column column-size="20" data-type="String" name="employeeId" required="false"/>
     *                      <column column-size="20" data-type="String" name="employeeName" required="false"/>
     *		          </entity>
     *
     *               then the fields will be 
     *                   String[] fields = {"employeeId", "employeeName"}
     * @param primaryKeys: table primary key name array. example: for employeeTable, primary key is 'employeeId'
     *                  String[] primaryKeyName = {"employeeId"}
     * @return       void    the operate is if successful or not, if failure, then throw an exception
     */
    public void createTable(
            String tableName,
            String[] fields,
            String[] primaryKeys )
        throws DatabaseAccessException;

    /**
     * @return       java.lang.String
     * @param tableName
     *           possible: entity name, such as employee, and position... When use this 
     *                   name, we know it is the common data for all workflow definition.
     *           another possible: entity name, which is the name in the BPIS'S xml, and its name
     *                  is unique for only one workflow definition. It can form the real table name:
     *                  the entity name corresponding with the prefix workflow xml name
     *                  after it, suffix table type(common means not part of some one workflow,
     *                  and workflow means it is one part of the workflow definition's data)
     * @param transaction: the definition of this transaction
     */
    public String getTableSequenceId(String tableName, WfTransaction transaction )
        throws DatabaseAccessException;

    /**
     * @param name: sequenceId name
     * @param transaction: the definition of this transaction
     */
    public String getSequenceId(String name, WfTransaction transaction)
        throws DatabaseAccessException;

    /**
     * @param type: common means the none workflow definition data, and entity-name will be 
     * @param condition: key1,value1,key2,value2,...    when it is for deleting xxx_table executeAction data
     *                                          how about multi records
     * @param transaction: the definition of this transaction
     */
    public int deleteData(String type, Map condition, WfTransaction transaction)
        throws DatabaseAccessException;

    /**
     * @param rootKeyName: root table-reference key name
     * @param rootKeyValue: the root table-workflow reference value, used with rootKeyName
     *              as the first condition to delete
     * @param wfKeyName: another key name
     */
    public int deleteCommonSubData(
            String tableName,
            String rootKeyName,
            String rootKeyValue,
            String wfKeyName,
            WfTransaction transaction )
        throws DatabaseAccessException;

    /**
     * @param tableName: name of the table
     */
    public void deleteTable(String tableName)
        throws DatabaseAccessException;

    /**
     * @param type: common means the none workflow definition data, and entity-name will be 
     *          the type name; another possible, entity-name combons with
     *          workflow definition xml prefix-fake name, it can be the key for finding
     *          the only table in the specify workflow definition
     * @param dataMap: all the data for insert to the table
     * @param transaction: the definition of this transaction
     * @return key names and its values which be set from WorkForm
     */
    public Map insertData(String type, Map dataMap, WfTransaction transaction)
        throws DatabaseAccessException;

    /**
     * @param type
     * @param dataMap
     * @param transaction: the definition of this transaction
     */
    public Map[] insertData(String type, Map[] dataMap, WfTransaction transaction)
        throws DatabaseAccessException;

    /**
     * @param type
     * @param dataList
     * @param transaction: the definition of this transaction
     */
    public List insertData(String type, List dataList, WfTransaction transaction)
        throws DatabaseAccessException;

    /**
     * The most powerful method to operate all the data for CRUD
     * 
     * @param type:
     *           could be     tableName,     
     *           or entity-name which combons with 
     *           the workflow definition xml prefix, it can uniquely set up the table with just one of 
     *           all table for one workfow definition
     * @param condition 查询条件值
     * @param orderedFieldNames:
     *               当list中有一个以上成员时，表示查询后的结果字段的顺序
     * 
     *               当list中有两个以上成员时，表示查询后的结果字段的顺序；
     *              且第一个是排序字段。升序就写 类型名+"up".toUpperCase(); 否则降序。例如：
     *              [employeeName, employeeId, SAPEMPLOYEE_LOGIN],
     *              第一个是表示按照SAPEMPLOYEE_LOGIN升序排列；
     *              后面的两个分别是employeeName和employeeId每个record的两个字段列表；
     * 
     *              * Possible value
     *                  employeeName           ordering with employeeName field
     *                  employeeId            ordering with employeeId field
     */
    public java.util.List queryData(
            String type,
            DBCondition condition,
            java.util.List orderedFieldNames)
        throws DatabaseAccessException;

    /**
     * @param type:
     *          could be     tableName,     
     *           or entity-name which combons with 
     *           the workflow definition xml prefix, it can uniquely set up the table with just one of 
     *           all table for one workfow definition
     * @param condition 查询条件值
     */
    public List queryData(
            String type,
            Map condition)
        throws DatabaseAccessException;

    /**
     * @param type:
     *           could be     tableName,     
     *           or entity-name which combons with 
     *           the workflow definition xml prefix, it can uniquely set up the table with just one of 
     *           all table for one workfow definition
     * @param conditionAnd 查询条件值
     */
    public List queryDataByAnd(
            String type,
            Map conditionAnd,
            List orderedFieldNames)
        throws DatabaseAccessException;

    /**
     * @param type:
     *          could be     tableName,     
     *           or entity-name which combons with 
     *           the workflow definition xml prefix, it can uniquely set up the table with just one of 
     *           all table for one workfow definition
     * @param condition 查询条件值
     * @param dataMap 需要更新的字段及其值
     */
    public int updateData(
            String type,
            Map condition,
            Map dataMap,
            WfTransaction transaction )
        throws DatabaseAccessException;
}
