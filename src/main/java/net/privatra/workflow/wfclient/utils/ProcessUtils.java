/*
 * Looks up a workflow process by id and returns its main attributes as a map. It checks running
 * instances first and ended instances second, and tags the map "running" or "closed" to match. It
 * also checks whether a process definition still has any running or ended instances, which decides
 * whether the definition may be deleted. Its delete path finds the process id from a WF_OPERATION
 * row, loads the process, its open tasks and its form definition, then hands the deletion to
 * WFTask inside the caller's transaction. Values placed in quoted SQL conditions go through
 * escapeSql.
 */
package net.privatra.workflow.wfclient.utils;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.TaskInfo;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessUtils {
    private static Log log = LogFactory.getLog(ProcessUtils.class);

    /**
     * Returns null for a null or blank id. It throws a RuntimeException when neither the running
     * nor the ended lookup yields an instance.
     */
    public static Map getProcessInfo(String processId) {
        if (processId != null && !"".equals(processId.trim())) {
            Map result = new HashMap();
            net.privatra.workflow.instance.Process process = null;
            ProcessEnd processEnd = null;
            PersistenceException e1 = null;

            try {
                process = net.privatra.workflow.instance.Process.getInstance(processId);
            } catch (PersistenceException e) {
                process = null;
                e.printStackTrace();
                log.debug("获取未流程实例时产生异常PersistenceException", e);
                e1 = e;
            }

            // The ended-process lookup runs only when the running lookup gave nothing, so a
            // running instance takes precedence.
            if (process == null) {
                try {
                    processEnd = ProcessEnd.getInstance(processId);
                } catch (PersistenceException e) {
                    processEnd = null;
                    e.printStackTrace();
                    log.debug("获取结束流程实例时产生异常PersistenceException", e);
                    e1 = e;
                }
            }

            if (process == null && processEnd == null) {
                // e1 holds the last PersistenceException caught, and is null if both lookups
                // simply returned null without throwing.
                throw new RuntimeException("获取流程实例(结束/未结束)时产生异常", e1);
            } else {
                if (process != null) {
                    result.put("procDefId", process.getProDefinitionId());
                    result.put("processId", processId);
                    result.put("processType", process.getProcessType());
                    result.put("processDefName", process.getName());
                    result.put("processMgrName", process.getProcessMgrName());
                    result.put("resRequesterId", process.getResourceRequesterId());
                    result.put("resourceReqName", process.getResourceReqName());
                    result.put("status", "running");
                } else {
                    if (processEnd != null) {
                        result.put("procDefId", processEnd.getProDefinitionId());
                        result.put("processId", processId);
                        result.put("processType", processEnd.getProcessType());
                        result.put("processDefName", processEnd.getName());
                        result.put("processMgrName", processEnd.getProcessMgrName());
                        result.put("resRequesterId", processEnd.getResourceRequesterId());
                        result.put("resourceReqName", processEnd.getResourceReqName());
                        result.put("status", "closed");
                    } else {
                        result = null;
                    }
                }

                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns true only when no running and no ended process rows carry this DEFINITION_ID. The
     * ended table is queried only when the running query found nothing.
     */
    public static boolean canDelete(String procDefId) {
        List list = DaoFactory.getProcessDao().queryAllByWhereSql(
                new StringBuilder(" DEFINITION_ID='").append(escapeSql(procDefId)).append("' ").toString());
        if (list == null || list.isEmpty() || list.size() <= 0) {
            list = DaoFactory.getProcessEndDao().queryAllByWhereSql(
                    new StringBuilder(" DEFINITION_ID='").append(escapeSql(procDefId)).append("' ").toString());
            return list == null || list.isEmpty() || list.size() <= 0;
        } else {
            return false;
        }
    }

    /**
     * Returns silently when no WF_OPERATION row matches the type and id, or when no running
     * process exists for the stored id. The caller owns t and its commit or rollback.
     */
    public static void deleteProcess(WfTransaction t, String operationType,
                                     String operationId, String organId, String organName) {
        Map condition = new HashMap();
        condition.put("OPERATION_TYPE", operationType);
        condition.put("OPERATION_ID", operationId);
        List woList = new ArrayList();
        DatabaseAccessObject dao = null;
        try {
            dao = DatabaseAccessFactory.getDatabaseAccessObject();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取表单访问实现出错", e);
        }
        try {
            // A query failure is only printed, so woList keeps its empty initial list and the
            // method returns below.
            woList = dao.queryData("WF_OPERATION", condition);
        } catch (DatabaseAccessException e1) {
            e1.printStackTrace();
        }
        if (woList == null || woList.isEmpty() || woList.size() == 0) {
            return;
        }
        // Only the first matching operation row is used, even if several match.
        Map woMap = (Map) woList.get(0);
        String processId = (String) woMap.get("PROCESS_ID");
        net.privatra.workflow.instance.Process pro = DaoFactory.getProcessDao().getProcess(processId);
        if (pro == null) {
            return;
        }
        String firstActDefId = TaskInfoUtils.getFirstActDefId(pro
                .getProDefinitionId());
        // Open tasks are those whose ACT_CURRENT_STATE begins with "open", such as open.running.
        List list = DaoFactory.getTaskInfoDao().queryAllByWhereSql(
                new StringBuilder(" ACT_CURRENT_STATE LIKE 'open%' AND PROCESS_ID='").append(escapeSql(processId))
                        .append("' ").toString());
        // dataId stays empty when there are no open tasks. Otherwise it ends up holding the source
        // reference id of the last open task in the list.
        String dataId = "";
        if (list != null && !list.isEmpty() && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TaskInfo ti = (TaskInfo) list.get(i);
                String actDefId = ti.getActDefinitionId();
                dataId = ti.getSourceReferenceId();
                // Any open task at an activity other than the first one means the process has
                // moved on to approval, so deletion is refused. Open tasks at the first activity
                // alone allow it.
                if (!firstActDefId.equals(actDefId)) {
                    throw new RuntimeException("存在正在审批的任务，不允许删除！");
                }
            }
        }

        // The form id comes from the process definition and goes to the deletion with dataId, so
        // the form data tied to the task can be found.
        Map procMap = new WFDefinition().getProcDef(pro.getProDefinitionId());
        String formId = (String) procMap.get("formId");
        try {
            WFTask.newInstance().delteProcess(t, pro.getProcessType(), pro.getId(), formId, dataId, organId,
                    organName, "删除");
        } catch (BaseException e) {
            e.printStackTrace();
            log.debug("删除失败", e);
            throw new RuntimeException("删除失败", e);
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value passes straight through, and StringBuilder then appends the text null into
        // the condition.
        return value == null ? null : value.replace("'", "''");
    }
}
