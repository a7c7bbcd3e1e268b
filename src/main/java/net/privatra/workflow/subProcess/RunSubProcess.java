/*
 * Starts child workflow processes from an automatic activity of a parent process. runTask loads
 * the parent's form record, lets the subclass prepare parameters through makeProcessParas, and
 * then calls createSubProcess once per map in SubProcesses. For each entry, createSubProcess
 * inserts a new child form record, builds a process context that links back to the parent, creates
 * and starts the process on the engine, copies the chosen adjuncts, and fires create events.
 * Subclasses supply the creator name and the child form id, and may supply a fixed package or
 * start activity.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfEventConfig;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.ext.ProcessCreateEvent;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.toolagent.IActivityTask;
import net.privatra.workflow.api.internal.toolagent.ToolAgentGeneralException;
import net.privatra.workflow.xpdl.elements.Activity;

/**
 * <p>Title: 子流程自动活动任务</p>
 * <p>Description: 该类提供子流程创建的相关服务,该类不适合部分定制化场景,
 * 该类只是提供了一种相关的实现方法,所有的组件都会根据自己的业务来定制子流程规则,因此由组件重新实现。
 * </p>
 */
public abstract class RunSubProcess implements IActivityTask {

    protected final static String PROCESS_VALUE = "process-value";
    protected final static String PROCESS_PREFIX = "PROCDEFID_";
    protected final static String CREATOR_PREFIX = "ORGAN_";
    protected final static String ADJUNCT_PREFIX = "ADJUNCT_";
    protected static String SEQUENCE_ID = null;
    protected final static String endWithString = "endWithString";
    /**
     * Keys read from each sub-process map in SubProcesses: the process definition id, the
     * creator's user id, and a List of adjunct ids.
     */
    protected final static String Process_Define_Id = "Process_Define_Id";
    protected final static String Creator_Organ_Id = "Creator_Organ_Id";
    protected final static String Adjunct_Id = "Adjunct_Id";
    /**
     * Keys under which the parent's process, activity, form and form-data ids go into the child
     * context; runTask also reads the first two from the parent's FormalParameters.
     */
    protected final static String PARENT_PROCESSID = "parent_processId";
    protected final static String PARENT_ACTIVITYID = "parent_activityId";
    protected final static String PARENT_FORMID = "parent_formId";
    protected final static String PARENT_REF_DATAID = "parent_form_dataId";

    /**
     * runTask casts each element to Map and creates one sub-process per element, in list order; an
     * empty list means runTask creates nothing.
     */
    protected List SubProcesses = new ArrayList();

    /**
     * The returned name is written with the creator's id on the copied adjuncts and passed to
     * create events.
     */
    protected abstract String getSubProcessUserName(String userId);

    /**
     * Maps a sub-process definition id to the form whose empty record is created for the child; it
     * is called before the definition id is checked for null or empty.
     */
    protected abstract String getSubProcessFormId(String processDefId);

    /**
     * A null or blank return makes createSubProcess use the first activity of the sub-process
     * definition.
     */
    protected String getSubProcessActivityDefId() {
        return null;
    }

    /**
     * An empty return makes createSubProcess take the package id from the definition's "pkgId"
     * entry.
     */
    protected String getSubProcessPackageId() {
        return null;
    }

    /**
     * 启动子流程和子流程数据保存时,需要制定相关格式
     */
    protected abstract void makeProcessParas(FormData formData, Map FormalParameters);


    /**
     * Keeps only the FormalParameters entries whose key equals a field name of the given form, and
     * copies their values unconverted. For example, parameters {TITLE, AMOUNT, X} against fields
     * TITLE and AMOUNT yield {TITLE, AMOUNT}.
     */
    protected Map getSubProcessFormData(Map FormalParameters,
                                        FormData subProcessFormData) {
        Map result = new HashMap();
        String fieldName = null;
        for (int i = 0; i < subProcessFormData.getForm().getfieldCount(); i++) {
            fieldName = subProcessFormData.getForm().getField(i).getName();
            if (FormalParameters.containsKey(fieldName)) {
                result.put(fieldName, FormalParameters.get(fieldName));
            }
        }
        return result;
    }

    /**
     * Gathers the new sub-process's form data id, process id and active activity ids as
     * createSubProcess proceeds. When assertions are enabled, the setters reject null values and
     * an empty activity array.
     */
    protected static class DocumentInfo {
        public String processId;
        public String dataId;
        public String[] activityId;

        DocumentInfo(String processId, String[] activityId, String dataId) {
            assert (processId != null);
            assert (dataId != null);
            this.processId = processId;
            this.dataId = dataId;
            this.activityId = activityId;
        }

        DocumentInfo() {

        }

