/*
 * Builds and runs paged task-list queries for a workflow engine, covering pending, handled,
 * finished, role-routed and responsible-person views. Each public method picks a column list, a
 * process table and a fixed WHERE fragment, then calls queryPage. queryPage resolves the process
 * definitions to their form tables, emits one SELECT per form table joined to the process table,
 * combines them with UNION, appends an ORDER BY and runs the text through the nested Queryer,
 * which binds two timestamps per union branch. Condition lists hold maps whose column or
 * reserveKey, operator, pre, value and sur entries are concatenated into the SQL text. Several
 * steps remove or rewrite entries in these lists, so callers see their lists changed.
 */
package net.privatra.workflow.wfclient.taskinfo.query;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.commons.jdbc.core.SqlParameter;
import net.privatra.commons.jdbc.object.MappingSqlQuery;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 任务查询
 */
public class TaskInfoQueryService {

    private static Log log = LogFactory.getLog(TaskInfoQueryService.class);
    
    /**
     * Shared by every instance of this class; getProcFormTablesGetter fills it on first use and
     * then reuses it. It supplies form tables for definitions that have no internal form.
     */
    private static IProcFormTablesGetter procFormTablesGetter = null;

    // 待办查询基础语句
    private String daiBanSelect = "SELECT P.PROCESS_ID,P.PRIORITY,P.RESOURCE_REQ_ID,P.RESOURCE_REQ_NAME,P.PROCESS_NAME,P.PRO_DESCRIPTION,P.PRO_CURRENT_STATE,P.PRO_STARTED_TIME,P.ACTIVITY_ID,P.ACT_DEFINITION_ID,P.ACT_CURRENT_STATE,P.ACTIVITY_NAME,P.FORM_ID,P.SOURCE_REFERENCE_ID,P.PREVIOUS_ACTIVITY,P.PREVIOUS_ACTIVITY_NAME,P.PREVIOUS_RESOURCE,P.PREVIOUS_RESOURCE_NAME,P.USER_ID,P.WORK_ORDER,P.USER_NAME,P.RESOURCE_TYPE,P.FROM_DATE,P.THRU_DATE,P.STATUS_ID,P.PROCESS_TYPE,P.PROCESS_RESERVE_TYPE_ID,P.MGR_NAME,P.CREATE_TIME,P.PRO_DEFINITION_ID,P.READ_MARK";
    // 已办查询基础语句
    private String yiBanSelect = "SELECT P.PROCESS_ID,P.PRIORITY,P.RESOURCE_REQ_ID,P.RESOURCE_REQ_NAME,P.PROCESS_NAME,P.PRO_DESCRIPTION,P.PRO_CURRENT_STATE,P.PRO_STARTED_TIME,P.ACTIVITY_ID,P.ACT_DEFINITION_ID,P.ACT_CURRENT_STATE,P.ACTIVITY_NAME,P.FORM_ID,P.SOURCE_REFERENCE_ID,P.PREVIOUS_ACTIVITY,P.PREVIOUS_ACTIVITY_NAME,P.PREVIOUS_RESOURCE,P.PREVIOUS_RESOURCE_NAME,P.USER_ID,P.PROCESS_TYPE,P.PROCESS_RESERVE_TYPE_ID,P.USER_TYPE,P.CREATE_TIME,P.PRO_DEFINITION_ID,P.CUR_USER_ID,P.CUR_USER_NAME,P.RESOURCE_TYPE,P.FROM_DATE,P.STATUS_ID,P.READ_MARK,P.MGR_NAME";
    // 完成查询基础语句
    private String wanChengSelect = "SELECT P.PROCESS_ID,P.PROCESS_TYPE,P.PROCESS_RESERVE_TYPE_ID,P.DEFINITION_ID,P.MGR_NAME,P.ACTIVITY_REQ_PROCESS_ID,P.ACTIVITY_REQ_ID,P.RESOURCE_REQ_ID,P.RESOURCE_REQ_NAME,P.PROCESS_NAME,P.DESCRIPTION,P.CURRENT_STATE,P.PRIORITY,P.STARTED_TIME,P.LAST_STATE_TIME,P.FORM_ID,P.SOURCE_REFERENCE_ID,P.ORG_ID";
    // 代办查询表名
    private String daiBanTable = "WF_TASK_LIST";
    // 已办查询表名
    private String yiBanTable = "WF_ACT_LIST";
    // 完成查询表名
    private String wanChengTable = "WF_PROCESS_END";

