/*
 * Builds read-only and print HTML views of a workflow process's form, and flattens
 * finished-process records into maps for display. The three render methods share one path: open a
 * transaction and an engine connection as the given user, look up the process's live task row, and
 * fall back to finished-task rows if there is none. They copy the form, definition and data ids
 * from that row into a context map, fill in defaults and form data through WFClientUtils, and pass
 * the context to a FormRenderer. Ids placed in where-clauses go through escapeSql first.
 */
package net.privatra.workflow.wfclient.utils;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.wfdefinition.config.XpdlReader;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.renderer.FormRenderer;
import com.zalrotia.workform.manager.renderer.FormRendererFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.instance.EndTaskInfo;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.TaskInfo;
import net.privatra.workflow.instance.dao.IEndTaskInfoDao;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.utils.DaoFactory;

/**
 * Static-only helper with no mutable state; the only fields are two string constants, and DAO
 * access goes through DaoFactory on every call.
 */
public class TaskInfoUtils {

    /**
     * 查询经办过的
     */
    public static final String RES_USER_TYPE_HISTORY = "history";

    /**
     * 查询当前经办人
     */
    public static final String RES_USER_TYPE_RESPONSIBLE = "responsible";

    /**
     * Asks DaoFactory for the DAO on each call; nothing is cached here.
     */
    public static ITaskInfoDao getTaskInfoDao() {

        return DaoFactory.getTaskInfoDao();
    }

    public static IEndTaskInfoDao getEndTaskInfoDao() {

        return DaoFactory.getEndTaskInfoDao();
    }

    public static IResActTaskInfoDao getResActTaskInfoDao() {

        return DaoFactory.getActTaskInfoDao();
    }

    /**
     * 根据流程id和节点id获取相应的Task
     *
     * @param processId  流程id
     * @param activityId 流程节点
     * @return Task 实体
     */
    public static TaskInfo getTaskInfo(String processId, String activityId) {
        // Builds a raw where-clause, escaping each id so that a value such as a'b becomes 'a''b'
        // inside the quotes. Only the first matching row is returned, so which row that is depends
        // on the DAO's ordering.
        List list = getTaskInfoDao().queryAllByWhereSql(" PROCESS_ID='" + escapeSql(processId) + "' AND ACTIVITY_ID='"
                + escapeSql(activityId) + "' ");
        // A null or empty result list makes the method return null rather than throw.
        if (list != null && !list.isEmpty() && list.size() > 0) {
            return (TaskInfo) list.get(0);
        }
        return null;

    }