        void setProcessId(String processId) {
            assert (processId != null);
            this.processId = processId;
        }

        void setDataId(String dataId) {
            assert (dataId != null);
            this.dataId = dataId;
        }

        void setActivityId(String[] activityId) {
            assert (activityId != null);
            assert (activityId.length > 0);
            this.activityId = activityId;
        }
    }

    /**
     * Adds one context entry per declared parameter. A select field gets the form's select-data
     * XML list. Any other key gets its main form value, converted by ObjectType.simpleTypeConvert
     * to the type name held as the map value. A null or empty declaration map leaves the context
     * unchanged.
     */
    protected void initContextByDeclareParameters(Map declareParameters, FormData formData, Map context)throws GeneralException{
    	if(declareParameters==null||declareParameters.isEmpty()){
    		return;
    	}
    	Map mainFormData = formData.getMainFormData();
    	String key = null;
    	for(Iterator temI = declareParameters.keySet().iterator();temI.hasNext();){
    		key = (String)temI.next();
    		// 检查是否是“选值”框
			if (this.isSelectField(formData.getForm(), key)) {
				// The continue skips type conversion for select fields.
				context.put(key, formData.getSelectDataXmlList(key));
			    continue;
			}
    		// This overwrites any value already in the context under the same key.
    		Object result = ObjectType.simpleTypeConvert(mainFormData.get(key), (String)declareParameters.get(key), null, null);
    		context.put(key, result);
    	}
    }
    