    // 代办任务附加条件
    private String daiBanProcCondition = " P.STATUS_ID NOT IN ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') and P.ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted')  AND P.RESOURCE_TYPE='HUMAN' ";
    // 已办任务附加条件
    private String yiBanProcCondition = " P.PRO_CURRENT_STATE NOT IN ('closed.completed','closed.terminated','closed.aborted')  AND P.USER_TYPE = 'history' ";
    // 完成任务附加条件
    private String wanChengProcCondition = " 1=1 ";
    // 经办的待办查询附加条件
    private String roleProcCondition = " P.STATUS_ID = 'TASK_SENT' and P.ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ";
    // 经办的已办查询附加条件
    private String resProcCondition = " P.PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') AND P.USER_TYPE = 'responsible' ";
    
    
   /**
    * 任务待办查询
    * @param procType 流程类型
    * @param procDefIds 流程定义id，以逗号分隔
    * @param formCondition 表单字段附加条件
    * @param procCondition 流程相关字段附加条件
    * @param sort 排序字段
    * @param rowSelection 选择行
    * @return 查询结果
    */
    public Page queryTaskDaiBan(String procType, String procDefIds, List formCondition, List procCondition, Map sort, RowSelection rowSelection) {
        
        // Null lists become empty ones because queryPage's start-time loop calls
        // procCondition.size() without a null check.
        if (formCondition == null) { formCondition = new ArrayList(0); }
        if (procCondition == null) { procCondition = new ArrayList(0); }
        
        // Pending view: rows of WF_TASK_LIST for human resources whose status is not completed,
        // delegated, cancelled or sent, and whose activity is not closed.
        Page p = this.queryPage(procType, procDefIds, procCondition, formCondition, daiBanSelect, daiBanTable, daiBanProcCondition, sort, rowSelection);
        
        return p;
    }

   /**
    * 任务已办查询
    * @param procType
    * @param procDefIds
    * @param formCondition
    * @param procCondition
    * @param rowSelection
    * @return
    */
    public Page queryTaskYiBan(String procType, String procDefIds, List formCondition, List procCondition, Map sort, RowSelection rowSelection) {

        // Same null handling as queryTaskDaiBan, for the same reason.
        if (formCondition == null) { formCondition = new ArrayList(0); }
        if (procCondition == null) { procCondition = new ArrayList(0); }

        // Handled view: rows of WF_ACT_LIST whose USER_TYPE is 'history' and whose process is
        // still open.
        Page p = this.queryPage(procType, procDefIds, procCondition, formCondition, yiBanSelect, yiBanTable, yiBanProcCondition, sort, rowSelection);

        return p;
    }

   /**
    * 任务完成查询
    * @param procType
    * @param procDefIds
    * @param formCondition
    * @param procCondition
    * @param rowSelection
    * @return
    */
    public Page queryTaskWanCheng(String procType, String procDefIds, List formCondition, List procCondition, Map sort, RowSelection rowSelection) {
        
        if (formCondition == null) { formCondition = new ArrayList(0); }
        if (procCondition == null) { procCondition = new ArrayList(0); }

        // Starts from "1=1" so that every later fragment, here and in queryPage, can begin with
        // AND.
        StringBuffer whereSql = new StringBuffer(this.wanChengProcCondition);
        for (int i=0;i<procCondition.size();i++) {
            Map map = (Map)procCondition.get(i);
            String colName = (String)map.get("column");
            // WF_PROCESS_END is filtered by user through a subquery on WF_ASSIGNMENT_END. For
            // example, operator "=", pre "'", value "u1" and sur "'" give "AND P.PROCESS_ID IN
            // (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END where USER_ID = 'u1' )".
            if ("USER_ID".equals(colName)) {
                whereSql.append(" AND P.PROCESS_ID IN (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END where USER_ID ");
                whereSql.append(map.get("operator")).append(" ");
                whereSql.append(map.get("pre")).append(map.get("value")).append(map.get("sur"));
                whereSql.append(" ) ");
                // The entry is removed so queryPage does not also emit "AND P.USER_ID ..." against
                // the process table. The break means only the first USER_ID entry is turned into
                // the subquery. The removal changes the caller's list.
                procCondition.remove(i);
                break;
            }
        }
        
        // Finished view: WF_PROCESS_END rows matching the built fragment. queryPage filters these
        // by DEFINITION_ID and orders them by STARTED_TIME.
        Page p = this.queryPage(procType, procDefIds, procCondition, formCondition, wanChengSelect, wanChengTable, whereSql.toString(), sort, rowSelection);

        return p;
    }
    
