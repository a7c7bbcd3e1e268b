/*
 * Collects per-user task counts for four categories, daiban, zaiban, yiban and finish, and puts
 * them on the request as lists of view wrappers. Counts are grouped either by process type or,
 * within one TYPE_ID, by process definition. getTaskInfoForEmp sets ORGAN_ID and runs all four
 * type-list methods so one view gets every tree and total. The per-process methods are separate
 * entry points. Each category picks its own DAO and filter keys, while all of them share
 * getOrganId for the user and getTimeBound for the optional date range.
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
import net.privatra.workflow.instance.dao.IEndTaskInfoDao;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessTypeViewWrapper;
import net.privatra.workflow.wfclient.taskinfo.view.ProcessViewWrapper;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

public class TaskInfoForEmpCmd extends MultiCommand {
    /**
     * 实例化一个TaskInfoDao的数据访问对象接口
     * @return 返回一个TaskInfoDao类的数据访问对象接口
     */
    public ITaskInfoDao getTaskInfoDao() {
        // The command keeps no DAO field; each getter call goes to DaoFactory. This one serves
        // daiban and zaiban, which differ only in READ_MARK.
        return DaoFactory.getTaskInfoDao();
    }
    
    /**
     * 实例化一个ActTaskInfoDao的数据访问对象接口
     * @return 返回一个ActTaskInfoDao类的数据访问对象接口
     */
    public IResActTaskInfoDao getActTaskInfoDao() {
        // Serves the yiban lists, queried with USER_TYPE "history". The monitor command uses the
        // same DAO with "responsible".
        return DaoFactory.getActTaskInfoDao();
    }
    
    /**
     * 实例化一个EndTaskInfoDao的数据访问对象接口
     * @return 返回一个EndTaskInfoDao类的数据访问对象接口
     */
    public IEndTaskInfoDao getEndTaskInfoDao() {
        // Serves the finish lists, which filter only by USER_ID, type and time bounds.
        return DaoFactory.getEndTaskInfoDao();
    }
    
    /**
     * 获取用户ID
     * @param request HttpServletRequest
     * @return 返回一个String类型的用户ID字符串
     */
    public String getOrganId(HttpServletRequest request) {
        // A non-blank organId parameter overrides the logged-in employee's organ. A null or
        // whitespace-only value, e.g. "  ", trims to empty and falls back to the BSP context.
        String userId = request.getParameter("organId");
        if (userId == null || userId.trim().equals(""))
            userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        return userId;
    }
    
    /**
     * 获取时间段
     * @param request HttpServletRequest
     * @return 返回一个Map类型的时间段
     */
    public Map getTimeBound(HttpServletRequest request) {
        Map m = new HashMap();
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        // A non-empty date d becomes "d 00:00:00"; the end time also gets midnight, not end of
        // day. Null or "" is passed through unchanged.
        if (startTime != null && !startTime.equals(""))
            startTime += " 00:00:00";
        if (endTime != null && !endTime.equals(""))
            endTime += " 00:00:00";
        
        // Both keys are always put, possibly null or empty. Callers merge them with putAll, so
        // every query map carries START_TIME and END_TIME.
        m.put("START_TIME", startTime);
        m.put("END_TIME", endTime);
        return m;
    }
    
    /**
     * 获取员工的任务信息
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param errorHandler IErrorHandler 
     * @param messageHandler IMessageHandler 
     * @param viewHelper ViewHelper 
     * @return String 下一步转向对象
     * @throws Exception
     */
    public String getTaskInfoForEmp(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        // Each of the four calls below recomputes the id from the same request through getOrganId,
        // so this attribute matches the ids they query with.
        request.setAttribute("ORGAN_ID", getOrganId(request));
        // The four calls write disjoint attributes (tree_X and TOTAL_NUMBER_X per category), so
        // their order does not affect the result. Their return strings are discarded in favour of
        // the fixed view name below.
        getProcessTypeList_daiban(request, response, errorHandler, messageHandler, viewHelper);
        getProcessTypeList_zaiban(request, response, errorHandler, messageHandler, viewHelper);
        getProcessTypeList_yiban(request, response, errorHandler, messageHandler, viewHelper);
        getProcessTypeList_finish(request, response, errorHandler, messageHandler, viewHelper);
        return "taskInfoForEmpView.getTaskInfoForEmp";
    }
    
    /** 获取待办类型列表 */
    public String getProcessTypeList_daiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        // Binding is repeated here because this method is also reachable directly, not only
        // through getTaskInfoForEmp.
        ClientUtils.bindEmployee();
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("ORGAN_ID", userId);
        // READ_MARK "0" is what separates daiban from zaiban ("1"); both query the same task info
        // DAO with the ORGAN_ID key.
        pMap.put("READ_MARK", "0");
        pMap.putAll(getTimeBound(request));
        // Each row is a map carrying PROCESS_TYPE and a TASK_COUNT held as a String.
        List countList = getTaskInfoDao().countWithType(pMap);
        int sumCount = 0;
        List newList = new ArrayList();
        String processTypeId = null;
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            processTypeId = (String) m.get("PROCESS_TYPE");
            taskCount = (String) m.get("TASK_COUNT");
            // Rows whose count is 0 or less are dropped and add nothing to the total. For example,
            // counts "3", "0" and "2" give two wrappers and a total of 5. A null or non-numeric
            // TASK_COUNT makes parseInt throw, and the exception leaves the method.
            if (Integer.parseInt(taskCount) > 0) {
                sumCount += Integer.parseInt(taskCount);
                // The DAO row map is changed in place, gaining physicalname and a display name,
                // and is then handed to the wrapper.
                m.put("physicalname", processTypeId);
                m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));
                ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
                pw.setNumberOfType(Integer.parseInt(taskCount));
                // The method-name string tags each wrapper with its category. Type rows get a
                // "dolistedocsOfType_" name and process rows a "dolistedocsOfProcess_" name.
                pw.setMethodName("dolistedocsOfType_daiban");
                newList.add(pw);
            }
        }
        request.setAttribute("tree_daiban", newList);
        // The total is stored as a String, summed only from the kept rows.
        request.setAttribute("TOTAL_NUMBER_DAIBAN", String.valueOf(sumCount));
        return "taskInfoForEmpView.processtypelist_daiban";
    }
    
    /** 获取待办流程列表 */
    public String getProcessList_daiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        // TYPE_ID is not defaulted; a null value goes into the query map as PROCESS_TYPE and is
        // written to each row as processtype.
        String type_id = request.getParameter("TYPE_ID");
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("ORGAN_ID", userId);
        pMap.put("READ_MARK", "0");
        pMap.put("PROCESS_TYPE", type_id);
        pMap.putAll(getTimeBound(request));
        List countList = getTaskInfoDao().countWithProcess(pMap);
        List newList = new ArrayList();
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            // The row is given generic id and name keys copied from PRO_DEFINITION_ID and
            // PROCESS_NAME, plus the requested type, before wrapping.
            m.put("processtype", type_id);
            m.put("id", m.get("PRO_DEFINITION_ID"));
            m.put("name", m.get("PROCESS_NAME"));
            taskCount = (String) m.get("TASK_COUNT");
            // The same positive-count rule as the type lists applies, but no total is accumulated
            // here.
            if (Integer.parseInt(taskCount) > 0) {
                ProcessViewWrapper pw = new ProcessViewWrapper(m);
                pw.setNumberOfProcess(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfProcess_daiban");
                newList.add(pw);
            }
        }
        // Uses the same tree_daiban attribute as the type list, so the process list replaces the
        // type tree when both run on one request.
        request.setAttribute("tree_daiban", newList);
        return "taskInfoForEmpView.processlist_daiban";
    }
    
    /** 获取在办类型列表 */
    public String getProcessTypeList_zaiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("ORGAN_ID", userId);
        // READ_MARK "1" marks zaiban; everything else matches the daiban type list.
        pMap.put("READ_MARK", "1");
        pMap.putAll(getTimeBound(request));
        List countList = getTaskInfoDao().countWithType(pMap);
        int sumCount = 0;
        List newList = new ArrayList();
        String processTypeId = null;
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            processTypeId = (String) m.get("PROCESS_TYPE");
            taskCount = (String) m.get("TASK_COUNT");
            if (Integer.parseInt(taskCount) > 0) {
                sumCount += Integer.parseInt(taskCount);
                m.put("physicalname", processTypeId);
                m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));
                ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
                pw.setNumberOfType(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfType_zaiban");
                newList.add(pw);
            }
        }
        // Attribute names carry the category suffix, which keeps them apart from the other three
        // lists set by getTaskInfoForEmp.
        request.setAttribute("tree_zaiban", newList);
        request.setAttribute("TOTAL_NUMBER_ZAIBAN", String.valueOf(sumCount));
        return "taskInfoForEmpView.processtypelist_zaiban";
    }
    
    /** 获取在办流程列表 */
    public String getProcessList_zaiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String type_id = request.getParameter("TYPE_ID");
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("ORGAN_ID", userId);
        pMap.put("READ_MARK", "1");
        pMap.put("PROCESS_TYPE", type_id);
        pMap.putAll(getTimeBound(request));
        // Same process-level query as daiban, filtered by READ_MARK "1".
        List countList = getTaskInfoDao().countWithProcess(pMap);
        List newList = new ArrayList();
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            m.put("processtype", type_id);
            m.put("id", m.get("PRO_DEFINITION_ID"));
            m.put("name", m.get("PROCESS_NAME"));
            taskCount = (String) m.get("TASK_COUNT");
            if (Integer.parseInt(taskCount) > 0) {
                ProcessViewWrapper pw = new ProcessViewWrapper(m);
                pw.setNumberOfProcess(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfProcess_zaiban");
                newList.add(pw);
            }
        }
        request.setAttribute("tree_zaiban", newList);
        return "taskInfoForEmpView.processlist_zaiban";
    }
    
    /**
     * 获取已办类型列表
     * @param request
     * @param response
     * @return
     */
    public String getProcessTypeList_yiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("USER_ID", userId);
        // yiban switches to the act task info DAO, so the user goes under USER_ID rather than
        // ORGAN_ID, with USER_TYPE "history".
        pMap.put("USER_TYPE", "history");
        pMap.putAll(getTimeBound(request));
        List countList = getActTaskInfoDao().countWithType(pMap);
        int sumCount = 0;
        List newList = new ArrayList();
        String processTypeId = null;
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            processTypeId = (String) m.get("PROCESS_TYPE");
            taskCount = (String) m.get("TASK_COUNT");
            // Positive counts only; the kept rows are summed into TOTAL_NUMBER_YIBAN.
            if (Integer.parseInt(taskCount) > 0) {
                sumCount += Integer.parseInt(taskCount);
                m.put("physicalname", processTypeId);
                m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));
                ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
                pw.setNumberOfType(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfType_yiban");
                newList.add(pw);
            }
        }
        request.setAttribute("tree_yiban", newList);
        request.setAttribute("TOTAL_NUMBER_YIBAN", String.valueOf(sumCount));
        return "taskInfoForEmpView.processtypelist_yiban";
    }
    
    /**
     * 获取已办流程列表
     * @param request
     * @param response
     * @return
     */
    public String getProcessList_yiban(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String type_id = request.getParameter("TYPE_ID");
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        // Puts the same filter keys as the yiban type list, plus the requested type.
        pMap.put("PROCESS_TYPE", type_id);
        pMap.put("USER_ID", userId);
        pMap.put("USER_TYPE", "history");
        pMap.putAll(getTimeBound(request));
        List countList = getActTaskInfoDao().countWithProcess(pMap);
        List newList = new ArrayList();
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            m.put("processtype", type_id);
            m.put("id", m.get("PRO_DEFINITION_ID"));
            m.put("name", m.get("PROCESS_NAME"));
            taskCount = (String) m.get("TASK_COUNT");
            if (Integer.parseInt(taskCount) > 0) {
                ProcessViewWrapper pw = new ProcessViewWrapper(m);
                pw.setNumberOfProcess(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfProcess_yiban");
                newList.add(pw);
            }
        }
        request.setAttribute("tree_yiban", newList);
        return "taskInfoForEmpView.processlist_yiban";
    }
    
    /** 获取办结类型列表 */
    public String getProcessTypeList_finish(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        // finish sets no READ_MARK or USER_TYPE; only the user and the time bounds reach the end
        // task info DAO.
        pMap.put("USER_ID", userId);
        pMap.putAll(getTimeBound(request));
        List countList = getEndTaskInfoDao().countWithType(pMap);
        int sumCount = 0;
        List newList = new ArrayList();
        String processTypeId = null;
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            processTypeId = (String) m.get("PROCESS_TYPE");
            taskCount = (String) m.get("TASK_COUNT");
            // The same count filter applies; a non-numeric TASK_COUNT throws, as in the other
            // lists.
            if (Integer.parseInt(taskCount) > 0) {
                sumCount += Integer.parseInt(taskCount);
                m.put("physicalname", processTypeId);
                m.put("name", ProcessTypeUtils.getProcTypeName(processTypeId));
                ProcessTypeViewWrapper pw = new ProcessTypeViewWrapper(m);
                pw.setNumberOfType(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfType_finish");
                newList.add(pw);
            }
        }
        request.setAttribute("tree_finish", newList);
        request.setAttribute("TOTAL_NUMBER_FINISH", String.valueOf(sumCount));
        return "taskInfoForEmpView.processtypelist_finish";
    }
    
    /** 获取办结流程列表 */
    public String getProcessList_finish(HttpServletRequest request, HttpServletResponse response,
        IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        ClientUtils.bindEmployee();
        String type_id = request.getParameter("TYPE_ID");
        String userId = getOrganId(request);
        Map pMap = new HashMap();
        pMap.put("USER_ID", userId);
        // The requested type is added to the finish filter for the per-process counts.
        pMap.put("PROCESS_TYPE", type_id);
        pMap.putAll(getTimeBound(request));
        List countList = getEndTaskInfoDao().countWithProcess(pMap);
        List newList = new ArrayList();
        String taskCount = null;
        for (int i = 0; i < countList.size(); i++) {
            Map m = (Map) countList.get(i);
            m.put("processtype", type_id);
            m.put("id", m.get("PRO_DEFINITION_ID"));
            m.put("name", m.get("PROCESS_NAME"));
            taskCount = (String) m.get("TASK_COUNT");
            if (Integer.parseInt(taskCount) > 0) {
                ProcessViewWrapper pw = new ProcessViewWrapper(m);
                pw.setNumberOfProcess(Integer.parseInt(taskCount));
                pw.setMethodName("dolistedocsOfProcess_finish");
                newList.add(pw);
            }
        }
        // Overwrites tree_finish like the other per-process methods and leaves TOTAL_NUMBER_FINISH
        // untouched.
        request.setAttribute("tree_finish", newList);
        return "taskInfoForEmpView.processlist_finish";
    }
}
