/*
 * Groups a department's forms under their process types, and searches saved form data by turning a
 * filled-in FormData into database conditions. The search builds one condition for the main table,
 * one per select field against the SELECTDATA table, and one per sub-form entity table. Each table
 * that gets a condition is queried for its DATAID values, and these lists are intersected, so a
 * record must match in every queried table. The database access object is created on first use and
 * shared by all calls, and the instance comes from newInstance.
 */
package com.zalrotia.workform.manager.query;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilCollection;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.dbCondition.DBCondition;
import com.zalrotia.commons.util.dbCondition.DBExpression;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表单数据查询类
 */
public class FormDataQuery {
    /**
     * Used as the log category for every CommonsDebug.logInfo call below.
     */
    private static final String module = FormDataQuery.class.getName();

    // 数据库访问对象
    private static DatabaseAccessObject dao = null;
    /**
     * Holds the single instance handed out by newInstance.
     */
    private static FormDataQuery query = null;

    // 时间范围字段名后缀
    public static final String SUFFIX_START = "_start";
    /**
     * Date-time criteria are read from the column name plus these suffixes, e.g. column SENDTIME
     * reads SENDTIME_start and SENDTIME_end from the main or sub data.
     */
    public static final String SUFFIX_END = "_end";

    // 构造函数
    private FormDataQuery() {}

    // 获取数据库访问对象
    private static final DatabaseAccessObject getDAO() {
        // Created on the first call and then cached; if creation fails, the RuntimeException
        // reaches query callers unchecked, dao stays null, and the next call tries again.
        if(dao == null) {
            try {
                dao = DatabaseAccessFactory.getDatabaseAccessObject();
            } catch(Exception e) {
                throw new RuntimeException("获取数据库访问对象失败，无法进行表单数据查询工作！", e);
            }
        }
        return dao;
    }

    /**
     * 获取单例
     * @return FormDataQuery
     */
    public static final FormDataQuery newInstance(){
        // Created on the first call; later calls return the same object.
        if(query == null)
            query = new FormDataQuery();
        return query;
    }