    /**
     * 是否为"选值"框,如果所有控件中包含了指定的名称,则返回true,否则返回false
     * @param workForm
     * @param field_name
     * @return
     */
    protected boolean isSelectField(WorkForm workForm, String field_name) {
        // Matches against each select field's column name, not its field name.
        field[] fields = workForm.getSelectFields();
        for (int i = 0; i < fields.length; i++) {
            if (field_name.equals(fields[i].getColumnName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * formId and sourceReferenceId act as the parent's form id and data id, and they are used to
     * load the parent record.
     */
    public Map runTask(String processDefId, String actId,
                       String sourceReferenceId, Map FormalParameters,String formId,boolean hasNext, String processType, String processReserveTypeId) throws
            ToolAgentGeneralException {
        Map message = new HashMap();

        // 从流程实例数据中，获得父流程的诸如processId、formId、REF_DATAID之类的参数
        String parent_processId = (String) FormalParameters.get(PARENT_PROCESSID);
        String parent_activityId = (String) FormalParameters.get(PARENT_ACTIVITYID);
        String parent_formId = formId;
        String parent_form_dataId = sourceReferenceId;

        //处理FormalParameters设置的额外的流程设定
        FormData p_fd = null;
        try {
            // If the parent form data cannot be loaded, the task aborts with a RuntimeException
            // before any sub-process is attempted.
            p_fd = FormDataManagerFactory.getFormDataManager().getFormData(parent_formId,parent_form_dataId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("创建子流程的自动任务，获取父流程表单数据管理对象失败。",e);
        }

        // Called before the loop, so the subclass sees the parent's form data and can adjust
        // SubProcesses and FormalParameters first.
        this.makeProcessParas(p_fd, FormalParameters);

        // Resolved once and shared by all sub-processes. createSubProcess reassigns only its own
        // parameter copies, so a package or activity id derived for one entry does not carry over
        // to the next.
        String subProc_activityDefId = getSubProcessActivityDefId();
        String subProc_packageId = getSubProcessPackageId();
        // Each sub-process uses its own transaction. An exception from one stops the loop, and
        // sub-processes created earlier stay committed.
        for (int i = 0; i < SubProcesses.size(); i++) {
            this.createSubProcess((Map) SubProcesses.get(i), subProc_packageId,subProc_activityDefId,
                    parent_processId, parent_activityId,actId,
                    parent_formId, parent_form_dataId,FormalParameters);
        }
        // This method adds nothing to the returned map.
        return message;
    }

    /**
     * Creates one child process under a single workflow transaction. The transaction is committed
     * at the end, or rolled back on any exception from validation, record insertion, engine calls
     * or disconnecting.
     */
    private void createSubProcess(Map sub_process,String subProc_packageId, String subProc_activityDefId,String parent_processId,
            String parent_activityId,String actId,String parent_formId,String parent_form_dataId,Map FormalParameters) {

    	String subProc_processDefId = (String) sub_process.get(Process_Define_Id);
    	String subProc_formid = getSubProcessFormId(subProc_processDefId);
    	String subProc_userId = (String) sub_process.get(Creator_Organ_Id);

        // A missing definition id or creator id skips this entry silently, before any transaction
        // is created.
        if (subProc_processDefId == null || "".equals(subProc_processDefId)) {
            return;
        }
        if (subProc_userId == null || "".equals(subProc_userId)) {
            return;
        }
        String subProc_userName = getSubProcessUserName(subProc_userId);
        List sub_adjunctIdList = (List) sub_process.get(Adjunct_Id);
    	FormData formData = null;
    	FormDataManager formDataMgr = null;
    	try{
    		formDataMgr = FormDataManagerFactory.getFormDataManager();
    		// A new, empty record for the child form; it is filled from FormalParameters before
    		// insertion.
    		formData = formDataMgr.emptyFormData(subProc_formid);
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new RuntimeException("获取表单数据管理对象失败。",e);
    	}
        WfTransaction t = null;
        String subProc_processId = null;
        String subProc_activityId = null;
        DocumentInfo result = new DocumentInfo();

        try {
            t = WfUtilities.createTransaction();

            if (UtilValidate.isEmpty(subProc_processDefId)) {
                throw new BaseException("缺少流程定义id");
            }
            // 逻辑分析 (1)若包名为空，则根据流程定义id获取包名；(2)若节点定义id为空，则根据包名和流程定义id。获取第一个节点的定义id
            Map subProc_procMap = new WFDefinition().getProcDef(subProc_processDefId);
            if(subProc_procMap == null){
                throw new RuntimeException("subProc_procMap为空");
            }
            String subProc_processTypeId = (String)subProc_procMap.get("procType");// 子流程procType
            if (UtilValidate.isEmpty(subProc_packageId)) {
                subProc_packageId = (String) subProc_procMap.get("pkgId");
            }
            // When no start activity is configured, it is looked up from the package and
            // definition ids, which must already be resolved above.
            if (subProc_activityDefId == null || subProc_activityDefId.trim().equals("")) { // 若为空
                Activity firstActivity = WFClientUtils.getFirstActivity(subProc_packageId, subProc_processDefId);
                if (firstActivity == null) {
                    throw new RuntimeException("没有取到开始环节的定义");
                }
                subProc_activityDefId = firstActivity.getId();
            }
            // Only a participant of the first activity may create the instance; otherwise a
            // BaseException leads to rollback.
            boolean b = WFClientUtils.isFirstActParty(t,subProc_packageId,subProc_processDefId,subProc_userId);
            if(!b){
                throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
            }
            
            // 开始创建流程实例

            // 获取与引擎交互的接口对象
            WfConnection sConn = null;
            try {
                //创建表单记录
                Map mainMap = formData.getMainFormData();
                // GROUPID is obtained within the same transaction t as the insert below.
                mainMap.put("GROUPID", formDataMgr.getGroupId(t));
                // Put after GROUPID, so a parameter with a matching field name, including GROUPID,
                // overwrites the empty record's value.
                mainMap.putAll(this.getSubProcessFormData(FormalParameters,formData));
                formData.setMainFormData(mainMap);
                formDataMgr.insertFormData(formData,false,t);
                result.setDataId(formData.getDataId());

                //设置流程实例上下文
                Map context = this.getSubProcessFormData(FormalParameters,formData);

                //从父流程的正传递到孩子流程的玩意
                context.put(PARENT_PROCESSID, parent_processId);
                context.put(PARENT_ACTIVITYID, parent_activityId);
                context.put(PARENT_FORMID, parent_formId);
                context.put(PARENT_REF_DATAID, parent_form_dataId);

                //子流程自己的一些玩意
                context.put("sourceReferenceId", formData.getDataId());
                context.put("formId", formData.getFormId());
                
                // 获取SR的声明式参数
                Map declareParameters = WFClientExtend.newInstance().getFormalParameters(subProc_packageId, subProc_processDefId, subProc_userId);
                // 依据声明式参数初始化Context
                initContextByDeclareParameters(declareParameters, formData, context);
                
                // The engine session is opened as the sub-process creator, so the process is
                // created on that user's behalf; the finally block below disconnects it.
                sConn = LsWf.getInstance().getSharkConnection();
                sConn.connect(t, subProc_userId, null, WFClientExtend.engineName, null);
                WfProcess p = sConn.createProcess(t, subProc_packageId, subProc_processDefId);

                // set process context
                p.set_process_context(t, context);
                // The context is set before start so the first activity sees it, and it is read
                // back after start.
                p.start(t, null);
                context = p.process_context(t);
                subProc_processId = p.key();
                // get active sequence
                WfActivity[] allAct = p.get_active_sequence_step(t, 0);
                subProc_activityId = allAct[0].key(t);
                result.setProcessId(subProc_processId);
                String[] tem = new String[allAct.length];
                for (int i = 0; i < allAct.length; i++) {
                    tem[i] = allAct[i].key(t);
                }
                result.setActivityId(tem);

                // Caches the child record's reserve data under its form and data ids.
                WFClientUtils.putFormDataToCache(formData.getFormId(),formData.getDataId(), formData.getReserveData());
                // 插入附件
                this.insertAdjunctToSubProcess(parent_form_dataId, sub_adjunctIdList,formData.getDataId(), subProc_userId, subProc_userName);

                /** 发出事件 */
                WfEventConfig sendEvent;
                // Event errors never roll back the creation: a failing listener is printed and the
                // loop moves on, and anything else thrown here is only logged.
                try {
                    sendEvent = WfUtilities.getWfEventConfig();
                    List wfCreate = sendEvent.getWfCreate(subProc_processTypeId);
                    if(wfCreate != null && !wfCreate.isEmpty()){
                        for (Iterator temI = wfCreate.iterator(); temI.hasNext();){
                        	try{
	                            ProcessCreateEvent event = (ProcessCreateEvent) temI.next();
	                            if (event != null) {
	                                //流程实例创建事件
	                                event.processCreate(t, subProc_packageId, subProc_processDefId,
	                                        subProc_activityDefId, subProc_processId, subProc_activityId,
	                                        formData, subProc_userId, subProc_userName);
	                            }
                        	}catch(Exception ec){
                        		ec.printStackTrace();
                        	}
                        }
                    }
                } catch (Throwable e) {
                	CommonsDebug.logError(e, "出现事件错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("启动子流程的自动任务，子流程初始化数据/启动流程:失败",e);
            } finally {
                try {
                    if (sConn != null) {
                    	// A failed disconnect also throws, which skips the commit below and
                    	// triggers rollback.
                    	sConn.disconnect(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(" 断开sConn失败 ",e);
                }
            }
            // Reached only when the block above completes without an exception.
            WfUtilities.commitTransaction(t);// 提交
        } catch (Exception e) {
            try {
                // The original exception goes to the rollback. If the rollback itself fails, its
                // error is thrown instead, without the original cause attached.
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (Exception e1) {
                throw new RuntimeException("事务回滚失败：",e1);
            }
            throw new RuntimeException("操作失败", e);
        } finally {
            try {
                // Release runs on both paths; a release failure throws from finally and replaces
                // any exception already in flight.
                WfUtilities.releaseTransaction(t);
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new RuntimeException("事务释放失败:", e1);
            }
        }
    }

    /**
     * Copies adjuncts from the parent record to the child record. Each id is read with readAdjunct
     * and re-owned by setting USERID and USERNAME. All of them are then inserted in one
     * insertAdjunct call, using a transaction separate from the one in createSubProcess.
     */
    private void insertAdjunctToSubProcess(String dataId, List adjunctList, String subProcess_dataId,
            String subProc_userId, String subProc_userName) {
        AdjunctWriter adjunctWriter = null;
        try {
            // Each reflective failure while obtaining the writer is wrapped in a RuntimeException
            // named after its type.
            adjunctWriter = FormDataManagerFactory.getAdjunctWriter();
        } catch (InstantiationException e) {
        	throw new RuntimeException("InstantiationException",e);
        } catch (IllegalAccessException e) {
        	throw new RuntimeException("IllegalAccessException",e);
        } catch (ClassNotFoundException e) {
        	throw new RuntimeException("ClassNotFoundException",e);
        }
        String adjunctId = null;
        Map adjunct = null;
        List subProcess_adjunctList = new ArrayList();
        // Every adjunct is read before any insert, so a read failure stops the method before
        // anything is written to the child record.
        for (int i = 0; i < adjunctList.size(); i++) {
            adjunctId = (String) adjunctList.get(i);
            try {
                adjunct = adjunctWriter.readAdjunct(dataId, adjunctId);
                adjunct.put("USERID", subProc_userId);
                adjunct.put("USERNAME", subProc_userName);
            } catch (DatabaseAccessException e) {
            	throw new RuntimeException("DatabaseAccessException",e);
            } catch (IOException e) {
            	throw new RuntimeException("IOException",e);
            }
            subProcess_adjunctList.add(adjunct);
        }
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            adjunctWriter.insertAdjunct(subProcess_dataId, subProcess_adjunctList, t);
        } catch (DatabaseAccessException e) {
        	throw new RuntimeException("DatabaseAccessException",e);
        } catch (IOException e) {
        	throw new RuntimeException("IOException",e);
        } catch (TransactionException e) {
        	throw new RuntimeException("TransactionException",e);
        } finally {
            try {
                WfUtilities.releaseTransaction(t);
            } catch (BaseException e) {
            	throw new RuntimeException("BaseException",e);
            }
        }
    }
}
