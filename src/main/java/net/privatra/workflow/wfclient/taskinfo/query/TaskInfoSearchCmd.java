/*
 * Serves a workflow task search screen through two request actions: forsearch prepares the search
 * form, and search runs the query and hands rows to a grid. Both bind the current employee and
 * look up the employee's organ in the EDOC_ADMIN table; a hit makes the user an administrator,
 * scoped by the structure id and path of the administered organ. forsearch turns the reserve keys
 * configured for the process type into a comma-joined reserveStr, which search reads back to learn
 * which request parameters are reserve filters. search picks one of three query methods by
 * statusType; each builds a SQL where clause, queries its DAO with a time range and drops rows
 * that fail matchesReserve.
 */
package net.privatra.workflow.wfclient.taskinfo.query;

import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.reserveKey;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.FormData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.dao.IEndTaskInfoDao;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.TaskInfoUtils;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

/**
 * Declares no fields, and each DAO getter below calls DaoFactory every time it is used, so nothing
 * is held on the command between requests.
 */
public class TaskInfoSearchCmd extends MultiCommand {

    /**
     * Used only to map the administered organ to its structure rows, from which STRU_ID and
     * STRU_PATH are read.
     */
    private IWfOrgan getWfOrganDao() {
    	return DaoFactory.getWfOrganDao();
    }

    private ITaskInfoDao getTaskInfoDao() {
    	return DaoFactory.getTaskInfoDao();
    }

    private IResActTaskInfoDao getResActTaskInfoDao() {
    	return DaoFactory.getActTaskInfoDao();
    }

    private IEndTaskInfoDao getEndTaskInfoDao() {
    	return DaoFactory.getEndTaskInfoDao();
    }

    private IProcessEndDao getEndProcessDao() {
    	return DaoFactory.getProcessEndDao();
    }

    /**
     * Prepares the search form, throwing a RuntimeException when processType is missing or blank.
     * It publishes the current organ, the structure and the administrator info as request
     * attributes, then puts each configured reserve key with its current request value into the
     * view map.
     */
    public String forsearch(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
            IMessageHandler messageHandler, ViewHelper viewHelper) {
        // Runs before the GetBspInfo employee lookups that follow, in the same order search uses.
        ClientUtils.bindEmployee();
        // 取请求流程的类型process_type
        String processType = req.getParameter("processType");
        if (processType == null || processType.trim().equals("")) {
            throw new RuntimeException("没有传递参数[processType]");
        }
        // The organ id is the ADMIN_ID key looked up in EDOC_ADMIN below.
        String organId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        String organName = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName();
        String struId = GetBspInfo.getBspInfo().getEmployee().getStruId();

        // 公文管理员.
        boolean isEdocAdmin = false;
        String adminStruId = "";
        String adminStruPath = "";
        DatabaseAccessObject dao = null;
        try {
            // A failure to obtain the form data access object is rethrown unchecked, so the whole
            // request aborts.
            dao = DatabaseAccessFactory.getDatabaseAccessObject();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取表单访问实现出错", e);
        }
        try {
            Map con = new HashMap();
            con.put("ADMIN_ID", organId);
            // Any matching row makes the user an administrator, but only the first row's ORGAN_ID
            // is used; when no structure row exists for it, the flag stays true while the id and
            // path stay empty strings.
            List list = dao.queryData("EDOC_ADMIN", con);
            if (list != null && !list.isEmpty() && list.size() > 0) {
                isEdocAdmin = true;
                Map m = (Map) list.get(0);
                String adminOrganId = (String) m.get("ORGAN_ID");
                List struList = getWfOrganDao().getStruByOrgan(adminOrganId);
                if (struList != null && !struList.isEmpty() && struList.size() > 0) {
                    Map sm = (Map) struList.get(0);
                    adminStruId = (String) sm.get("STRU_ID");
                    adminStruPath = (String) sm.get("STRU_PATH");
                }
            }
        } catch (DatabaseAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("查询公文管理员出错", e);
        }
        // These attributes hold empty strings when the user is not an administrator or the
        // administered organ has no structure row.
        req.setAttribute("ADMIN_STRU_ID", adminStruId);
        req.setAttribute("ADMIN_STRU_PATH", adminStruPath);
        // The flag is published as the string "1" or "0", not as a Boolean.
        if (isEdocAdmin) {
            req.setAttribute("IS_EDOC_ADMIN", "1");
        } else {
            req.setAttribute("IS_EDOC_ADMIN", "0");
        }
        req.setAttribute("CURRENT_ORGAN_ID", organId);
        req.setAttribute("CURRENT_ORGAN_NAME", organName);
        req.setAttribute("CURRENT_STRU_ID", struId);

        // Maps each reserve key to its display name, for the form page to label its fields.
        Map reserveMap = new HashMap();

        FormConfigReader fcr = FormConfigReader.newInstance();
        reserveKey[] reserveKeys = fcr.getReserveKeys(processType);

        // Joins the keys with commas, adding the separator only before keys after the first; keys
        // SUBJECT and KEYWORD give "SUBJECT,KEYWORD", and no keys give "".
        String reserveStr = "";
        for (int i = 0; i < reserveKeys.length; i++) {
            reserveKey rKey = reserveKeys[i];
            reserveMap.put(rKey.getKey(), rKey.getName());
            if (i > 0) {
                reserveStr += ",";
            }
            reserveStr += rKey.getKey();
        }
        req.setAttribute("reserveMap", reserveMap);
        Map m = new HashMap();
        m.put("processType", processType);
        // Each reserve key is copied into the view map with its current request value, which is
        // null when the parameter is absent.
        if (reserveStr != null) {
            StringTokenizer st = new StringTokenizer(reserveStr, ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                m.put(token, req.getParameter(token));
            }
        }
        m.put("statusType", req.getParameter("statusType"));
        // search reads a request parameter named reserveStr to decide which parameters are reserve
        // filters, so this string sets the filter fields it will look at.
        m.put("reserveStr", reserveStr);
        viewHelper.setView(m);
        return "TaskInfoSearchView.forsearch";
    }