    /**
     * 任务经办查询
     * 根据角色与部门的信息来查询
     * 还要查询保留域信息，有ROLE_ID与ORG_ID
     * @param procType 程序类型
     * @param procDefIds 程序定义ID，以逗号分隔
     * @param formCondition 表单字段附加查询条件
     * @param procCondition 程序字段附加查询条件
     * @param rowSelection 选择行
     * @return 结果集
     */
     public Page queryTaskRole(String procType, String procDefIds, List formCondition, List procCondition, Map sort, RowSelection rowSelection) {
         
         if (formCondition == null) { formCondition = new ArrayList(0); }
         if (procCondition == null) { procCondition = new ArrayList(0); }

         // The role view reads the pending table but keeps only TASK_SENT rows whose activity is
         // still open.
         StringBuffer whereSql = new StringBuffer(this.roleProcCondition);
         boolean b = false;
         StringBuffer userSql = new StringBuffer();

         for (int i=0;i<procCondition.size();i++) {
             Map map = (Map)procCondition.get(i);
             String colName = (String)map.get("column");
             // A ROLE_ID entry becomes a clause limited to ROLE resources. For example, operator
             // "IN", pre "(", value "'r1','r2'" and sur ")" give "( P.USER_ID IN ('-1','r1','r2')
             // AND P.RESOURCE_TYPE ='ROLE' )". An empty value gives "('-1')".
             if ("ROLE_ID".equals(colName)) {
                 userSql.append(" ( P.USER_ID ");
                 userSql.append(map.get("operator")).append(" ");
                 // the '-1' seed keeps the list non-empty for a user without roles, as TaskInfoRoleCmd counts
                 userSql.append(map.get("pre")).append("'-1'").append("".equals(map.get("value")) ? "" : ",").append(map.get("value")).append(map.get("sur"));
                 userSql.append(" AND P.RESOURCE_TYPE ='ROLE' ").append(")");
                 procCondition.remove(i);
                 // The step back after the removal re-examines slot i, which now holds the next
                 // entry. Without it, that entry would be skipped.
                 i--;
                 // Records that a role clause exists, so a following ORG_ID clause is joined to it
                 // with OR.
                 b = true;
             }
             // An ORG_ID entry matches tasks assigned to an organizational unit. The break stops
             // the scan, so entries after the first ORG_ID stay in procCondition and reach
             // queryPage as ordinary conditions.
             if ("ORG_ID".equals(colName)) {
                 // OR lets a task match through either the role or the organization.
                 if (b) { userSql.append(" OR "); }
                 userSql.append(" ( P.USER_ID ");
                 userSql.append(map.get("operator")).append(" ");
                 userSql.append(map.get("pre")).append(map.get("value")).append(map.get("sur"));
                 userSql.append(" AND P.RESOURCE_TYPE ='ORGANIZATIONAL_UNIT' ").append(")");
                 procCondition.remove(i);
                 break;
             }
         }
         
         // The outer parentheses keep the OR inside one AND term. Otherwise it would bind against
         // the preceding status conditions.
         if (userSql.length()!=0) {
             whereSql.append(" AND (").append(userSql.toString()).append(") ");
         }
         
         // The role-routed rows come from the pending table and its columns, using the rewritten
         // WHERE fragment.
         Page p = this.queryPage(procType, procDefIds, procCondition, formCondition, daiBanSelect, daiBanTable, whereSql.toString(), sort, rowSelection);       

         return p;
     }

    /**
     * 任务经办查询
     * 根据经办人，仅仅查询履行者的信息以及流程的信息，
     * 这点上是要与角色经办查询所不同的。参考请看资源域的定义
     * @param procType 程序类型
     * @param procDefIds 程序定义ID，以逗号分隔
     * @param formCondition 表单字段附加查询条件
     * @param procCondition 程序字段附加查询条件
     * @param rowSelection 选择行
     * @return 结果集
     */
     public Page queryTaskRes(String procType, String procDefIds, List formCondition, List procCondition, Map sort, RowSelection rowSelection) {
         
         if (formCondition == null) { formCondition = new ArrayList(0); }
         if (procCondition == null) { procCondition = new ArrayList(0); }

         // Responsible view: WF_ACT_LIST rows whose USER_TYPE is 'responsible' and whose process
         // is still open.
         Page p = this.queryPage(procType, procDefIds, procCondition, formCondition, yiBanSelect, yiBanTable, resProcCondition, sort, rowSelection);       

         return p;
     }
     