    /**
     * 获取表单列表
     * @param organizeId 部门编号
     * @return 表单列表，成员是列表[Map流程类型记录, 成员为Map[表单信息记录]]
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public List getFormList(String organizeId) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
        // Wraps the single department id in a filter map under the key "organize-id".
        return getFormList(UtilMisc.toMap("organize-id", organizeId));
    }

    /**
     * 获取表单列表
     * @param filterPara 部门相关过滤参数
     * @return 表单列表，成员是列表[Map流程类型记录, 成员为Map[表单信息记录]]
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public List getFormList(Map filterPara) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
        // Gets one entry per process type, each a two-element list of [process type map, list of
        // its form maps], in the order getProcessTypeList returns them.
        List result = new ArrayList();

        //调用新的流程管理类取流程类型列表
        ProcessManageNew pta = new ProcessManageNew();
        List processTypeList = pta.getProcessTypeList();

        // This list is consumed: each matched form is removed, so a form goes only to the first
        // process type that matches it. Forms whose "process-type" matches no type's
        // "physicalname" appear nowhere in the result.
        List allFormList = FormManagerFactory.getFormManager().getFormList(filterPara);

        List dataList;  //临时变量
        int i, j;       //循环变量

        for(i=0; i<processTypeList.size(); i++){
            Map processType = (Map)processTypeList.get(i);

            dataList = new ArrayList();
            dataList.add(processType);
            // 取出指定流程类型下的表单列表
            List formList = new ArrayList();
            // Walks backwards so that remove(j) only shifts entries already visited; e.g. with
            // three forms, removing index 2 leaves indices 0 and 1 still to check.
            for(j=allFormList.size()-1; j>=0; j--){
                // Each process type needs a non-null "physicalname", since equals is called on it.
                if(processType.get("physicalname").equals(((Map)allFormList.get(j)).get("process-type"))){
                    formList.add(allFormList.remove(j));
                }
            }
            // 表单是倒序取出的，在这里翻转回原顺序
            Collections.reverse(formList);
            dataList.add(formList);

            result.add(dataList);
        }

        return result;
    }

    /**
     * 表单数据查询
     * @param conditions 条件
     * @return DATAID集合，没有任何查询条件时返回null
     * @throws DatabaseAccessException
     */
    public Collection query(FormData conditions) throws DatabaseAccessException{
        // 依据主表记录编号求交集
        boolean hasCondition = false;
        WorkForm oForm = conditions.getForm();
        // Receives one DATAID list for each table that is queried, ready for the final
        // intersection.
        List allResult = new ArrayList();
        // Only DATAID is fetched, since the result is a set of record ids and not full rows.
        List columnList = UtilMisc.toList("DATAID");
        CommonsDebug.logInfo("查询的表单是：" + oForm.getName() + "（" + oForm.getTitle() + "）", module);

        // 构造主表查询条件
        DBCondition mainCon = new DBCondition();
        int i, j;   // 循环变量
// Fields are scanned from last to first, which only changes the order of expressions inside
// mainCon.
scanfield:
        for(i=oForm.getfieldCount()-1; i>=0; i--){
            field f = oForm.getField(i);
            if("edit-field".equals(f.getFieldType())
                    || "hidden".equals(f.getFieldType())
                    || "special-edit".equals(f.getFieldType())
                    || "file".equals(f.getFieldType())
                    || "image".equals(f.getFieldType())
                    || "hyperlink".equals(f.getFieldType())
                    || "display".equals(f.getFieldType())){
                // 不处理编辑域、隐藏域、特殊编辑域、文件、图片、超链接和显示字段
                continue scanfield;
            }else if("check".equals(f.getFieldType())){
                // 复选框，各值之间为或关系
                String value = (String)conditions.getMainFormData().get(f.getColumnName());
                if(value == null || "".equals(value.trim()))
                    continue scanfield;

                List checkValues = StringUtil.split(value, "\u0429");
                DBCondition con = new DBCondition();
                con.setConnection(" OR ");
                for(j=0; j<checkValues.size(); j++){
                    value = (String)checkValues.get(j);
                    if(value == null || "".equals(value.trim()))
                        continue;
                    // The value is passed as entered; no wildcard is added here.
                    con.addExpression(new DBExpression(f.getColumnName(), " LIKE ", value));
                }

                // Added only if some piece was non-blank, so a value made only of separators adds
                // no condition.
                if(con.expressionCount() > 0){
                    mainCon.addCondition(con);
                }
            }else if("date-time".equals(f.getFieldType())){
                // 日期时间字段，构造范围条件
                String start = (String)conditions.getMainFormData().get(f.getColumnName()+SUFFIX_START);
                String end = (String)conditions.getMainFormData().get(f.getColumnName()+SUFFIX_END);
                // Either bound is optional; giving only a start makes an open-ended ">=" range.
                if(start != null && !"".equals(start.trim()))  // 开始时间
                    mainCon.addExpression(new DBExpression(f.getColumnName(), " >= ", start));
                if(end != null && !"".equals(end.trim()))  // 结束时间
                    mainCon.addExpression(new DBExpression(f.getColumnName(), " <= ", end));
            }else if("select-field".equals(f.getFieldType())){
                // 选择域，单独查询选择数据表
                List selectValues = conditions.getSelectData(f.getFieldName());
                if(selectValues == null || selectValues.size() <= 0)
                    continue scanfield;

                DBCondition con = new DBCondition();
                con.setConnection(" OR ");
                for(j=selectValues.size()-1; j>=0; j--){
                    String keyValue = (String)((Map)selectValues.get(j)).get("KEYVALUE");
                    if(keyValue == null || "".equals(keyValue.trim()))
                        continue;

                    // Each selected key is ANDed with this field's column and this form's id, so
                    // the same key stored for another field or form does not match; the keys are
                    // then ORed together.
                    DBCondition _subCon = new DBCondition();
                    _subCon.setConnection(" AND ");
                    _subCon.addExpression(new DBExpression("KEYVALUE", " = ", keyValue));
                    _subCon.addExpression(new DBExpression("FIELDNAME", " = ", f.getColumnName()));
                    _subCon.addExpression(new DBExpression("FORMID", " = ", conditions.getFormId()));
                    con.addCondition(_subCon);
                }
                CommonsDebug.logInfo("主表“" + f.getColumnTitle() + "”选择域查询条件：条件数：" + con.conditionCount()
                        + ", 表达式数：" + con.expressionCount(), module);
                CommonsDebug.logInfo(con, module);
                // A select field is queried on its own against SELECTDATA, and its DATAIDs become
                // a separate list. It is combined with the main table only by the later
                // intersection, not by a join.
                if(con.conditionCount() > 0 || con.expressionCount() > 0){
                    hasCondition = true;
                    allResult.add(toDataIdCollection(getDAO().queryData("SELECTDATA", con, columnList)));
                }
            }else{
                // 其他字段，构造LIKE条件
                String value = (String)conditions.getMainFormData().get(f.getColumnName());
                if(value == null || "".equals(value.trim()))
                    continue scanfield;
                
                mainCon.addExpression(new DBExpression(f.getColumnName(), " LIKE ", value));
            }
        }
        CommonsDebug.logInfo("主表查询条件：条件数：" + mainCon.conditionCount() + ", 表达式数：" + mainCon.expressionCount(), module);
        CommonsDebug.logInfo(mainCon, module);
        // Queries the form's default entity table only if at least one main-table criterion was
        // built; otherwise the main table places no restriction.
        if(mainCon.conditionCount() > 0 || mainCon.expressionCount() > 0){
            hasCondition = true;
            allResult.add(toDataIdCollection(getDAO().queryData(oForm.getDefaultEntityName(), mainCon, columnList)));
        }

scanSubField:
        for(i=oForm.getsubFieldsEntityCount()-1; i>=0; i--){
            subFieldsEntity sub = oForm.getSubFieldsEntity(i);
            // Only the first row of each sub-form's data is used as criteria; any further rows are
            // ignored.
            if(conditions.getSubFormData(sub.getEntityName()) == null || conditions.getSubFormData(sub.getEntityName()).size() <= 0)
                continue scanSubField;
            Map subData = (Map)conditions.getSubFormData(sub.getEntityName()).get(0);
            if(subData == null)
                continue scanSubField;

            DBCondition subCon = new DBCondition();
            subCon.setConnection(" AND ");
scanSubfield:
            for(int k=sub.getfieldCount()-1; k>=0; k--){
                field f = sub.getField(k);
                // Unlike the main table, select fields are skipped here, so sub-form select values
                // add no condition.
                if("edit-field".equals(f.getFieldType())
                        || "hidden".equals(f.getFieldType())
                        || "special-edit".equals(f.getFieldType())
                        || "file".equals(f.getFieldType())
                        || "image".equals(f.getFieldType())
                        || "hyperlink".equals(f.getFieldType())
                        || "display".equals(f.getFieldType())
                        || "select-field".equals(f.getFieldType())){
                    continue scanSubfield;
                }else if("check".equals(f.getFieldType())){
                    // 复选框，各值之间为或关系
                    String value = (String)subData.get(f.getColumnName());
                    if(value == null || "".equals(value.trim()))
                        continue scanSubfield;

                    List checkValues = StringUtil.split(value, "\u0429");
                    DBCondition con = new DBCondition();
                    con.setConnection(" OR ");
                    for(j=0; j<checkValues.size(); j++){
                        value = (String)checkValues.get(j);
                        if(value == null || "".equals(value.trim()))
                            continue;
                        con.addExpression(new DBExpression(f.getColumnName(), " LIKE ", value));
                    }

                    if(con.expressionCount() > 0){
                        subCon.addCondition(con);
                    }
                }else if("date-time".equals(f.getFieldType())){
                    // 日期时间字段，构造范围条件
                    String start = (String)subData.get(f.getColumnName()+SUFFIX_START);
                    String end = (String)subData.get(f.getColumnName()+SUFFIX_END);
                    if(start != null && !"".equals(start.trim()))  // 开始时间
                        subCon.addExpression(new DBExpression(f.getColumnName(), " >= ", start));
                    if(end != null && !"".equals(end.trim()))  // 结束时间
                        subCon.addExpression(new DBExpression(f.getColumnName(), " <= ", end));
                }else{
                    // 其他字段，构造LIKE条件
                    String value = (String)subData.get(f.getColumnName());
                    if(value == null || "".equals(value.trim()))
                        continue scanSubfield;
                    subCon.addExpression(new DBExpression(f.getColumnName(), " LIKE ", value));
                }
            }

            CommonsDebug.logInfo("子表“" + sub.getTitle() + "”查询条件：条件数：" + subCon.conditionCount() + ", 表达式数：" + subCon.expressionCount(), module);
            CommonsDebug.logInfo(subCon, module);
            // Each sub table with criteria adds its own DATAID list, so a record must have at
            // least one matching sub row to survive the intersection.
            if(subCon.conditionCount() > 0 || subCon.expressionCount() > 0){
                hasCondition = true;
                allResult.add(toDataIdCollection(getDAO().queryData(sub.getEntityName(), subCon, columnList)));
            }
        }

        // hasCondition is true once any table query has run, even if that query returned no rows.
        if(hasCondition){
            // 每个表各自的查询结果之间，求交集
            Collection result = UtilCollection.intersection(allResult);

            // A null intersection becomes an empty list, so callers can tell "no match" (empty)
            // from "no criteria given" (null).
            if(result == null)
                result = new ArrayList();

            return result;
        }else{
            return null;
        }
    }

    /**
     * 从记录集合中获取DATAID集合，并改变集合数据结构
     * @param coll Collection ＜ Map[DATAID] ＞
     * @return Collection ＜ DATAID ＞
     */
    private Collection toDataIdCollection(Collection coll){
        // Keeps the first occurrence of each DATAID in query order, so several rows with the same
        // DATAID, e.g. sub rows of one record, count once; contains is a linear scan.
        List result = new ArrayList();
        for(Iterator it=coll.iterator(); it.hasNext();){
            Object dataId = ((Map)it.next()).get("DATAID");
            if(!result.contains(dataId))
                result.add(dataId);
        }

        return result;
    }
}
