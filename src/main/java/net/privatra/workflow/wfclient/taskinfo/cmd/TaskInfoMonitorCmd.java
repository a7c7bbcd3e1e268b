/*
 * Lists tasks for which the logged-in employee's organ is the responsible user, for a monitoring
 * view. Counts are grouped per process type or, for one TYPE_ID, per process definition. Both
 * methods query the act task info DAO with USER_TYPE "responsible" and the organ id taken straight
 * from the BSP context, without the organId override or time bounds used elsewhere. Rows with
 * non-positive counts are skipped, and the kept wrappers go into the "tree" attribute. The type
 * list also sets TOTAL_NUMBER, a title and an isEdoc flag.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessTypeViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

/**
 * 任务监听类
 */
public class TaskInfoMonitorCmd extends MultiCommand {
    /**
     * 根据流程类型获取监听列表
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public String getProcessTypeList(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String processType = request.getParameter("processType");
        // A missing processType becomes "", so the query map always holds a non-null PROCESS_TYPE.
        if (processType == null)
            processType = "";
        // The match is exact and case-sensitive: only "EDOC" selects the first title with isEdoc
        // "1". Any other value, including "", gets the second title and "0".
        if ("EDOC".equals(processType)) {
            request.setAttribute("title", "专业公文－查询管理－公文监控");
            request.setAttribute("isEdoc", "1");
        }
        else {
            request.setAttribute("title", "工作流程－任务管理－监控任务");
            request.setAttribute("isEdoc", "0");
        }
        IResActTaskInfoDao taskInfoDao = DaoFactory.getActTaskInfoDao();
        String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        Map pMap = new HashMap();
        pMap.put("USER_ID", userId);
        pMap.put("USER_TYPE", "responsible");//负责人的任务列表
        // The requested type also narrows the count query, not just the title choice.
        pMap.put("PROCESS_TYPE", processType);
        List countList = taskInfoDao.countWithType(pMap);
        int sumCount = 0;
        List newList = new ArrayList();
        String processTypeId = null;
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            processTypeId = (String) m.get("PROCESS_TYPE");
            taskCount = (String) m.get("TASK_COUNT");
            // For example, counts "4" and "0" give one wrapper and TOTAL_NUMBER "4". A null or
            // non-numeric count makes parseInt throw.
            if (Integer.parseInt(taskCount) > 0) {
                sumCount += Integer.parseInt(taskCount);
                m.put("physicalname", processTypeId);
                m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));
                ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
                pw.setNumberOfType(Integer.parseInt(taskCount));
                // Unlike the employee command, these wrappers get no method name.
                newList.add(pw);
            }
        }
        request.setAttribute("tree", newList);
        request.setAttribute("TOTAL_NUMBER", String.valueOf(sumCount));
        return "taskInfoMonitorView.processtypelist";
    }
    
    public String getProcessList(HttpServletRequest request, HttpServletResponse response, IErrorHandler errorHandler,
        IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        IResActTaskInfoDao taskInfoDao = DaoFactory.getActTaskInfoDao();
        // Unlike processType above, TYPE_ID is not defaulted, so it can reach the query and each
        // row as null.
        String type_id = request.getParameter("TYPE_ID");
        String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        Map pMap = new HashMap();
        pMap.put("PROCESS_TYPE", type_id);
        pMap.put("USER_ID", userId);
        pMap.put("USER_TYPE", "responsible");//负责人任务列表
        List countList = taskInfoDao.countWithProcess(pMap);
        List newList = new ArrayList();
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            // The row map gains processtype, id and name before wrapping, mirroring the employee
            // command's per-process lists.
            m.put("processtype", type_id);
            m.put("id", m.get("PRO_DEFINITION_ID"));
            m.put("name", m.get("PROCESS_NAME"));
            taskCount = (String) m.get("TASK_COUNT");
            if (Integer.parseInt(taskCount) > 0) {
                ProcessViewWrapper pw = new ProcessViewWrapper(m);
                pw.setNumberOfProcess(Integer.parseInt(taskCount));
                newList.add(pw);
            }
        }
        // Shares the "tree" attribute name with the type list and sets no total.
        request.setAttribute("tree", newList);
        return "taskInfoMonitorView.processlist";
    }
}