    /**
     * 任务查询实现
     * @param procType 流程类型
     * @param procDefIds 流程定义ID，以逗号分隔
     * @param formCondition 表单字段附加条件
     * @param procCondition 流程相关字段附加条件
     * @param querySql 查询语句
     * @param procTable 流程主表
     * @param rowSelection 选择行
     * @return 查询结果
     */
     private Page queryPage(String procType, String procDefIds, List procCondition, List formCondition, String querySql, String procTable, String firmProcCondition, Map sort, RowSelection rowSelection) {

            // Counts the UNION branches: 1 for the first SELECT, plus one per appended UNION.
            // Queryer uses it to size the timestamp parameter list.
            int union_num = 1;

            // Filled with the reserve keys common to every matching form. Each key becomes an
            // extra output column in every branch, which keeps the column lists of the UNION
            // branches aligned.
            List reserveKeys = new ArrayList();

            // 获取表单信息
            Map procFormTables = this.getAllProcFormTables(procType, procDefIds, formCondition, reserveKeys);
            // With no matching form tables, no SQL is built and an empty page sized by
            // rowSelection.getMaxRows() is returned. rowSelection must therefore be non-null.
            if (procFormTables.isEmpty()) {
                Page p = new Page(new ArrayList(0), rowSelection.getMaxRows().intValue());
                return p;
            }
            
            // 建立sql语句
            StringBuffer sql = new StringBuffer();
            // One SELECT branch is produced for each pair of a definition id and one of its form
            // tables.
            Iterator itr = procFormTables.keySet().iterator();
            while (itr.hasNext()) {
                String procDefId = (String)itr.next();
                List fTables = (List)procFormTables.get(procDefId);
                for (int i=0;i<fTables.size();i++) {
                    StringBuffer sb = new StringBuffer(querySql);
                    Map oneTableMap = (Map)fTables.get(i);
                    String formTable = (String)oneTableMap.get("tableName");
                    String formId = (String)oneTableMap.get("formId");
                    String primaryKey = (String)oneTableMap.get("primaryKey");
                    String formType = (String)oneTableMap.get("formType");
                    Map cols = (Map)oneTableMap.get("columns");

                    // Forms of type "jsp" have no form table joined, so their branches get no
                    // reserve columns, no F join and no form conditions.
                    if (!"jsp".equals(formType)) {
                        for (int j=0;j<reserveKeys.size();j++) {
                            String resKey = (String)reserveKeys.get(j);
                            // The intersection built in getAllProcFormTables guarantees that each
                            // reserve key exists in this table's columns.
                            Map c1 = (Map)cols.get(resKey);
                            String colType = (String)c1.get("colType");
                            String colName = (String)c1.get("colName");
                            
                            if ("common".equals(colType) || "select".equals(colType)) {
                                sb.append(",F.").append(colName).append(" AS ").append(resKey);
                            } else {
                                // Only "common" and "select" columns can be projected. Any other
                                // type aborts the whole query.
                                throw new RuntimeException("暂不支持的域类型查询：" + colType);
                            }
                        }
                    }

                    // 如果没有主题字段，则将流程名称作为主题返回
                    if (!reserveKeys.contains("SUBJECT")) {
                        // Without a SUBJECT reserve column, the process name is exposed under the
                        // alias SUBJECT, so every result row has a SUBJECT.
                        sb.append(" ,P.").append("PROCESS_NAME").append(" AS ").append("SUBJECT");
                    }

                    sb.append(" FROM ").append(procTable).append(" P ");
                    if (!"jsp".equals(formType)) {
                        sb.append(",").append(formTable).append(" F ");
                    }
                    sb.append(" WHERE ").append(firmProcCondition);
                    // WF_PROCESS_END names the definition column DEFINITION_ID, while the other
                    // tables use PRO_DEFINITION_ID. Quotes in the id are doubled for the literal,
                    // so a'b becomes 'a''b'.
                    if ("WF_PROCESS_END".equals(procTable)) {
                        sb.append(" AND P.DEFINITION_ID='").append(procDefId.replace("'", "''")).append("' ");
                    } else {
                        sb.append(" AND P.PRO_DEFINITION_ID='").append(procDefId.replace("'", "''")).append("' ");
                    }

                    if (!"jsp".equals(formType)) {
                        // Joins each process row to its form row: SOURCE_REFERENCE_ID holds the
                        // form row's primary key, which is DATAID for internal forms.
                        sb.append(" AND P.SOURCE_REFERENCE_ID=F.").append(primaryKey);
                    }

                    // When a form id is known, only process rows recorded against that form are
                    // kept. This separates branches whose definitions share a table.
                    if (!"jsp".equals(formType) && formId!=null && !"".equals(formId)) {
                        sb.append(" AND P.FORM_ID='").append(formId).append("'");
                    }
                    // 流程相关字段附加条件
                    if (procCondition!=null) {
                        for (int j=0;j<procCondition.size();j++) {
                            Map pm = (Map)procCondition.get(j);
                            String col = (String)pm.get("column");
                            // 流程编号不作为附加条件
                            if ("PRO_DEFINITION_ID".equals(col)) {
                                continue;
                            }
                            // Start-time conditions get a "?" bound later to a Timestamp, not an
                            // inlined value. No spaces are added, so an operator ">=" gives "AND
                            // P.PRO_STARTED_TIME>=?".
                            if ("PRO_STARTED_TIME".equals(col) || "STARTED_TIME".equals(col)) {                        
                                sb.append(" AND P.").append(pm.get("column"));
                                sb.append(pm.get("operator"));
                                sb.append("?");
                            } else {
                                // Other columns are inlined as text. For example, column
                                // STATUS_ID, operator "=", pre "'", value "X" and sur "'" give "
                                // AND P.STATUS_ID = 'X'".
                                sb.append(" AND P.").append(pm.get("column")); 
                                sb.append(" ").append(pm.get("operator")).append(" ");
                                sb.append(pm.get("pre")).append(pm.get("value")).append(pm.get("sur"));                            
                            }
                        }
                    }
                    
                    // 表单相关字段附加条件
                    if (!"jsp".equals(formType) && formCondition != null) {
                        for (int j=0;j<formCondition.size();j++) {
                            Map fm = (Map)formCondition.get(j);
                            String rkey = (String)fm.get("reserveKey");
                            Map colMap = null;
                            // SUBJECT_PROC_NAME is the key that the form-matching step writes for
                            // subject conditions on forms lacking a SUBJECT field. The empty map
                            // gives a null colType, so only the process-name branch below can
                            // match.
                            if ("SUBJECT_PROC_NAME".equals(rkey)) {
                                colMap = new HashMap();
                            } else {
                                // The form-matching step keeps a form only if every other
                                // condition key is among its columns, so colMap is present here.
                                colMap = (Map)cols.get(rkey);
                            }
                            String colType = (String)colMap.get("colType");
                            String colName = (String)colMap.get("colName");
                            if ("SUBJECT_PROC_NAME".equals(rkey)) {
                                sb.append(" AND P.").append("PROCESS_NAME"); 
                                sb.append(" ").append(fm.get("operator")).append(" ");
                                sb.append(fm.get("pre")).append(fm.get("value")).append(fm.get("sur")); 
                            } else if ("common".equals(colType)) {
                                sb.append(" AND F.").append(colName); 
                                sb.append(" ").append(fm.get("operator")).append(" ");
                                sb.append(fm.get("pre")).append(fm.get("value")).append(fm.get("sur")); 
                            } else if ("select".equals(colType)) {
                                String value = (String)fm.get("value");
                                if (value!=null && !"".equals(value)) {
                                    sb.append(" AND '").append(value.replace("'", "''")).append("' IN (SELECT DISPLAYSTR FROM SELECTDATA S WHERE S.FORMID='");
                                    sb.append(formId).append("'").append(" AND S.DATAID=F.DATAID").append(")");                                
                                }
                            }
                        }
                    }

                    // The first branch is taken as-is and every later one is prefixed with UNION.
                    // UNION also drops duplicate rows that appear in several branches.
                    if (sql.length()==0) {
                        sql.append(sb.toString());
                    } else {
                        union_num++;
                        sql.append(" UNION ").append(sb.toString());
                    }
                    
                }
            }
            
            // 加排序
            if (sort!=null && !sort.isEmpty()) {
                // Sort keys are appended in the map's iteration order and must name output columns
                // of the union. For example, {PRIORITY: DESC} gives " ORDER BY PRIORITY DESC".
                Iterator itr2 = sort.keySet().iterator();
                sql.append(" ORDER BY ");
                boolean b = false;
                while (itr2.hasNext()) {
                    String colName = (String)itr2.next();
                    String type = (String)sort.get(colName);
                    if (b) { sql.append(","); }
                    sql.append(colName).append(" ").append(type);
                    b = true;
                }
            } else { // 没有排序字段，下面做默认排序
                // The default order puts the newest processes first. The start column's name
                // differs on WF_PROCESS_END.
                if ("WF_PROCESS_END".equals(procTable)) {
                    sql.append(" ORDER BY STARTED_TIME DESC ");
                } else {
                    sql.append(" ORDER BY PRO_STARTED_TIME DESC ");
                }
            }
              
            // The first start-time condition supplies the start value and the last supplies the
            // end value. With ">= t1" then "<= t2" the pair is (t1, t2). With one condition both
            // are that value. With none both stay null, and Queryer substitutes defaults. Values
            // must be Timestamp objects.
            Timestamp startTime = null;
            Timestamp endTime = null;
            int tag = 0;
            for (int i=0;i<procCondition.size();i++) {
                Map pm = (Map)procCondition.get(i);
                String col = (String)pm.get("column");
                if ("PRO_STARTED_TIME".equals(col) || "STARTED_TIME".equals(col)) {
                    if (tag==0) {
                        startTime = (Timestamp)pm.get("value");
                    }
                    // 最后出现的时间条件作为结束时间
                    endTime =  (Timestamp)pm.get("value");
                    tag++;
                }
            }
            
            // 查询并返回查询结果
            Queryer queryer = new Queryer(this.getDataSource(), sql.toString(), union_num);
            queryer.setPageAble(true);
            queryer.compile();
            return queryer.loadAll(rowSelection, startTime, endTime);                     
            
        }
     
