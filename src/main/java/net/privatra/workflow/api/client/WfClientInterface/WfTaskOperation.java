/*
 * Wraps the workflow client API into single-call operations on process instances: creating and
 * starting a process, completing an activity with or without a chosen next step and participant,
 * sending an activity back to its previous step, reassigning it, and ending, deleting or checking
 * the state of a process. Most write operations follow the same shape. Definition lookups and the
 * first-activity participant check run before any transaction exists; then a transaction is
 * created, a connection is opened for the user and the assignment or process is changed and
 * committed. On any failure the transaction is rolled back and a RuntimeException is thrown; the
 * finally block disconnects and releases. A shared private helper copies the process's declared
 * formal parameters out of the caller's data, converted to their declared types, into the context
 * written before an activity is completed.
 */
package net.privatra.workflow.api.client.WfClientInterface;

import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;
import com.zalrotia.wfdefinition.config.XpdlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;

/**
 * <p>
 * Description:此类用于实现单个工作流环节的业务操作过程模板，主要定义了收、发、办、结、抄送以及撤回等功能的抽象流程，
 * 并说明了如何使用工作流客户端的API来完成对工作流实例的干预。<br>
 * 此类可以用作基类，协助开发人员在不需要掌握工作流API的情况下实现对工作流实例的控制。也可以作为辅助参考，可以了解到如何使用
 * </p>
 */
public class WfTaskOperation {

    /**
     * Logger used only by delteProcess and endProcess to record failures before rethrowing; the
     * other methods print stack traces instead.
     */
    private UtilDebugImpl debug = new UtilDebugImpl();

    /**
     * 创建一个新的操作实例.
     */
    public static WfTaskOperation getInstance() {
        // Each call returns a fresh instance; the only instance state is the logger, so instances
        // hold nothing between calls.
        return new WfTaskOperation();
    }
    /**
     * Result holder returned by createDocument and startProcess: the new process key, the business
     * data id and the keys of the activity instances that are active right after the start.
     */
    public static class DocumentInfo {
        public String processId;
        public String dataId;
        public String [] activityId; //有可能触发后下一环节是多个,但一般情况下都是单个的

        /**
         * The asserts only run when the JVM has assertions enabled; otherwise null ids are stored
         * as given.
         */
        DocumentInfo(String processId, String [] activityId, String dataId) {
            assert processId != null;
            assert dataId != null;

            this.processId = processId;
            this.dataId = dataId;
            this.activityId = activityId;
        }

        /**
         * Used by the create methods, which fill the fields one at a time through the setters
         * below as values become available.
         */
        DocumentInfo() {
        }
        void setProcessId(String processId) {
            assert processId != null;

            this.processId = processId;
        }
        void setDataId(String dataId) {
            assert dataId != null;

            this.dataId = dataId;
        }
        /**
         * Requires at least one activity key; the create methods pass one key per active step.
         */
        void setActivityId(String [] activityId) {
            assert activityId != null;
            assert activityId.length > 0;

            this.activityId = activityId;
        }
    }

    /**
     * <p>创建单据实例，并生成工作流实例以及相关的第一活动实例。
     * 并将formData对象中的数据作为工作流实例相关信息。</p>
     * <p>该方法中，默认的生成的流程实例只有一个第一环节的活动实例，这里并不会将第一环节的活动实例流转出去。</p>
     * @param packageId The first parameter
     * @param procDefId The second parameter
     * @param actDefId The third parameter
     * @param processExtendType The forth parameter
     * @param formData The fifth parameter
     * @param userId The sixth parameter
     * @param userName The seventh parameter
     * @param saveData The eighth parameter
     * @param operateType The ninth parameter
     * @throws BaseException The exception description.
     * @return 本次创建工作流事务的相关信息，主要包括流程标识、单据标识以及活动标识
     */
    public DocumentInfo createDocument(String packageId, String procDefId, String actDefId,
            String processExtendType, Map formData, String userId, String userName,
            boolean saveData, String operateType) throws BaseException{

        // Both stay null until the try block, which is why the finally block checks sConn before
        // disconnecting.
        WfTransaction t = null;
        WfConnection sConn = null;

        DocumentInfo result = new DocumentInfo();


        // Validation errors here are thrown as BaseException, while any failure inside the try
        // block is wrapped in a RuntimeException instead.
        if (UtilValidate.isEmpty(procDefId)) {
            throw new BaseException("缺少流程id");

        }

        //先获取流程定义, 未给出packageId时从中取pkgId
        Map procMap  = (new WFDefinition()).getProcDef(procDefId);

        // A caller may omit the package id; it is then taken from the pkgId entry of the process
        // definition map.
        if(UtilValidate.isEmpty(packageId)){
            packageId = (String) procMap.get("pkgId");
        }

        //如果没有 actDefId, 则获取第一个环节
        if (actDefId == null || actDefId.trim().equals("")) {
            // When no start activity is given, the definition's first activity is used, so the set
            // passed to p.start always holds exactly one id.
            actDefId = WFClientUtils.getFirstActivity(t, packageId, procDefId).getId();
        }

        //判断当前用户是否是第一环节的参与者
        boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);