    /**
     * Runs the search: parses the date range, collects the non-blank reserve filters, repeats the
     * administrator lookup and dispatches on statusType. A missing or unknown statusType leaves
     * the grid list empty, and the view name takes that value as is, for example
     * "TaskInfoSearchView.searchlist_null".
     */
    public String search(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
            IMessageHandler messageHandler, ViewHelper viewHelper) throws BaseException {

        Enumeration er = req.getParameterNames();
        while (er.hasMoreElements()) {
            String s = (String) er.nextElement();
        }

        ClientUtils.bindEmployee();
        Organ org = GetBspInfo.getBspInfo().getEmployee().getOrgan();

        // Echoed back for the page; the query methods read user_id from the request themselves
        // rather than taking it as an argument.
        String userId = req.getParameter("user_id");
        String userName = req.getParameter("user_name");

        req.setAttribute("user_id", userId);
        req.setAttribute("user_name", userName);

        String processType = req.getParameter("processType");

        String reserveStr = req.getParameter("reserveStr");

        String statusType = req.getParameter("statusType");

        // One calendar is shared by both bounds; each branch calls setTime before changing fields,
        // so the start's adjustments never carry into the end.
        java.util.Date start = null, end = null;
        GregorianCalendar gc = new GregorianCalendar();
        String sDate = req.getParameter("process_startTime");
        if (sDate != null && !"".equals(sDate)) {
            try {
                // Moves a parsed start to 00:00:00 of its day; an unparsable value drops the bound
                // instead of failing the request.
                start = (java.util.Date) ObjectType.simpleTypeConvert(sDate, "java.sql.Date", null, null);
                gc.setTime(start);
                gc.set(GregorianCalendar.HOUR, 0);
                gc.set(GregorianCalendar.MINUTE, 0);
                gc.set(GregorianCalendar.SECOND, 0);
                start = gc.getTime();
            } catch (GeneralException e1) {
                start = null;
            }

        }
        String eDate = req.getParameter("process_endTime");
        if (eDate != null && !"".equals(eDate)) {
            try {
                // Moves a parsed end to 23:59:59 of its day so records from the whole last day
                // fall inside the range; parse failure drops the bound.
                end = (java.util.Date) ObjectType.simpleTypeConvert(eDate, "java.sql.Date", null, null);
                gc.setTime(end);
                gc.set(GregorianCalendar.HOUR, 23);
                gc.set(GregorianCalendar.MINUTE, 59);
                gc.set(GregorianCalendar.SECOND, 59);
                end = gc.getTime();
            } catch (GeneralException e1) {
                end = null;
            }
        }
        // May hold several creator ids separated by commas; each query method splits them into an
        // IN list.
        String resourceReqId = req.getParameter("process_creator");
        Map reserveMap = new HashMap();
        // Only parameters named in reserveStr that have a non-blank value become filters; with no
        // reserveStr parameter, no reserve filtering happens at all.
        if (reserveStr != null) {
            StringTokenizer st = new StringTokenizer(reserveStr, ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                String val = req.getParameter(token);
                if (val != null && !val.trim().equals("")) {
                    reserveMap.put(token, val);
                }
            }
        }

        // 公文管理员.
        boolean isEdocAdmin = false;
        String adminStruId = "";
        String adminStruPath = "";
        // Same administrator lookup as forsearch, keyed by the Organ fetched above; here the
        // result is only passed to the query methods, not set as request attributes.
        try {
            DatabaseAccessObject dao = null;
            try {
                dao = DatabaseAccessFactory.getDatabaseAccessObject();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("获取表单访问实现出错", e);
            }
            Map con = new HashMap();
            con.put("ADMIN_ID", org.getOrganId());
            List list = dao.queryData("EDOC_ADMIN", con);
            if (list != null && !list.isEmpty() && list.size() > 0) {
                isEdocAdmin = true;
                Map m = (Map) list.get(0);
                String adminOrganId = (String) m.get("ORGAN_ID");
                List struList = getWfOrganDao().getStruByOrgan(adminOrganId);
                if (struList != null && !struList.isEmpty() && struList.size() > 0) {
                    Map sm = (Map) struList.get(0);
                    adminStruId = (String) sm.get("STRU_ID");
                    adminStruPath = (String) sm.get("STRU_PATH");
                }
            }
        } catch (DatabaseAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("查询公文管理员出错", e);
        }

        List taskList = new ArrayList();

        List tList = new ArrayList();

        // daiBan selects pending tasks, yiBan handled tasks and wanCheng finished processes; the
        // string comparisons are case-sensitive.
        if ("daiBan".equals(statusType)) {
            tList = getDaiBan(req, reserveMap, processType, start, end, resourceReqId, isEdocAdmin,
                    adminStruId, adminStruPath);
        } else if ("yiBan".equals(statusType)) {
            tList = getYiBan(req, reserveMap, processType, start, end, resourceReqId, isEdocAdmin,
                    adminStruId, adminStruPath);
        } else if ("wanCheng".equals(statusType)) {
            tList = getEndTask(req, reserveMap, processType, start, end, resourceReqId, isEdocAdmin,
                    adminStruId, adminStruPath);
        }
        if (tList != null) {
            taskList.addAll(tList);
        }
        if (taskList == null) {
            taskList = new ArrayList();
        }
        // The grid reads its rows from the request attribute whose name comes from the
        // flexgrid.data setting.
        req.setAttribute(Global.getString("flexgrid.data"), taskList);

        return "TaskInfoSearchView.searchlist_" + statusType;
    }