    /**
     * 获取流程的表单信息
     * @param procType 流程类型
     * @param procDefIds 流程定义ID，以逗号分隔
     * @param formCondition 表单域条件（以保留域来设定）
     * @param retReserveKeys 返回保留域信息
     * @return 流程定义ID为KEY，表单信息对象为VALUE
     */
     private Map getAllProcFormTables(String procType, String procDefIds, List formCondition, List retReserveKeys) {
         
         // Keyed by definition id. Repeated ids and definitions without matching forms are left
         // out.
         Map allTables = new HashMap();

         List resKeys = new ArrayList();
         
         // Explicit ids take precedence, and procType is used only when procDefIds is blank. The
         // ids are split on commas without trimming, so "a,,b" yields a and b and the blank middle
         // entry is skipped.
         if (!this.isEmpty(procDefIds)) {
             String[] ids = procDefIds.split(",");
             for (int i=0;i<ids.length;i++) {
                 String procDefId = ids[i];
                 if (this.isEmpty(procDefId)) { continue; }
                 if (allTables.containsKey(procDefId)) { continue; }
                 // Each definition with matching forms appends one reserve-key list to resKeys.
                 List tbs = this.getProcFormTables(procDefId, formCondition, resKeys);
                 if (!tbs.isEmpty()) {
                     allTables.put(procDefId, tbs);
                 }
             }
         } else {
             List procList = this.getProcDefList(procType);
             for (int i=0;i<procList.size();i++) {
                 String procDefId = (String)procList.get(i);
                 if (this.isEmpty(procDefId)) { continue; }
                 if (allTables.containsKey(procDefId)) { continue; }
                 List tbs = this.getProcFormTables(procDefId, formCondition, resKeys);
                 if (!tbs.isEmpty()) {
                     allTables.put(procDefId, tbs);
                 }
             }
         }       

         // The result is the keys common to every definition's list, built in place on the first
         // list. For example, [SUBJECT, AMOUNT] and [SUBJECT] give [SUBJECT].
         List resultKeys = null;

         if (resKeys.isEmpty()) {
             resultKeys = new ArrayList();
         } else if (resKeys.size() != 1 ) {
             // 取resKeys交集
             resultKeys = (List)resKeys.get(0);
             for (int i=1;i<resKeys.size();i++) {
                 List li = (List)resKeys.get(i);
                 resultKeys.retainAll(li);
             }
         } else {
             resultKeys = (List)resKeys.get(0);
         }
         
         // Copied into the caller's list because the return value is the table map.
         retReserveKeys.addAll(resultKeys);
         return allTables;
     }