    /**
     * Copies a ProcessEnd's fields into a string-keyed map, then adds formName and SUBJECT; pe
     * must be non-null, since its getters are called directly.
     */
    public static Map ProcessEndToMap(ProcessEnd pe) {
        FormManager fm = null;
        try {
            // The form manager is created up front, even when the process has no form, so
            // reflective creation failures surface on every call, each wrapped in a
            // RuntimeException.
            fm = FormManagerFactory.getFormManager();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        Map m = new HashMap();
        m.put("id", pe.getId());
        m.put("processMgrName", pe.getProcessMgrName());
        m.put("activityRequesterId", pe.getActivityRequesterId());
        m.put("activityRequestersProcessId", pe.getActivityRequestersProcessId());
        m.put("resourceRequesterId", pe.getResourceRequesterId());
        m.put("name", pe.getName());
        m.put("description", pe.getDescription());
        // Priority is stored as text through String.valueOf, so the map holds only its string
        // form.
        m.put("priority", String.valueOf(pe.getPriority()));
        // Both timestamps are formatted to strings by UtilDateTime before storage.
        m.put("startedTime", UtilDateTime.getTimeStr(pe.getStartedTime()));
        m.put("lastStateTime", UtilDateTime.getTimeStr(pe.getLastStateTime()));
        m.put("state", pe.getState());
        m.put("resourceReqName", pe.getResourceReqName());
        m.put("processType", pe.getProcessType());
        m.put("processReserveTypeId", pe.getProcessReserveTypeId());
        m.put("proDefinitionId", pe.getProDefinitionId());
        m.put("sourceReferenceId", pe.getSourceReferenceId());
        m.put("formId", pe.getFormId());
        m.put("orgId", pe.getOrgId());
        //增加formname字段
        String formId = pe.getFormId();
        Map formMap = null;
        // The form lookup runs only for a non-null, non-empty formId; otherwise formMap stays null
        // and formName stays empty.
        if (formId != null && !"".equals(formId)) {
            formMap = fm.getForm(pe.getFormId());
        }
        String formName = "";
        if (formMap != null) {
            formName = (String) formMap.get("name");
        }
        // The cast yields null when the form map has no name entry; it is normalised to an empty
        // string so formName is never null.
        if (formName == null) {
            formName = "";
        }
        m.put("formName", formName);

        // The map m is handed to WFClientUtils here, and SUBJECT is read from it right afterwards,
        // so this call is the only place SUBJECT can come from.
        WFClientUtils.getFinashReserverData(pe.getFormId(), pe.getSourceReferenceId(), pe.getProcessType(), m);
        String subject = (String) m.get("SUBJECT");
        // A missing, blank or literal "null" subject, in any letter case, falls back to the
        // process name; for example "  " or "NULL" both become the value under name.
        if (subject == null || subject.trim().equals("") ||
                subject.toLowerCase().equals("null")) {
            subject = (String) m.get("name");
        }
        // The process name itself may be null, so the subject ends up as an empty string in that
        // case.
        if (subject == null) {
            subject = "";
        }
        // The final subject is always passed through ClientUtils.repHref before being stored.
        m.put("SUBJECT", ClientUtils.repHref(subject));

        return m;
    }

    /**
     * 根据流程定义id获得第一个流程节点的Id
     */
    public static String getFirstActDefId(String procDefId) {

        // Loads the process definition by id and returns the id of its begin activity.
        XpdlReader xpdlReader = new XpdlReader(procDefId);
        return xpdlReader.getBeginAct().getId();

    }

    /**
     * 获取只读形式的Html串
     */
    public static String getFormShowHtml(String processId, String userId, String userName) {
        // The transaction and connection are declared outside the try so that the finally block
        // can release whatever was opened before a failure.
        WfTransaction t = null;
        WfConnection sConn = null;
        String returnStr = "";
        try {
            t = WfUtilities.createTransaction();
            sConn = LsWf.getInstance().getSharkConnection();
            // Connects to the engine as userId, using the engine name held by WFClientExtend.
            sConn.connect(userId, null, WFClientExtend.engineName, null);

            // Live task rows are tried first; a process still running is read from TaskInfo.
            List list = getTaskInfoDao().queryAllByWhereSql(" PROCESS_ID='" + escapeSql(processId) + "'");
            boolean isEnd = false;
            // When no live row exists, finished-process rows are used instead, and isEnd records
            // this so that the row is cast to EndTaskInfo rather than TaskInfo.
            if (list == null || list.isEmpty() || list.size() == 0) {
                list = getEndTaskInfoDao().getParticipateFinishedProcesses(" PROCESS_ID='" + escapeSql(processId) + "'");
                isEnd = true;
            }
            // With neither kind of row found, the RuntimeException thrown here is caught by the
            // catch below, which rolls back and wraps it again.
            if (list == null || list.isEmpty() || list.size() == 0) {
                throw new RuntimeException("数据不存在！");
            }

            String formId = "";
            String processType = "";
            String procDefId = "";
            String dataId = "";
            String pkgId = "";
            String pkgVer = "";

            // Previous-step fields are filled only from live rows; for a finished process they
            // remain empty strings.
            String previousResource = "";
            String previousResourceName = "";
            String previousActivity = "";
            String previousActivityName = "";
            if (isEnd) {
                EndTaskInfo eti = (EndTaskInfo) list.get(0);
                formId = eti.getFormId();
                processType = eti.getProcessType();
                procDefId = eti.getProDefinitionId();
                dataId = eti.getSourceReferenceId();
                pkgId = eti.getPkgId();
                pkgVer = eti.getPkgVersion();

            } else {
                TaskInfo ti = (TaskInfo) list.get(0);
                formId = ti.getFormId();
                processType = ti.getProcessType();
                procDefId = ti.getProDefinitionId();
                dataId = ti.getSourceReferenceId();
                pkgId = ti.getPkgId();
                pkgVer = ti.getPkgVersion();
                previousResource = ti.getPreviousResource();
                previousResourceName = ti.getPreviousResourceName();
                previousActivity = ti.getPreviousActivity();
                previousActivityName = ti.getPreviousActivityName();
            }

            // The context map is the renderer's whole input; keys put here are read by
            // WFClientUtils and the chosen FormRenderer.
            Map context = new HashMap();
            context.put("previousActivityId", previousActivity);
            context.put("previousActivityName", previousActivityName);
            context.put("previousResource", previousResource);
            context.put("previousResourceName", previousResourceName);
            // In this view the current activity's state, name and definition id are always left
            // empty.
            context.put("curActivityState", "");
            context.put("curProcessState", "");
            context.put("curFormId", formId);
            context.put("curActivityName", "");
            context.put("curActDefId", "");
            context.put("curFlowType", processType);
            context.put("curUser", userId);
            context.put("curUserName", userName);
            context.put("curFlowId", procDefId);
            WFDefinition wfDefinition = new WFDefinition();
            // The definition is looked up by package id, version and definition id; its
            // procDefName entry becomes curFlowName.
            Map procMap = wfDefinition.getProcDef(pkgId, pkgVer, procDefId);
            context.put("curFlowName", (String) procMap.get("procDefName"));
            context.put("processHistoryUser", new ArrayList(0));
            context.put("activityId", "");
            context.put("processId", processId);
            // Runs after curFlowId, activityId and processId are in the map, since it receives
            // only the context.
            WFClientUtils.initEndTaskContextByProcDef(context);
            context.put("activityResponsibleUser", new ArrayList(0));
            context.put("isMulti", Boolean.FALSE);
            context.put("docReadFlag", "");
            context.put("proCurrentState", "");
            // previousResource is put again as an empty string, replacing the value set earlier,
            // so the rendered context carries an empty previousResource.
            context.put("previousResource", "");
            context.put("activityUser", new ArrayList(0));
            // Form data is loaded last, keyed by the row's source reference id and form id.
            WFClientUtils.iniContextFormData(dataId, formId, context, userId);

            // The renderer implementation is picked from the finished context.
            FormRenderer fr = FormRendererFactory.getFormRender(context);
            returnStr = fr.renderForm(context);
            // The transaction is committed only after rendering has succeeded.
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            // Any failure, including the not-found case, prints its stack trace, attempts a
            // rollback, and is rethrown wrapped; a failing rollback is only printed, so the
            // original error still propagates.
            e.printStackTrace();
            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
            throw new RuntimeException(e);
        } finally {

            // Disconnect and release each sit in their own try, so a failure in one neither skips
            // the other nor replaces an exception already in flight.
            try {
                if (sConn != null) {
                    sConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WfUtilities.releaseTransaction(t);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    /**
     * 获取只读形式的Html串
     */
    public static String getFormShowHtmlForSub(String processId, String userId, String userName) {
        // Follows the same path as getFormShowHtml, but also carries the current activity's
        // definition id, name, id and states into the context.
        WfTransaction t = null;
        WfConnection sConn = null;
        String returnStr = "";
        try {
            t = WfUtilities.createTransaction();
            sConn = LsWf.getInstance().getSharkConnection();
            sConn.connect(userId, null, WFClientExtend.engineName, null);

            List list = getTaskInfoDao().queryAllByWhereSql(" PROCESS_ID='" + escapeSql(processId) + "'");
            boolean isEnd = false;
            if (list == null || list.isEmpty() || list.size() == 0) {
                list = getEndTaskInfoDao().getParticipateFinishedProcesses(" PROCESS_ID='" + escapeSql(processId) + "'");
                isEnd = true;
            }
            if (list == null || list.isEmpty() || list.size() == 0) {
                throw new RuntimeException("数据不存在！");
            }

            String formId = "";
            String processType = "";
            String procDefId = "";
            String dataId = "";
            String pkgId = "";
            String pkgVer = "";

            String previousResource = "";
            String previousResourceName = "";
            String previousActivity = "";
            String previousActivityName = "";
            // Extra fields for the current activity; each defaults to an empty string if the row
            // does not supply it.
            String actDefinitionId = "";
            String activityName = "";
            String activityId = "";
            String curActivityState = "";
            String curProcessState = "";
            if (isEnd) {
                EndTaskInfo eti = (EndTaskInfo) list.get(0);
                formId = eti.getFormId();
                processType = eti.getProcessType();
                procDefId = eti.getProDefinitionId();
                dataId = eti.getSourceReferenceId();
                pkgId = eti.getPkgId();
                pkgVer = eti.getPkgVersion();

                actDefinitionId = eti.getActDefinitionId();
                activityName = eti.getActivityName();
                activityId = eti.getActivityId();
                // Finished rows give no activity state, so curActivityState stays empty and only
                // the process state is taken.
                curProcessState = eti.getProCurrentState();
            } else {
                TaskInfo ti = (TaskInfo) list.get(0);
                formId = ti.getFormId();
                processType = ti.getProcessType();
                procDefId = ti.getProDefinitionId();
                dataId = ti.getSourceReferenceId();
                pkgId = ti.getPkgId();
                pkgVer = ti.getPkgVersion();
                previousResource = ti.getPreviousResource();
                previousResourceName = ti.getPreviousResourceName();
                previousActivity = ti.getPreviousActivity();
                previousActivityName = ti.getPreviousActivityName();

                actDefinitionId = ti.getActDefinitionId();
                activityName = ti.getActivityName();
                activityId = ti.getActivityId();
                curActivityState = ti.getActCurrentState();
                curProcessState = ti.getProCurrentState();
            }

            Map context = new HashMap();
            context.put("previousActivityId", previousActivity);
            context.put("previousActivityName", previousActivityName);
            context.put("previousResource", previousResource);
            context.put("previousResourceName", previousResourceName);
            // Unlike getFormShowHtml, the activity state, name and definition id are set here from
            // the row.
            context.put("curActivityState", curActivityState);
            context.put("curProcessState", curProcessState);
            context.put("curFormId", formId);
            context.put("curActivityName", activityName);
            context.put("curActDefId", actDefinitionId);
            context.put("curFlowType", processType);
            context.put("curUser", userId);
            context.put("curUserName", userName);
            context.put("curFlowId", procDefId);
            WFDefinition wfDefinition = new WFDefinition();
            Map procMap = wfDefinition.getProcDef(pkgId, pkgVer, procDefId);
            context.put("curFlowName", (String) procMap.get("procDefName"));
            context.put("processHistoryUser", new ArrayList(0));
            // The real activity id is set here, so initEndTaskContextByProcDef below sees it
            // instead of an empty string.
            context.put("activityId", activityId);
            context.put("processId", processId);
            WFClientUtils.initEndTaskContextByProcDef(context);
            context.put("activityResponsibleUser", new ArrayList(0));
            context.put("isMulti", Boolean.FALSE);
            context.put("docReadFlag", "");
            context.put("proCurrentState", "");
            context.put("previousResource", "");
            context.put("activityUser", new ArrayList(0));
            WFClientUtils.iniContextFormData(dataId, formId, context, userId);

            // Must run after curFlowId and curActDefId are in the context, because
            // initContextByProcDef reads both to load activity-specific settings into the map.
            initContextByProcDef(context);

            FormRenderer fr = FormRendererFactory.getFormRender(context);
            returnStr = fr.renderForm(context);
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
            throw new RuntimeException(e);
        } finally {

            try {
                if (sConn != null) {
                    sConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WfUtilities.releaseTransaction(t);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    /**
     * 获取打印形式的Html串
     */
    public static String getFormPrintHtml(String processId, String userId, String userName) {
        // Same path as getFormShowHtml, with the same empty current-activity fields, but the
        // output comes from renderPrintForm.
        WfTransaction t = null;
        WfConnection sConn = null;
        String returnStr = "";
        try {
            t = WfUtilities.createTransaction();
            sConn = LsWf.getInstance().getSharkConnection();
            sConn.connect(userId, null, WFClientExtend.engineName, null);

            List list = getTaskInfoDao().queryAllByWhereSql(" PROCESS_ID='" + escapeSql(processId) + "'");
            boolean isEnd = false;
            if (list == null || list.isEmpty() || list.size() == 0) {
                list = getEndTaskInfoDao().getParticipateFinishedProcesses(" PROCESS_ID='" + escapeSql(processId) + "'");
                isEnd = true;
            }
            if (list == null || list.isEmpty() || list.size() == 0) {
                throw new RuntimeException("数据不存在！");
            }

            String formId = "";
            String processType = "";
            String procDefId = "";
            String dataId = "";
            String pkgId = "";
            String pkgVer = "";

            String previousResource = "";
            String previousResourceName = "";
            String previousActivity = "";
            String previousActivityName = "";
            if (isEnd) {
                EndTaskInfo eti = (EndTaskInfo) list.get(0);
                formId = eti.getFormId();
                processType = eti.getProcessType();
                procDefId = eti.getProDefinitionId();
                dataId = eti.getSourceReferenceId();
                pkgId = eti.getPkgId();
                pkgVer = eti.getPkgVersion();

            } else {
                TaskInfo ti = (TaskInfo) list.get(0);
                formId = ti.getFormId();
                processType = ti.getProcessType();
                procDefId = ti.getProDefinitionId();
                dataId = ti.getSourceReferenceId();
                pkgId = ti.getPkgId();
                pkgVer = ti.getPkgVersion();
                previousResource = ti.getPreviousResource();
                previousResourceName = ti.getPreviousResourceName();
                previousActivity = ti.getPreviousActivity();
                previousActivityName = ti.getPreviousActivityName();
            }

            Map context = new HashMap();
            context.put("previousActivityId", previousActivity);
            context.put("previousActivityName", previousActivityName);
            context.put("previousResource", previousResource);
            context.put("previousResourceName", previousResourceName);
            context.put("curActivityState", "");
            context.put("curProcessState", "");
            context.put("curFormId", formId);
            context.put("curActivityName", "");
            context.put("curActDefId", "");
            context.put("curFlowType", processType);
            context.put("curUser", userId);
            context.put("curUserName", userName);
            context.put("curFlowId", procDefId);
            WFDefinition wfDefinition = new WFDefinition();
            Map procMap = wfDefinition.getProcDef(pkgId, pkgVer, procDefId);
            context.put("curFlowName", (String) procMap.get("procDefName"));
            context.put("processHistoryUser", new ArrayList(0));
            context.put("activityId", "");
            context.put("processId", processId);
            WFClientUtils.initEndTaskContextByProcDef(context);
            context.put("activityResponsibleUser", new ArrayList(0));
            context.put("isMulti", Boolean.FALSE);
            context.put("docReadFlag", "");
            context.put("proCurrentState", "");
            context.put("previousResource", "");
            context.put("activityUser", new ArrayList(0));
            WFClientUtils.iniContextFormData(dataId, formId, context, userId);

            FormRenderer fr = FormRendererFactory.getFormRender(context);
            // Print rendering is the only step that differs from getFormShowHtml.
            returnStr = fr.renderPrintForm(context);
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
            throw new RuntimeException(e);
        } finally {

            // As in the other render methods, disconnect and release are guarded separately so
            // that both are attempted.
            try {
                if (sConn != null) {
                    sConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                WfUtilities.releaseTransaction(t);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    /**
     * Reads the flow definition id and activity definition id from the context and lets
     * FlowActConfigReader write environment variables back into the same map.
     */
    private static void initContextByProcDef(Map context) {
        String procDefId = (String) (context.get("curFlowId"));
        FlowActConfigReader configReader = new FlowActConfigReader(procDefId);
        String actDefId = (String) (context.get("curActDefId"));
        configReader.setEnvironmentVars(actDefId, context);
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so that the value stays inside a quoted SQL literal, for
        // example O'Brien becomes O''Brien. A null input returns null, which string concatenation
        // turns into the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