        // The participant check runs before the transaction is opened, so a refused user causes no
        // rollback and no connection.
        if (!b) {
            throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
        }

        try {

            t = WfUtilities.createTransaction();

            // The data id is the form's "key" entry, which is also stored as sourceReferenceId in
            // the context below.
            result.setDataId( (String) formData.get("key"));

            //1、准备数据
            Map context = new HashMap();
            context.put("sourceReferenceId", (String) formData.get("key"));
            context.put("formId", (String) formData.get("formid"));

            //填充单据实例的相关extend信息
            if (processExtendType != null && !"".equals(processExtendType)) {
                // The extend type is only written when it is non-empty, so an empty value leaves
                // the key absent rather than blank.
                context.put("process_extend_type", processExtendType);
            }
            context.put("docReadFlag", "");
            // These entries seed the tracking variables with empty values so later steps can read
            // them without null checks; the process starts in state open.create.
            context.put("activityResponsibleUser", new ArrayList(0)); //初始化责任办理人
            context.put("previousResource", "");
            context.put("previousResourceName", "");
            context.put("previousActivityId", "");
            context.put("previousActivityName", "");
            context.put("proCurrentState", "open.create");

            //初始化处理历史
            context.put("processHistoryUser", new ArrayList());

            // formData is copied last, so any of the keys set above can be overridden by the
            // caller; for example a formData entry proCurrentState=x replaces open.create.
            context.putAll(formData);

            //2、创建工作流的connection 对象.
            sConn = LsWf.getInstance().getSharkConnection();

            //3、建立连接
            sConn.connect(t, userId, null,  WFClientExtend.engineName, null);

            //4、创建工作流实例
            WfProcess p = sConn.createProcess(t,packageId, procDefId,context);

            //5、启动工作流
            Set start = new HashSet();
            // Only this one activity id is given to start, so the process begins at that step
            // rather than wherever the engine would choose.
            start.add(actDefId);
            p.start(t,start);

            // The context is read back after start, but only the process key and active steps are
            // used for the result.
            context = p.process_context(t);
            String processId = p.key();
            // The active steps come from the engine, so a start that fans out into two parallel
            // activities yields two keys in the result.
            WfActivity[] allAct = p.get_active_sequence_step(t, 0);

            // If no activity is active, this index throws, which falls into the catch and rolls
            // back the new process.
            String actId = allAct[0].key(t);
            result.setProcessId(processId);
            // Collects the key of each active activity instance into the array that becomes
            // DocumentInfo.activityId.
            String [] tem = new String[allAct.length];
            for (int i = 0; i < allAct.length; i++){
                tem[i] = allAct[i].key(t);
            }
            result.setActivityId(tem);
            //事物提交.
            WfUtilities.commitTransaction(t);
            // The result is returned only after the commit succeeds; the finally block still
            // disconnects and releases afterwards.
            return result;

        } catch (Exception e) {

            // The rollback has its own try so that a failure while rolling back is printed and the
            // original cause is still rethrown.
            try {
                //事物回滚
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            throw new RuntimeException(e);

        } finally {

            // Disconnect and release are guarded separately so a failed disconnect still lets the
            // transaction be released.
            try {

                //释放连接
                if (sConn != null) {
                    sConn.disconnect(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                //释放事物
                WfUtilities.releaseTransaction(t);

            } catch (BaseException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * <p>创建工作流实例，并启动流程的第一环节。</p>
     *
     * <p>注意: 本方法只检查当前用户是否是第一环节的参与者.</p>
     *
     * @param procDefId The first parameter
     * @param actDefId The second parameter
     * @param userId The first parameter
     * @param sourceReferenceId The second parameter
     * @param formId The third parameter
     * @param formData The fourth parameter
     * @throws BaseException The exception description.
     */
    public DocumentInfo startProcess(String procDefId, String actDefId, String userId, String sourceReferenceId, String formId, Map formData) throws BaseException{

        // Same flow as createDocument, except that the package always comes from the definition
        // and the data id and form id are passed directly rather than read from a form map.
        WfTransaction t = null;
        WfConnection sConn = null;

        DocumentInfo result = new DocumentInfo();


        if (UtilValidate.isEmpty(procDefId)) {
            throw new BaseException("缺少流程id");
        }

        //先获取流程定义中的pkgId
        Map procMap  = (new WFDefinition()).getProcDef(procDefId);

        // Unlike createDocument, there is no packageId parameter; the definition's pkgId is always
        // used.
        String packageId = (String) procMap.get("pkgId");

        //如果没有 actDefId, 则获取第一个环节
        if (actDefId == null || actDefId.trim().equals("")) {
            actDefId = WFClientUtils.getFirstActivity(t, packageId, procDefId).getId();
        }

        //判断当前用户是否是第一环节的参与者
        boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);

        if (!b) {
            throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
        }

        try {

            t = WfUtilities.createTransaction();

            // sourceReferenceId doubles as the returned data id.
            result.setDataId(sourceReferenceId);

            //1、准备数据

            Map context = new HashMap();
            context.put("sourceReferenceId", sourceReferenceId);
            context.put("formId", formId);

            //填充单据实例的相关extend信息
            context.put("docReadFlag", "");
            context.put("activityResponsibleUser", new ArrayList(0)); //初始化责任办理人
            context.put("previousResource", "");
            context.put("previousResourceName", "");
            context.put("previousActivityId", "");
            context.put("previousActivityName", "");
            context.put("proCurrentState", "open.create");

            //初始化处理历史
            context.put("processHistoryUser", new ArrayList(0));

            // formData is applied after the defaults, so the caller's entries win for any matching
            // key; formData must not be null.
            context.putAll(formData);

            //2、创建工作流的connection 对象.
            sConn = LsWf.getInstance().getSharkConnection();

            //3、建立连接
            sConn.connect(t, userId, null,  WFClientExtend.engineName, null);

            //4、创建工作流实例
            WfProcess p = sConn.createProcess(t,packageId, procDefId,context);

            //5、启动工作流
            Set start = new HashSet();
            start.add(actDefId);

            p.start(t,start);

            context = p.process_context(t);
            String processId = p.key();
            // Index 0 is passed to the active-step query just as createDocument does; one key per
            // returned activity ends up in the result.
            WfActivity[] allAct = p.get_active_sequence_step(t, 0);

            String actId = allAct[0].key(t);
            System.out.println("actId===" + actId);

            result.setProcessId(processId);
            String [] tem = new String[allAct.length];
            for (int i = 0; i < allAct.length; i++){
                tem[i] = allAct[i].key(t);
            }
            result.setActivityId(tem);

            //事物提交.
            WfUtilities.commitTransaction(t);
            // The transaction is committed before returning; a failure during commit is handled by
            // the catch below and rolls back.
            return result;

        } catch (Exception e) {

            try {
                //事物回滚
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            throw new RuntimeException(e);

        } finally {

            try {
                //释放连接
                if (sConn != null) {
                    sConn.disconnect(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //释放事物
                WfUtilities.releaseTransaction(t);

            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * <p>
     * 		完成当前环节并流转到下一步, 返回的上下文中以 isend 标明流程是否已结束.
     * </P>
     *
     * @param processId The first parameter
     * @param actId The second parameter
     * @param userId The third parameter
     * @param sourceReferenceId The forth parameter
     * @param formId The fifth parameter
     * @param other The sixth parameter
     * @return the result information.
     */
    public Map sendnext(String processId, String actId, String userId,
            String sourceReferenceId, String formId, Map other) {

        // The context map is created outside the try so it can be returned, with the isend flag,
        // after the transaction has been released.
        WfConnection sConn = null;
        WfTransaction t = null;


        Map context = new HashMap();

        try {
            // One transaction covers loading the assignment, writing the activity context and
            // completing it, so a failure undoes all three.
            t = WfUtilities.createTransaction();
            sConn = LsWf.getInstance().getSharkConnection();

            sConn.connect(t, userId, "noneed",
                    WFClientExtend.engineName, null);

            //根据流程标识获得工作流实例；获得流程实例的当前活动实例
            WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, actId, processId);
            // Holds the task details used for the previous-activity fields and the read mark.
            TaskInfoInterface ti = a.getTaskInfo();

            //准备数据
            if (other != null) { //把共享数据变量放入context
                // The caller's shared variables go in first, so the fixed keys written below
                // replace any of them with the same name.
                context.putAll(other);
            } else {
                // A null map is replaced with an empty one so the declared-parameter lookup below
                // can call get on it safely.
                other = new HashMap();
            }

            //填充单据实例的相关extend信息

            //单据引用信息
            context.put("sourceReferenceId", sourceReferenceId);
            // The current activity's definition id, name and assignee are stored as the "previous"
            // values, so the next step can tell where the work came from.
            context.put("formId", formId);
            //当前环节及参与者设为前一环节信息
            context.put("previousActivity", a.getTaskInfo().getActDefinitionId());
            context.put("previousActivityName", a.getTaskInfo().getActivityName());
            context.put("previousResource", a.assignee().resource_key());
            context.put("previousResourceName", a.assignee().resource_name());
            // The read mark is stored as its string form, for example the text true rather than a
            // Boolean.
            context.put("docReadFlag", String.valueOf(ti.getReadMark()));



            //初始化流程实例，导入业务流程所需的伴随数据。
            Map declareParameters = a.activity().container(t).get_formal_parameters();
            // Declared formal parameters are filled from the caller's map after the fixed keys, so
            // a declared parameter with the same name replaces a fixed value.
            initContextByDeclareParameters(declareParameters, other, context);


            //初始化环节实例，导入业务环节所需的伴随数据。
            a.activity().set_process_context(t, context);
            //环节被受理
            if (!a.get_accepted_status(t)) {
                // The assignment is accepted first if it is not already, so complete always runs
                // on an accepted assignment.
                a.set_accepted_status(t, true);
            }

            // Completing without a target lets the engine choose the next step from the process
            // definition.
            a.complete(t);
            WfUtilities.commitTransaction(t);

        } catch (Exception e) {

            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            // Every failure becomes an unchecked exception, so this method declares no checked
            // exceptions.
            throw new RuntimeException(e);

        } finally {
            try {
                if (sConn != null) {
                    sConn.disconnect(t);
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

        //查询流程实例的状态
        boolean isend = processIsEnd(processId, userId);
        // The end check runs after the transaction is released, in its own admin lookup, so it
        // sees the state left by the committed completion.
        context.put("isend", isend);
        return context;
    }


    /**
     * 对用户提交的环节进行流转. 可指定流转的目标环节以及流向参与者.
     *
     * @param procDefId The first parameter
     * @param actDefId The second parameter
     * @param processId The third parameter
     * @param actId The forth parameter
     * @param actDisName The fifth parameter
     * @param nextActDefId The sixth parameter
     * @param nextActDefName The seventh parameter
     * @param nextActPartyName The eighth parameter
     * @param formData The ninth parameter
     * @param userId The tenth parameter
     * @param userName The eleventh parameter
     * @param operateType The twelfth parameter
     * @param saveData The thirteenth parameter
     * @param other The fourteenth parameter
     */
    public void send(String procDefId, String actDefId, String processId,
            String actId, String actDisName, String nextActDefId, String nextActDefName,
            WFTask.SelParty nextActPartyName, Map formData, String userId, String userName,
            String operateType, boolean saveData, Map other) {

        WfConnection sConn = null;
        WfTransaction t = null;

        try {
            // Same flow as sendnext, but the caller can name the next activity and its
            // participants, and nothing is returned.
            t = WfUtilities.createTransaction();

            sConn = LsWf.getInstance().getSharkConnection();

            sConn.connect(t, userId, "noneed",
                    WFClientExtend.engineName, null);

            //根据流程标识获得工作流实例；获得流程实例的当前活动实例
            WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, actId, processId);

            TaskInfoInterface ti = a.getTaskInfo();

            //准备数据
            Map context = new HashMap();

            // Unlike sendnext, a null other map is not replaced; it is simply skipped.
            if (other != null) { //把共享数据变量放入context
                context.putAll(other);
            }

            //为下一活动环节实例填充上下文数据.
            if (nextActDefId != null && !"".equals(nextActDefId)) {
                // The target activity definition id is stored under the key nextActivityName; when
                // it is empty the key is left out.
                context.put("nextActivityName", nextActDefId);
            }
            // Participant id and display name are only written when a non-empty selection is
            // supplied.
            if (nextActPartyName != null && !nextActPartyName.isEmpty()) {
                context.put("nextActivityPartyName", nextActPartyName.getPartyId());
                context.put("nextActivityPartyDisName", nextActPartyName.getPartyName());
            }

            //单据引用信息
            context.put("sourceReferenceId", formData.get("key"));
            // Reference values come from formData, so formData must be non-null here and in the
            // declared-parameter step below.
            context.put("formId", formData.get("formid"));
            //当前环节及参与者设为前一环节信息
            context.put("previousActivity", a.getTaskInfo().getActDefinitionId());
            context.put("previousActivityName", a.getTaskInfo().getActivityName());
            context.put("previousResource", a.assignee().resource_key());
            context.put("previousResourceName", a.assignee().resource_name());
            // As in sendnext, the current step's details become the previous-step values and the
            // read mark is stored as a string.
            context.put("docReadFlag", String.valueOf(ti.getReadMark()));


            //初始化流程实例，导入业务流程所需的伴随数据。
            Map declareParameters = a.activity().container(t).get_formal_parameters();
            // Declared parameters are converted from formData rather than from other, and can
            // overwrite any key set above.
            initContextByDeclareParameters(declareParameters, formData, context);


            //初始化环节实例，导入业务环节所需的伴随数据。
            a.activity().set_process_context(t, context);
            //环节被受理
            if (!a.get_accepted_status(t)) {
                // Ensures the assignment is accepted before it is completed.
                a.set_accepted_status(t, true);
            }


            // Completes the current activity in the same transaction that wrote the context, so
            // both commit or roll back together.
            a.complete(t);
            WfUtilities.commitTransaction(t);

        } catch (Exception e) {

            try {
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            throw new RuntimeException(e);

        } finally {
            try {
                if (sConn != null) {
                    sConn.disconnect(t);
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
    }

    /**
     * <p>
     * 		检查指定的流程实例是否已结束
     * </p>
     *
     * @param processId 流程实例Id
     * @param userId 操作用户
     * @return The result information.
     */
    public static boolean processIsEnd(String processId, String userId){
        // Runs through the admin model as the given user, with no transaction of its own.
        net.privatra.workflow.api.client.wfAdmin.EngineAdminModel eam = new net.privatra.workflow.api.client.wfAdmin.EngineAdminModel(userId);
        try {
            WfProcess proc = eam.getWfProcess(processId);
            // A missing process raises an exception here, which the catch below wraps again under
            // the state-lookup error message.
            if (proc == null) {
                throw new RuntimeException("流程未找到,可能不存在。processId=" + processId);

            }
            String state = proc.state();
            // Any state starting with open, such as open.create, counts as running and gives
            // false; every other state gives true.
            if(state.startsWith("open")){
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Lookup failures, including a missing process, are wrapped so callers see one
            // unchecked exception type.
            throw new RuntimeException("查看状态错误", e);
        }
    }

    /**
     * <p>删除结束状态的流程，其中包括了先终止流程实例</p>
     * @param processId The first parameter
     * @param userId The second parameter
     * @param processName The third parameter
     * @throws BaseException The exception description.
     * @throws ClassNotFoundException The exception description.
     * @throws IllegalAccessException The exception description.
     * @throws InstantiationException The exception description.
     */
    public void delteProcess(String processId, String userId, String processName)
            throws BaseException, ClassNotFoundException, IllegalAccessException, InstantiationException{

        //先终止,再删除
        this.endProcess(processId, processName, userId);

        // endProcess has already run at this point; if it threw, the deletion is never attempted.
        try {
            net.privatra.workflow.api.client.wfAdmin.EngineAdminModel eam = new net.privatra.workflow.api.client.wfAdmin.EngineAdminModel(userId);
            // Declared outside the inner try so the catch and finally blocks can roll back and
            // release it.
            WfTransaction t = null;

            try
            {
                t = WfUtilities.createTransaction();
                // A failure here is logged, rolled back and rethrown to the outer catch.
                eam.delProcessEnd(processId);

            } catch (Exception e) {
                // This message is logged once here and again by the outer catch, which also wraps
                // the exception.
                debug.logError("删除结束流程实例[" + processName + "]失败");
                //事物回滚
                WfUtilities.rollbackTransaction(t, new RootException(e));
                throw e;

            } finally {
                //释放事物
                WfUtilities.releaseTransaction(t);
            }

        } catch (Exception e) {
            // Any inner failure reaches here and is rethrown as a RuntimeException carrying the
            // process name.
            debug.logError("删除结束流程实例[" + processName + "]失败");
            throw new RuntimeException("删除结束流程实例[" + processName + "]失败", e);
        }
    }

    /**
     * <p>环节退回, 退回到上一环节及其历史参与者</p>
     *
     * @param procDefId The first parameter
     * @param processId The second parameter
     * @param actId The third parameter
     * @param userId The forth parameter
     * @param userName The fifth parameter
     * @param formData The sixth parameter
     */
    public void reject(String procDefId, String processId,
            String actId, String userId, String userName, Map formData){

        WfTransaction t = null;
        WfConnection sConn = null;

        try {
            // Sends the current activity back to its previous step in one transaction, with the
            // earlier handler as its participant.
            t = WfUtilities.createTransaction();
            sConn = LsWf.getInstance().getSharkConnection();
            sConn.connect(t, userId, null, WFClientExtend.engineName, null);

            //根据流程标识获得工作流实例；获得工作流实例的当前活动实例
            WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, actId, processId);
            // The task info supplies both the definition id of the previous activity and the
            // current step's details.
            TaskInfoInterface ti = a.getTaskInfo();

            //上一环节定义标识
            String previousActDefId = ti.getPreviousActivity();

            //根据 previousActDefId 找其处理参与者
            String nextActivityPartyName = WFClientUtils.getHistoryParty(processId, actId, previousActDefId);

            // The participant list holds exactly one id, the history participant of the previous
            // activity.
            List partyIds = new ArrayList();
            partyIds.add(nextActivityPartyName);
            // The display-name list is left empty; only the participant id list is filled.
            List partyNames = new ArrayList();

            //写入下一环节信息
            Map context = new HashMap();
            // The previous activity becomes the next target, so the next-activity keys point
            // backwards.
            context.put("nextActivityName", previousActDefId);
            context.put("nextActivityPartyName", partyIds);
            context.put("nextActivityPartyDisName", partyNames);

            //写入上一环节信息
            context.put("previousActivity", ti.getActDefinitionId());
            context.put("previousActivityName", ti.getActivityName());
            // Here the acting user's own id and name are recorded as the previous resource, unlike
            // send and sendnext, which read them from the assignee.
            context.put("previousResource", userId);
            context.put("previousResourceName", userName);

            context.put("sourceReferenceId", formData.get("key"));
            context.put("formId", formData.get("formId"));

            // formData is applied last and can overwrite any of the routing keys above, so it must
            // not carry them unless that is wanted.
            context.putAll(formData);

            // The context is written on the process rather than on the activity, which is how the
            // other send methods write it.
            WfProcess p = WFClientExtend.newInstance().getProcess(t, processId, userId);
            p.set_process_context(t, context);

            //环节被受理
            if (!a.get_accepted_status(t)) {
                a.set_accepted_status(t, true);
            }

            // Completing with an explicit target sends the flow to the previous activity
            // definition instead of the engine's default route.
            a.complete(t,previousActDefId);

            WfUtilities.commitTransaction(t);


        } catch (Exception e) {

            try {
                //事物回滚
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            throw new RuntimeException(e);

        } finally {

            try {

                //释放连接
                if (sConn != null) {
                    sConn.disconnect(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                //释放事物
                WfUtilities.releaseTransaction(t);

            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 终止处于打开状态的流程实例.
     *
     * @param processId The first parameter
     * @param processName The second parameter
     * @param userId The third parameter
     */
    public void endProcess(String processId, String processName, String userId){

        // Uses the admin model, so no transaction is opened here; termination goes straight to the
        // process object.
        net.privatra.workflow.api.client.wfAdmin.EngineAdminModel eam = new net.privatra.workflow.api.client.wfAdmin.EngineAdminModel(userId);

        try {
            WfProcess proc = eam.getWfProcess(processId);
            // A process that cannot be found is ignored, so ending an unknown id does nothing.
            if (proc != null) {

                String state = proc.state();

                // Only open processes are terminated; a process that is already closed is left as
                // is, so calling this twice does no harm.
                if (state.startsWith("open")) {
                    proc.terminate();
                }
            }


        } catch (Exception e) {
            // Every exception is logged and rethrown.
            debug.logError("流程[" + processName + "]终止失败！");
            throw new RuntimeException("流程[" + processName + "]终止失败！", e);
        }
    }

    /**
     * <p>
     * 		重新分配当前工作流实例中某个特定环节的办理人
     * </p>
     * @param userId The first parameter
     * @param userType The second parameter
     * @param processId 重新分配的流程实例标识
     * @param activityId 重新分配的工作流活动实例标识
     * @param newUserId 重新分配环节的新办理人Id
     * @throws BaseException
     */
    public WfAssignment assign(String userId, String userType, String processId,
            String activityId, String newUserId) throws BaseException{

        WfTransaction t = null;
        // Reassignment goes through the execution administration interface rather than a user
        // connection, and it is the object disconnected in the finally block.
        net.privatra.workflow.api.client.wfservice.ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();

        try {

            t = WfUtilities.createTransaction();
            ea.connect(t, userId, "noneed", WFClientExtend.engineName, null);
            // The new handler is looked up as a resource before the assignment, so an unknown user
            // id fails before anything changes.
            WfResource newResource = ea.getResource(t, newUserId);
            // The acting user's id is passed twice along with the user type to identify the
            // assignment that is being reassigned.
            WfAssignment assignment = ea.getAssignment(t, userId, processId, activityId,
                    userId,  userType);
            // Changing the assignee is the only write; it commits below together with nothing
            // else.
            assignment.set_assignee(t, newResource);

            //事物提交.
            WfUtilities.commitTransaction(t);
            // The returned assignment object was loaded in the now-committed transaction, which is
            // released in the finally block.
            return assignment;

        } catch (Exception e) {

            try {
                //事物回滚
                WfUtilities.rollbackTransaction(t, new RootException(e));

            } catch (BaseException e1) {
                e1.printStackTrace();
            }

            throw new RuntimeException(e);

        } finally {

            try {
                //释放连接
                if (ea != null) {
                    ea.disconnect(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //释放事物
                WfUtilities.releaseTransaction(t);

            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * 把Map内容生成 url参数 &car=BMW
     * </P>
     * @param map The first parameter
     */
    public String generateParms(Map map){

        // Builds a query fragment with a leading & before every pair, in the map's key iteration
        // order.
        StringBuffer sb = new StringBuffer();

        // A null or empty map gives an empty string.
        if (map != null) {

            java.util.Iterator iterator = map.keySet().iterator();
            String key = null;

            while (iterator.hasNext()) {

                // Keys and values are cast to String, so a map holding other types throws
                // ClassCastException.
                key = (String) iterator.next();
                sb.append("&");
                sb.append(key);
                sb.append("=");
                // Values are appended as they are; for example a map with car=BMW gives &car=BMW.
                sb.append((String) map.get(key));
            }
        }
        // The result has no leading ?; it is meant to be appended to an existing URL.
        return sb.toString();
    }

    /**
     * 读取流程定义扩展属性 initFormPlugin 的值
     *
     * @param procDefId The first parameter
     * @return the result information.
     */
    public String getFormPlugIn(String procDefId){

        // Reads the initFormPlugin extended attribute of the process definition identified by
        // procDefId and returns its value.
        XpdlReader xpdlReader = new XpdlReader(procDefId);
        return xpdlReader.getWorkflowProcess().getExtendedAttributes()
                                .getExtendedAttributeByName("initFormPlugin").getValue();
    }

    /**
     * For each formal parameter the process declares, looks up the entry of the same name in
     * formData, converts it to the declared type name and stores it in context.
     */
    private void initContextByDeclareParameters(Map declareParameters, Map formData, Map context) throws GeneralException{
        // A process with no declared parameters leaves the context unchanged.
        if (declareParameters == null || declareParameters.isEmpty()) {
            return;
        }

        java.util.Iterator temI = declareParameters.keySet().iterator();

        while (temI.hasNext()) {
            String key = (String) temI.next();
            // The declaration map's value is the target type name passed to the converter; a key
            // missing from formData passes null for conversion.
            Object result = ObjectType.simpleTypeConvert(formData.get(key),
                    (String) declareParameters.get(key), null, null);
            // The converted value replaces any entry already in the context with the same key.
            context.put(key, result);
        }
    }


}