    /**
     * 某一流程的表单信息
     * @param procDefId 流程定义ID
     * @param formCondition 表单保留域条件
     * @param retResKeys 返回保留域信息
     * @return 表单信息
     */
     private List getProcFormTables(String procDefId, List formCondition, List retResKeys) {
         
        List result = new ArrayList();

        List resKeys = new ArrayList();
        
        // A definition uses its internal form if it has one; otherwise the tables come from the
        // form-table getter.
        List formIds = this.getInternalProcForms(procDefId);
        
        System.out.println(formIds.size());
        
        if (!formIds.isEmpty()) {
            for (int i=0;i<formIds.size();i++) {
                Map m = (Map)formIds.get(i);
                String id = (String)m.get("formId");
                Map oneTableMap = null;
                // A form failing the conditions returns null and is skipped. A matching form also
                // appends its key list to resKeys.
                oneTableMap = this.getInternalFormTable(id, formCondition, resKeys);
                if (oneTableMap!=null) {
                    result.add(oneTableMap);
                }
            }
        } else {
            // The getter's tables are filtered in place, dropping those that fail the conditions.
            // The returned keys are those common to the remaining tables.
            List oneProcFormTables = this.getProcFormTablesGetter().getFormTables(procDefId);
            List oneProcFormTablesResKeys = this.filterFormTableByFormConditions(oneProcFormTables, formCondition);
            result.addAll(oneProcFormTables);
            if (!oneProcFormTables.isEmpty()) {
                resKeys.add(oneProcFormTablesResKeys);
            }
        }

        // 没有符合条件的表单，不提供保留域信息
        if (resKeys.isEmpty()) {
            // resKeys is empty exactly when result is empty. This definition then adds no key
            // list, and getAllProcFormTables also leaves it out of the map.
            return result;
        }
         
        List resultKeys = null;

        // The keys common to all matching forms of this definition, computed in place on the first
        // list.
        if (resKeys.size() != 1 ) {
            // 取resKeys交集
            resultKeys = (List)resKeys.get(0);
            for (int i=1;i<resKeys.size();i++) {
                List li = (List)resKeys.get(i);
                resultKeys.retainAll(li);
            }
        } else {
            resultKeys = (List)resKeys.get(0);
        }        
        
        retResKeys.add(resultKeys);

        return result;
     }

    /**
     * 获取流程内置表单ID
     * @param procDefId 流程定义ID
     * @return 内置表单信息
     */
     private List getInternalProcForms(String procDefId) {
         
         List result = new ArrayList();
         
         // 内置表单来源于WFDefinition的getProcDef
         Map procMap = new WFDefinition().getProcDef(procDefId);
         
         String formId = (String)procMap.get("formId");
         if (!this.isEmpty(formId)) {
             Map m = new HashMap();
             m.put("formId", formId);
             WorkForm form = null;             
             try {
                // Lookup failures become RuntimeExceptions. A null form means the definition
                // contributes no internal form, and getProcFormTables then uses the getter.
                form = FormManagerFactory.getFormManager().getWorkForm(formId);                 
             } catch (Exception e) {
                 log.debug("获取表单定义异常！", e);
                 throw new RuntimeException("获取表单定义异常！", e);
             }
             if (form!=null) {
                 // getProcFormTables reads only "formId" from this map. The form type and key are
                 // set again by getInternalFormTable.
                 m.put("formType", "internal");
                 m.put("primaryKey", "DATAID");
                 result.add(m);
             }
         }
         return result;
     }
     