    /**
     * 获取待办件
     */
    public List getDaiBan(HttpServletRequest req, Map reserveMap, String processType, java.util.Date start,
            java.util.Date end, String resourceReqIds, boolean isEdocAdmin, String adminStruId, String adminStruPath)
            throws BaseException {
        // Pending tasks leave out completed, delegated, cancelled and sent task statuses and
        // closed activity states before the optional process type, creator and user conditions are
        // added.
        List returnList = new ArrayList();
        String whereSql = " STATUS_ID not in ('TASK_COMPLETED','TASK_DELEGATED','TASK_CANCELLED','TASK_SENT') "
                + "and ACT_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ";

        // 单引号转义，防止SQL注入
        if (processType != null && !processType.trim().equals("")) {
            whereSql += " AND PROCESS_TYPE='" + processType.replace("'", "''") + "'";
        }
        // Creator ids "a,b" become " AND RESOURCE_REQ_ID IN ('a','b') ", and an id o'x is written
        // as 'o''x'.
        if (resourceReqIds != null && !resourceReqIds.trim().equals("")) {
            String resReqIds = "";
            StringTokenizer st = new StringTokenizer(resourceReqIds, ",");
            while (st.hasMoreTokens()) {
                String resReqId = st.nextToken();
                if (!resReqIds.equals("")) {
                    resReqIds += ",";
                }
                resReqIds += ("'" + resReqId.replace("'", "''") + "'");
            }
            whereSql += (" AND RESOURCE_REQ_ID IN (" + resReqIds + ") ");
        }

        String user_ids = req.getParameter("user_id");

        // An administrator with no user_id sees human tasks of every user whose id is an ORGAN_ID
        // under the admin structure path, matched by a LIKE prefix; an explicit user_id replaces
        // this scope, and a non-administrator with no user_id gets no user condition at all.
        if (isEdocAdmin && (user_ids == null || user_ids.trim().equals(""))) {
            whereSql += (" AND RESOURCE_TYPE='HUMAN' AND USER_ID IN " + "(SELECT ORGAN_ID FROM PUB_STRU WHERE STRU_PATH LIKE '"
                    + adminStruPath + "%')");
        } else {
            if (user_ids != null && !user_ids.trim().equals("")) {
                StringTokenizer st = new StringTokenizer(user_ids, ",");
                String userIds = "";
                while (st.hasMoreTokens()) {
                    String userId = st.nextToken();
                    if (!userIds.equals("")) {
                        userIds += ",";
                    }
                    userIds += ("'" + userId.replace("'", "''") + "'");
                }
                whereSql += (" AND RESOURCE_TYPE='HUMAN' AND USER_ID IN (" + userIds + ") ");
            }
        }

        // A missing or unparsable date is passed as a null bound.
        List objs = getTaskInfoDao().queryAllByWhereSql(whereSql, start == null ? null : new Timestamp(start.getTime()),
                end == null ? null : new Timestamp(end.getTime()));

        for (int i = 0; i < objs.size(); i++) {
            TaskInfoInterface ti = (TaskInfoInterface) objs.get(i);

            // Form data is loaded for every row before filtering, because matchesReserve reads the
            // reserve values from it.
            FormData data = WFClientUtils.getFormData(ti.getFormId(), ti.getSourceReferenceId());

            boolean found = true;
            // All reserve filters must match; the first one that fails stops the loop and skips
            // the row.
            if (reserveMap != null && !reserveMap.isEmpty()) {
                Iterator ctx = reserveMap.entrySet().iterator();
                while (ctx.hasNext()) {
                    Map.Entry me = (Map.Entry) ctx.next();
                    found = matchesReserve(data, (String) me.getKey(), (String) me.getValue());
                    if (!found) {
                        break;
                    }
                }
                if (!found) {
                    continue;
                }
            }
            Map mapRow = WFClientUtils.TaskInfoToMap(ti);

            WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
            // A subject of literal text "null", in any letter case, counts as missing as well.
            String subject = (String) mapRow.get("SUBJECT");
            // 如果有标题的话，显示标题，如果以前流程定义上没有标题，显示流程名称
            if (subject == null || subject.trim().equals("") || subject.toLowerCase().equals("null")) {
                mapRow.put("SUBJECT", mapRow.get("sysProcessName"));
            }
            returnList.add(mapRow);
        }
        return returnList;
    }