    /**
     * 获取内置表单信息
     * @param formId 表单ID
     * @param formCondition 条件里的保留域
     * @param retResKeys 返回保留域信息
     * @return
     */
     private Map getInternalFormTable(String formId, List formCondition, List retResKeys) {
         
        WorkForm form = null;
         
        // Callers pass ids from getInternalProcForms, which lists only non-blank ids whose form
        // exists.
        if (!this.isEmpty(formId)) {
            try {
                form = FormManagerFactory.getFormManager().getWorkForm(formId);
            } catch (Exception e) {
                log.debug("获取表单时异常，formId=" + formId, e);
                throw new RuntimeException("获取表单时异常，formId=" + formId, e);
            }
        }
        
        Map  oneTable = null;
        Map cols = new HashMap();
        
        List keys = new ArrayList();
        String tableName = form.getDefaultEntityName();
        // Reserve fields become the columns map, keyed by reserve key, with the physical column
        // name and a type of "select" or "common".
        field[] fields = form.getReserveFields();
        for (int j=0;j<fields.length;j++) {
            field f = fields[j];
            String colName = f.getColumnName();
            String resKey = f.getReserveKey();
            String type = f.getFieldType();
            Map col = new HashMap();
            // Display, edit-field, file, image and special-edit fields are neither projected nor
            // filterable.
            if (type.equals("display") || type.equals("edit-field") || type.equals("file") || type.equals("image") || type.equals("special-edit")) {
                // 排除
                continue;
            }
            // Select fields are filtered through SELECTDATA in queryPage. Every other kept type is
            // compared directly on its column.
            if (type.equals("select-field")) {
                col.put("colName", colName);
                col.put("colType", "select");
            } else {
                col.put("colName", colName);
                col.put("colType", "common");
            }
            cols.put(resKey, col);
            keys.add(resKey);
        }        
             
        // 判断该表单中是否存在条件中要查找的字段
        boolean b = true;
        // A condition on a key this form lacks disqualifies it, except subject keys, which can
        // fall back to the process name.
        if (formCondition!=null) {
            for (int j=0;j<formCondition.size();j++) {
                Map m = (Map)formCondition.get(j);
                String resKey = (String)m.get("reserveKey");
                // 如果没有保留域，则本表单不符合要求
                if (!cols.containsKey(resKey)) {
                    // 如果不是主题，则本表单不符合要求
                    if (!"SUBJECT".equals(resKey) && !"SUBJECT_PROC_NAME".equals(resKey)) {
                        b = false;
                        break;
                    } else {
                        // 建立新KEY，目的是为与之前的区分
                        if ("SUBJECT".equals(resKey) && m.get("SUBJECT_PROC_NAME") == null) {
                            // This rewrites the caller's condition map. Later forms then see
                            // SUBJECT_PROC_NAME, which is accepted without a column, so every
                            // branch filters the subject by process name.
                            m.put("reserveKey", "SUBJECT_PROC_NAME");
                        }
                    }
                }
                // 有些域定义并不在合并之列，如附件与图像，则本表单不符合要求
                // 暂不考虑
            }
        }
        
        // A matching form yields its description and appends its key list. A non-matching form
        // yields null and contributes no keys.
        if (b) {
            oneTable = new HashMap();
            oneTable.put("formId", formId);
            oneTable.put("tableName", tableName);
            oneTable.put("columns", cols);
            oneTable.put("formType", "internal");
            oneTable.put("primaryKey", "DATAID");
            retResKeys.add(keys);
        }
        
        return oneTable;
     }
     
     /**
      * 过滤出表单信息中满足条件域的字段
      * @param formTables 表单信息
      * @param formCondition 表单条件
      */
     private List filterFormTableByFormConditions(List formTables, List formCondition) {
         
        List resKeys = new ArrayList();
         
         // Applies the same matching rule as getInternalFormTable to the tables from the getter.
         for (int i=0;i<formTables.size();i++) {
             Map oneTable = (Map)formTables.get(i);
             Map cols = (Map)oneTable.get("columns");
             // 判断该表单中是否存在条件中要查找的字段
             boolean b = true;
             if (formCondition!=null) {
                 for (int j=0;j<formCondition.size();j++) {
                     Map m = (Map)formCondition.get(j);
                     String resKey = (String)m.get("reserveKey");
                     // 如果没有保留域，则本表单不符合要求
                     if (!cols.containsKey(resKey)) {
                         // 如果不是主题，则本表单不符合要求
                         if (!"SUBJECT".equals(resKey) && !"SUBJECT_PROC_NAME".equals(resKey)) {
                             b = false;
                             break;
                         } else {
                             // 建立新KEY，目的是为与之前的区分
                             if ("SUBJECT".equals(resKey) && m.get("SUBJECT_PROC_NAME") == null) {
                                 m.put("reserveKey", "SUBJECT_PROC_NAME");
                             }
                         }
                     }
                     // 有些域定义并不在合并之列，如附件与图像，则本表单不符合要求
                     // 暂不考虑
                 }
             }
             
             if (!b) {
                 // The table is removed from the caller's list. The step back keeps the next
                 // table, now at index i, from being skipped.
                 formTables.remove(i);
                 i--;
             } else {
                 // 获取该表单中可要获取的字段
                 List l = new ArrayList();
                 // Every column key of a matching table is a candidate reserve key.
                 l.addAll(cols.keySet());  
                 resKeys.add(l);
             }
         }
         
         List resultKeys = new ArrayList();
         // The keys common to all kept tables, computed in place on the first list. The result is
         // empty when no table matched.
         if (resKeys.size()==1) {
             resultKeys = (List)resKeys.get(0);
         } else if (resKeys.size()!=0) {
             resultKeys = (List)resKeys.get(0);
             for (int i=1;i<resKeys.size();i++) {
                 List li = (List)resKeys.get(i);
                 resultKeys.retainAll(li);
             }             
         }
         
         return resultKeys;
     }

    /**
     * 获取流程定义列表
     * @param procType 流程类型
     * @return 流程定义列表
     */
     private List getProcDefList(String procType) {
         List result = null;
         WFDefinition wfd = new WFDefinition(); 
         List procList = null;
         try {
            // A failure listing the process managers becomes a RuntimeException.
            procList = wfd.getProcessMgrList();
         } catch (BaseException e) {
             log.debug("获取流程列表异常！", e);
             throw new RuntimeException("获取流程列表异常！", e);
         }
         // A null manager list means no definitions, so queryPage returns an empty page.
         if (procList == null) {
             result = new ArrayList(0);
         } else {
             result = new ArrayList();
             WfTransaction t = null;
             try {
                // The managers are read inside a workflow transaction. On success it is committed.
                // On RootException it is rolled back and the exception is rethrown wrapped. It is
                // always released in finally. Rollback or release failures are only printed.
                t = WfUtilities.createTransaction();
                for (int i=0;i<procList.size();i++) {
                    ProcessMgr mgr = (ProcessMgr)procList.get(i);
                    String type = mgr.getProcessType();
                    // A blank procType takes every definition. Otherwise only managers whose
                    // process type equals it are kept.
                    if (this.isEmpty(procType)) {
                        result.add(WfUtilities.getProcessMgrProcDefId(mgr.getName()));
                    } else {
                        if (procType.equals(type)) {
                            result.add(WfUtilities.getProcessMgrProcDefId(mgr.getName()));
                        }
                    }
                }
                WfUtilities.commitTransaction(t);
             } catch (RootException e) {
                 try {
                    WfUtilities.rollbackTransaction(t, e);
                } catch (BaseException e1) {
                    e1.printStackTrace();
                }
                throw new RuntimeException(e);
             } finally {
                 try {
                    WfUtilities.releaseTransaction(t);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
             }
         }

         return result;         
     }
     
     /**
      * 判断某一字符串是否为空，空白也是空
      * @param str 字符串
      * @return
      */
     private boolean isEmpty(String str) {
         // Null, "" and whitespace such as "  " all count as empty.
         if (str!=null && !"".equals(str.trim())) {
             return false;
         }
         return true;
     }

     /**
      * 取得流程表单获取实现
      * @return
      */
     private IProcFormTablesGetter getProcFormTablesGetter() {
         // Created on first call and then reused by every instance through the static field.
         if (procFormTablesGetter == null) {
             procFormTablesGetter = new ProcFormTablesGetterImpl();
         }
         return procFormTablesGetter;
     }
     
 	/**
 	 * 提供查询处理
 	 */
 	private class Queryer extends MappingSqlQuery {
 		
 		/**
 		 * The number of union branches. Two TIMESTAMP parameters are declared per branch.
 		 */
 		private int param_num;
 		
 		public Queryer(DataSource ds, String sql, int num) {
 			super(ds, sql);
 			this.param_num = num;
 			// Declares 2 × num parameters, the same count as the array loadAll(RowSelection, ...)
 			// builds. queryPage calls compile only after this constructor has run.
 			for (int i=0;i<param_num;i++) {
 				this.declareParameter(new SqlParameter(java.sql.Types.TIMESTAMP));
 				this.declareParameter(new SqlParameter(java.sql.Types.TIMESTAMP));
 			}
 		}
 		public Queryer() {}
 	  
 		/**
 		 * Turns each row into a map from column name, as the driver metadata reports it, to a
 		 * string. Nulls become "" and timestamps are formatted by UtilDateTime.getTimeStr.
 		 */
 		protected Object mapRow(ResultSet rs, int rowNum) throws SQLException {
 			Map map = new HashMap();
 			ResultSetMetaData metadata = rs.getMetaData();
 			int n = metadata.getColumnCount();
 			String vString = null;
 			Object value = null;
 			for (int i=1;i<=n;i++) {
 				String name = metadata.getColumnName(i);
 				value = rs.getObject(i);
 				if (value == null) {
 					vString = "";
 				} else if(metadata.getColumnType(i) == java.sql.Types.TIMESTAMP) {	
					// Reads the column again as a Timestamp so that getTime() yields epoch
					// milliseconds for formatting.
					vString = UtilDateTime.getTimeStr(rs.getTimestamp(i).getTime()); 					
 				} else {
 					vString = String.valueOf(value);
 				}
 				map.put(name, vString);
 			}
 			return map;
 		}
         
         public String getObject(String columnName) {
             // Runs without parameters and returns the named column of the first row, or null when
             // there are no rows.
             List list = this.execute();
             Map map = null;
             String value = null;
             if (list.size()>0) {
                 map = (Map)list.get(0);
                 value = (String)map.get(columnName);
             }
             return value;
         }

         public String getObject(Object[] parameters, String columnName) {
             // Reads the named column from the row that findObject returns for the given
             // parameters.
             Map map = (Map)this.findObject(parameters);
             String value = (String)map.get(columnName);
             return value;
         }

 		public Page loadAll(RowSelection rs, Timestamp startTime, Timestamp endTime) {
 			// With union_num 2, the array is [start, end, start, end]. A null start or end is
 			// replaced by WfContainer.getStartTime() or getEndTime().
 			Object[] ob = new Object[param_num*2];
 			for (int i=0;i<param_num;i++) {
 	 			ob[i*2] = startTime==null ? WfContainer.getStartTime() : startTime;
 	 			ob[i*2+1] = endTime==null ? WfContainer.getEndTime() : endTime;
 			}
 			return this.executePage(rs, ob);
 		}

 		public List loadAll(Timestamp startTime, Timestamp endTime) {
 			// Supplies only one start/end pair, so it fits a Queryer built with num equal to 1.
 			return this.execute(new Object[] {
 					startTime==null ? WfContainer.getStartTime() : startTime,
 					endTime==null ? WfContainer.getEndTime() : endTime
 				});
 		}
 	  
 	}

     
    /**
     * 获取数据源
     * 
     * @return 数据源
     */
    private DataSource getDataSource() {
        // The data source is looked up by the bean name "dataSource" each time a query is built.
        return (DataSource) ComponentFactory.getBean("dataSource");
    }        
}