    /**
     * 获取已办件
     */
    private List getYiBan(HttpServletRequest req, Map reserveMap, String processType, java.util.Date start,
            java.util.Date end, String resourceReqIds, boolean isEdocAdmin, String adminStruId, String adminStruPath)
            throws BaseException {
        // Handled tasks come from history records (USER_TYPE='history') whose process is not yet
        // closed; unlike the pending query there is no RESOURCE_TYPE condition.
        List returnList = new ArrayList();
        String whereSql = " PRO_CURRENT_STATE not in ('closed.completed','closed.terminated','closed.aborted') ";

        if (processType != null && !processType.trim().equals("")) {
            whereSql += " AND PROCESS_TYPE='" + processType.replace("'", "''") + "'";
        }
        if (resourceReqIds != null && !resourceReqIds.trim().equals("")) {
            String resReqIds = "";
            StringTokenizer st = new StringTokenizer(resourceReqIds, ",");
            while (st.hasMoreTokens()) {
                String resReqId = st.nextToken();
                if (!resReqIds.equals("")) {
                    resReqIds += ",";
                }
                resReqIds += ("'" + resReqId.replace("'", "''") + "'");
            }
            whereSql += (" AND RESOURCE_REQ_ID IN (" + resReqIds + ") ");
        }

        String user_ids = req.getParameter("user_id");

        // Uses the same administrator scope as the pending query, but without the HUMAN resource
        // type condition.
        if (isEdocAdmin && (user_ids == null || user_ids.trim().equals(""))) {
            whereSql += (" AND USER_ID IN " + "(SELECT ORGAN_ID FROM PUB_STRU WHERE STRU_PATH LIKE '" + adminStruPath + "%')");
        } else {
            if (user_ids != null && !user_ids.trim().equals("")) {
                StringTokenizer st = new StringTokenizer(user_ids, ",");
                String userIds = "";
                while (st.hasMoreTokens()) {
                    String userId = st.nextToken();
                    if (!userIds.equals("")) {
                        userIds += ",";
                    }
                    userIds += ("'" + userId.replace("'", "''") + "'");
                }
                whereSql += (" AND USER_ID IN (" + userIds + ") ");
            }
        }
        // The ORDER BY is appended after every condition, so any new condition must be added
        // before this line to keep the SQL valid.
        whereSql += (" AND USER_TYPE='history' ORDER BY WORK_ORDER ");

        List objs = getResActTaskInfoDao().queryAllByWhereSql(whereSql,
                start == null ? null : new Timestamp(start.getTime()), end == null ? null : new Timestamp(end.getTime()));

        // Filtering and subject fallback work as in getDaiBan, but rows are converted with
        // ResTaskInfoToMap.
        for (int i = 0; i < objs.size(); i++) {
            ResActTaskInfoInterface ti = (ResActTaskInfoInterface) objs.get(i);

            FormData data = WFClientUtils.getFormData(ti.getFormId(), ti.getSourceReferenceId());

            boolean found = true;
            if (reserveMap != null && !reserveMap.isEmpty()) {
                Iterator ctx = reserveMap.entrySet().iterator();
                while (ctx.hasNext()) {
                    Map.Entry me = (Map.Entry) ctx.next();
                    found = matchesReserve(data, (String) me.getKey(), (String) me.getValue());
                    if (!found) {
                        break;
                    }
                }
                if (!found) {
                    continue;
                }
            }
            Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
            WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
            String subject = (String) mapRow.get("SUBJECT");
            // 如果有标题的话，显示标题，如果以前流程定义上没有标题，显示流程名称
            if (subject == null || subject.trim().equals("") || subject.toLowerCase().equals("null")) {
                mapRow.put("SUBJECT", mapRow.get("sysProcessName"));
            }
            returnList.add(mapRow);
        }
        return returnList;
    }

    /**
     * 获取已完成件
     */
    private List getEndTask(HttpServletRequest req, Map reserveMap, String processType, java.util.Date start,
            java.util.Date end, String resourceReqIds, boolean isEdocAdmin, String adminStruId, String adminStruPath)
            throws BaseException {
        // The "1=1" base lets every later condition begin with AND, whether or not the others were
        // added.
        List returnList = new ArrayList();
        String whereSql = " 1=1 ";

        if (processType != null && !processType.trim().equals("")) {
            whereSql += " AND PROCESS_TYPE='" + processType.replace("'", "''") + "'";
        }
        if (resourceReqIds != null && !resourceReqIds.trim().equals("")) {
            String resReqIds = "";
            StringTokenizer st = new StringTokenizer(resourceReqIds, ",");
            while (st.hasMoreTokens()) {
                String resReqId = st.nextToken();
                if (!resReqIds.equals("")) {
                    resReqIds += ",";
                }
                resReqIds += ("'" + resReqId.replace("'", "''") + "'");
            }
            whereSql += (" AND RESOURCE_REQ_ID IN (" + resReqIds + ") ");
        }

        String user_ids = req.getParameter("user_id");

        // Finished processes carry no user column here, so users are matched through
        // WF_ASSIGNMENT_END: a process is kept if any of its assignments belongs to a user in
        // scope.
        if (isEdocAdmin && (user_ids == null || user_ids.trim().equals(""))) {
            whereSql += (" AND PROCESS_ID IN ( SELECT PROCESS_ID FROM WF_ASSIGNMENT_END WHERE USER_ID IN"
                    + "(SELECT ORGAN_ID FROM PUB_STRU WHERE STRU_PATH LIKE '" + adminStruPath + "%'))");
        } else {
            if (user_ids != null && !user_ids.trim().equals("")) {
                StringTokenizer st = new StringTokenizer(user_ids, ",");
                String userIds = "";
                while (st.hasMoreTokens()) {
                    String userId = st.nextToken();
                    if (!userIds.equals("")) {
                        userIds += ",";
                    }
                    userIds += ("'" + userId.replace("'", "''") + "'");
                }
                whereSql += (" AND PROCESS_ID IN (SELECT PROCESS_ID FROM WF_ASSIGNMENT_END where USER_ID IN (" + userIds + "))");
            }
        }

        List objs = getEndProcessDao().queryAllByWhereSql(whereSql, start == null ? null : new Timestamp(start.getTime()),
                end == null ? null : new Timestamp(end.getTime()));

        for (int i = 0; i < objs.size(); i++) {
            ProcessEnd ti = (ProcessEnd) objs.get(i);

            FormData data = WFClientUtils.getFormData(ti.getFormId(), ti.getSourceReferenceId());

            boolean found = true;
            if (reserveMap != null && !reserveMap.isEmpty()) {
                Iterator ctx = reserveMap.entrySet().iterator();
                while (ctx.hasNext()) {
                    Map.Entry me = (Map.Entry) ctx.next();
                    found = matchesReserve(data, (String) me.getKey(), (String) me.getValue());
                    if (!found) {
                        break;
                    }
                }
                if (!found) {
                    continue;
                }
            }
            // Rows come straight from ProcessEndToMap, with no reserve data merged in and no
            // subject fallback, unlike the other two lists.
            Map mapRow = TaskInfoUtils.ProcessEndToMap(ti);

            returnList.add(mapRow);
        }
        return returnList;
    }

    /**
     * Decides whether one reserve field of the form matches a filter value. A missing reserve
     * entry or a null String value rejects the row. For String fields, the listed text keys match
     * on substring; KEYWORD splits the filter on spaces and matches if any word occurs, so "budget
     * report" matches a value that contains "report"; any other key needs exact equality.
     * SelectFieldDataBean fields always match, so that filter has no effect. SpecialDataBean and
     * unknown types throw unchecked exceptions that end the whole search.
     */
    private boolean matchesReserve(FormData data, String reserveKey, String reserveValue) {
        Map reserve = data.getReserveData(reserveKey);
        if (reserve == null) {
            return false;
        }
        String dataType = (String) reserve.get("type");
        if ("String".equals(dataType)) {
            String resVal = (String) reserve.get("value");
            if (resVal == null) {
                return false;
            }
            if (reserveKey.equals("SUBJECT") || reserveKey.equals("CREATE_ORGAN") || reserveKey.equals("WORD_NUMBER")
                    || reserveKey.equals("ACCEPT_REG_ID") || reserveKey.equals("MAIN_SEND_ORGAN")
                    || reserveKey.equals("COPY_SEND_ORGAN") || reserveKey.equals("OUTER_SEND_ORGAN")
                    || reserveKey.equals("APPROVE_USER_ID")) {
                return resVal.indexOf(reserveValue) > -1;
            } else if (reserveKey.equals("KEYWORD")) {
                // Values from search are never blank, because blank ones are dropped there, so at
                // least one word is tested.
                StringTokenizer st = new StringTokenizer(reserveValue, " ");
                while (st.hasMoreTokens()) {
                    String keytoken = st.nextToken();
                    if (resVal.indexOf(keytoken) > -1) {
                        return true;
                    }
                }
                return false;
            } else {
                return reserveValue.equals(reserve.get("value"));
            }
        } else if ("SelectFieldDataBean".equals(dataType)) {
            return true;
        } else if ("SpecialDataBean".equals(dataType)) {
            throw new UnsupportedOperationException("没处理针对特殊编辑域数据的查询.特殊编辑域为[" + reserveKey + "]");
        } else {
            throw new IllegalStateException("非法域类型.特殊编辑域为[" + reserveKey + "]");
        }
    }
}
