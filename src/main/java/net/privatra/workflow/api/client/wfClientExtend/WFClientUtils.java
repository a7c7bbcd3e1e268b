/*
 * Static helpers that connect the workflow engine with the form layer. They flatten task records
 * into string-keyed maps whose keys start with "sys", load and cache a record's reserve data under
 * the key formId + "_" + sourceReferenceId, and fill a rendering context with "field_"-prefixed
 * values, typed column values and process-definition settings. appendExpressionCalculate evaluates
 * an activity's configured name=expression entries and writes the results back into the form data.
 * Other helpers query the engine's admin and audit interfaces for first and start activities,
 * participants and history handlers; where no transaction is passed in, they open, commit or roll
 * back, and release their own. Two instance methods complete an activity automatically as the
 * SYSTEM resource.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.processmanage.processconfig.ProcessConfig;
import com.zalrotia.processmanage.processconfig.ProcessType;
import com.zalrotia.tasklistcustomize.TaskListManage;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;
import com.zalrotia.workform.manager.formimps.UtilFormData;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.RunScript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.eventaudit.ActivityEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.caching.IappDataCache;
import net.privatra.workflow.xpdl.elements.Activity;

public class WFClientUtils {
	/**
	 * Class name used as the logging category for the CommonsDebug.logError calls in
	 * getReserveData and getFinashReserverData.
	 */
	public static final String module = WFClientUtils.class.getName();

	/**
	 * ti类型转化为map
	 * @param ti
	 * @return
	 */
	public static Map ResTaskInfoToMap(ResActTaskInfoInterface ti){
		// Builds a flat row for a resource task entry, with each value under "sys" plus a field
		// name. The four previous-activity and previous-resource values turn null into "", so a
		// task with no predecessor shows blanks. Times pass through UtilDateTime.getTimeStr, and
		// priority, status and read mark become strings through String.valueOf.
		Map mapRow = new HashMap();
		mapRow.put("sysActCurrentState", ti.getActCurrentState());
		mapRow.put("sysActDefinitionId", ti.getActDefinitionId());
		mapRow.put("sysActivityId", ti.getActivityId());
		mapRow.put("sysActivityName", ti.getActivityName());
		mapRow.put("sysFormId", ti.getFormId());
		mapRow.put("sysPreviousActivity", ti.getPreviousActivity()==null?"":ti.getPreviousActivity());
		mapRow.put("sysPreviousActivityName", ti.getPreviousActivityName()==null?"":ti.getPreviousActivityName());
		mapRow.put("sysPreviousResource", ti.getPreviousResource()==null?"":ti.getPreviousResource());
		mapRow.put("sysPreviousResourceName", ti.getPreviousResourceName()==null?"":ti.getPreviousResourceName());
		mapRow.put("sysProcessId", ti.getProcessId());
		mapRow.put("sysProcessName", ti.getProcessName());
		mapRow.put("sysProcessReserveTypeId", ti.getProcessReserveTypeId());
		mapRow.put("sysProcessType", ti.getProcessType());
		mapRow.put("sysProcCurrentState", ti.getProCurrentState());
		mapRow.put("sysProcDefinitionId", ti.getProDefinitionId());
		mapRow.put("sysProcDescription", ti.getProDescription());
		mapRow.put("sysResourceReqId", ti.getResourceReqId());
		mapRow.put("sysResourceReqName", ti.getResourceReqName());
		mapRow.put("sysSourceReferenceId", ti.getSourceReferenceId());
		mapRow.put("sysUserId", ti.getUserId());
		mapRow.put("sysActCreateTime", UtilDateTime.getTimeStr(ti.getActCreateTime()));
		mapRow.put("sysPriority", String.valueOf(ti.getPriority()));
		mapRow.put("sysProcStartedTime", UtilDateTime.getTimeStr(ti.getProStartedTime()));
		mapRow.put("sysResponseId", ti.getCurUserId());
		mapRow.put("sysResponseName", ti.getCurUserName());
		mapRow.put("sysResponseType", ti.getResourceType());
		mapRow.put("sysAssignFromTime", UtilDateTime.getTimeStr(ti.getFromDate()));
		mapRow.put("sysAssignStatus", String.valueOf(ti.getStatusId()));
		mapRow.put("sysReadMark", String.valueOf(ti.getReadMark()));
		// 环节配置的链接地址，取不到时忽略
		try{
		// Done last and inside its own try, so an activity with no configured URL, or any failure
		// while reading the definition's configuration, only leaves the "sysDisUrl" key out of the
		// row instead of failing the whole conversion.
		mapRow.put("sysDisUrl", new FlowActConfigReader(ti.getProDefinitionId()).getActivity(ti.getActDefinitionId()).getUrl());
		}catch(Exception e){
			
		}
		return mapRow;
	}
	
	/**
	 * Same flattening as ResTaskInfoToMap for the general task record. This row also carries
	 * package id and version, user name, definition id, thru date and work order. It has no
	 * "sysResponse*" keys, names the assignment start "sysFromDate", and stores the status id
	 * under "sysStatusId" without converting it to a string.
	 */
	public static Map TaskInfoToMap(TaskInfoInterface ti){
		Map mapRow = new HashMap();
		mapRow.put("sysActCurrentState", ti.getActCurrentState());
		mapRow.put("sysActDefinitionId", ti.getActDefinitionId());
		mapRow.put("sysActivityId", ti.getActivityId());
		mapRow.put("sysActivityName", ti.getActivityName());
		mapRow.put("sysFormId", ti.getFormId());
		mapRow.put("sysPkgId", ti.getPkgId());
		mapRow.put("sysPkgVersion", ti.getPkgVersion());
		mapRow.put("sysPreviousActivity", ti.getPreviousActivity()==null?"":ti.getPreviousActivity());
		mapRow.put("sysPreviousActivityName", ti.getPreviousActivityName()==null?"":ti.getPreviousActivityName());
		mapRow.put("sysPreviousResource", ti.getPreviousResource()==null?"":ti.getPreviousResource());
		mapRow.put("sysPreviousResourceName", ti.getPreviousResourceName()==null?"":ti.getPreviousResourceName());
		mapRow.put("sysProcessId", ti.getProcessId());
		mapRow.put("sysProcessName", ti.getProcessName());
		mapRow.put("sysProcessReserveTypeId", ti.getProcessReserveTypeId());
		mapRow.put("sysProcessType", ti.getProcessType());
		mapRow.put("sysProcCurrentState", ti.getProCurrentState());
		mapRow.put("sysProcDefinitionId", ti.getProDefinitionId());
		mapRow.put("sysProcDescription", ti.getProDescription());
		mapRow.put("sysResourceReqId", ti.getResourceReqId());
		mapRow.put("sysResourceReqName", ti.getResourceReqName());
		mapRow.put("sysResourceType", ti.getResourceType());
		mapRow.put("sysSourceReferenceId", ti.getSourceReferenceId());
		mapRow.put("sysStatusId", ti.getStatusId());
		mapRow.put("sysUserId", ti.getUserId());
		mapRow.put("sysUserName", ti.getUserName());
		mapRow.put("sysWfDefineId", ti.getWfDefineId());
		mapRow.put("sysActCreateTime", UtilDateTime.getTimeStr(ti.getActCreateTime()));
		mapRow.put("sysFromDate", UtilDateTime.getTimeStr(ti.getFromDate()));
		mapRow.put("sysPriority", String.valueOf(ti.getPriority()));
		mapRow.put("sysProcStartedTime", UtilDateTime.getTimeStr(ti.getProStartedTime()));
		mapRow.put("sysThruDate", UtilDateTime.getTimeStr(ti.getThruDate()));
		mapRow.put("sysWorkOrder", String.valueOf(ti.getWorkOrder()));
		mapRow.put("sysReadMark", String.valueOf(ti.getReadMark()));
		// 环节配置的链接地址，取不到时忽略
		try{
		mapRow.put("sysDisUrl", new FlowActConfigReader(ti.getProDefinitionId()).getActivity(ti.getActDefinitionId()).getUrl());
		}catch(Exception e){
			
		}
		return mapRow;
	}
	
	/**
	 * Every cache helper below goes through this accessor and tests it for null first; a null
	 * result is treated as having no cache at all.
	 */
	static IappDataCache getAppDataCache(){
		return WfUtilities.getAppDataCache();
	}
	
	
	/**
	 * Loads one form record and wraps each of the four checked exceptions from the factory or the
	 * manager in a BaseException, so callers handle a single exception type.
	 */
	public static FormData getFormData(String formId,String dataId)  throws BaseException{
		try {
			return FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
		} catch (DatabaseAccessException e) {
			throw new BaseException(e);
		} catch (InstantiationException e) {
			throw new BaseException(e);
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch (ClassNotFoundException e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * Stores reserve data under formId + "_" + sourceReferenceId; for example, form "F1" and
	 * record "42" give the key "F1_42". With no cache configured, the call does nothing.
	 */
	public static void putFormDataToCache(String formId,String sourceReferenceId, Map mainFormData){
		if(getAppDataCache() == null) return;
		getAppDataCache().put(formId+"_"+sourceReferenceId, mainFormData);
	}

	
	/**
	 * Removes both the application-cache entry and the form-data manager's own cached copy for the
	 * same pair, so a later read loads the record again. Nothing happens when there is no cache or
	 * when either id is null. Factory failures are wrapped in BaseException.
	 */
	static void removeDataFormCache(String formId,String sourceReferenceId) throws BaseException{
		if(getAppDataCache() == null) return;
		if(null !=  formId && null != sourceReferenceId){
			getAppDataCache().remove(formId+"_"+sourceReferenceId);
			try {
			     FormDataManagerFactory.getFormDataManager().clearCache( formId, sourceReferenceId);
			} catch (InstantiationException e) {
				throw new BaseException(e);
			} catch (IllegalAccessException e) {
				throw new BaseException(e);
			} catch (ClassNotFoundException e) {
				throw new BaseException(e);
			}
		}
		
	}
	
	/**
	 * Double-checked lookup. A first read without the lock handles the common hit. A second read
	 * under the class-wide lock means a thread that waited finds the value the first thread cached
	 * instead of loading the record again. Any failure while loading becomes FormNotFound. A
	 * missing cache raises a RuntimeException rather than falling back to loading directly.
	 */
	static Map getReserveDataFromCache(String formId,String sourceReferenceId) throws FormNotFound{
		Map map = null;
		if(getAppDataCache() != null){
			map = (Map)getAppDataCache().get(formId+"_"+sourceReferenceId);
			if(map == null){	
				synchronized(WFClientUtils.class){
					map = (Map)getAppDataCache().get(formId+"_"+sourceReferenceId);
					if(map == null){
						try {
							FormData fda = FormDataManagerFactory.getFormDataManager().getFormData(formId, sourceReferenceId);
							map = fda.getReserveData();
							putFormDataToCache(formId, sourceReferenceId,map);
						} catch (Exception e) {
							throw new FormNotFound("发生异常");
						} 
					}
				}
			}
		}else{
			throw new RuntimeException("没有找到缓存实现");
		}
		return map;
		
	}
	
	/**
	 * Uncached counterpart of getReserveDataFromCache: it reads the record on every call and
	 * neither reads nor fills the application cache. getFinashReserverData reads through this
	 * method.
	 */
	static Map getFormReserveData(String formId,String sourceReferenceId) throws FormNotFound{
		Map map = null;
		try {
			FormData fda = FormDataManagerFactory.getFormDataManager().getFormData(formId, sourceReferenceId);
			map = fda.getReserveData();
		} catch (Exception e) {
			throw new FormNotFound("发生异常");
		} 
	return map;
	}
	
	
		/**
		 * Turns one select-field entry map into the full XML that SelectFieldDataBean builds from
		 * it.
		 */
		static String toSelectReturnXML(Map item){
			SelectFieldDataBean selBean = new SelectFieldDataBean();
			selBean.setAll(item);
			return selBean.toFullXml();
		}
	
		/**
		 * For each key of parmsMap, finds the form's select fields bound to that key and puts the
		 * XML built from that key's entry under "field_" plus each field's column name. Keys with
		 * no matching fields are skipped. The form manager is fetched before the null check on
		 * parmsMap, so a failing factory raises BaseException even when there is nothing to set.
		 */
		static void initContextBySelectFields( String formId,Map parmsMap,Map context) throws BaseException{
			FormManager fm = null;
			try {
				fm = FormManagerFactory.getFormManager();
			} catch (Exception e) {
				throw new BaseException(e);
			}
			WorkForm wf = fm.getWorkForm(formId);
			if(parmsMap == null) return;
			Iterator it = parmsMap.keySet().iterator();
			while(it.hasNext()){
				String parmKey = (String)it.next();
				Map item = (Map)parmsMap.get(parmKey);
				field[] fields = wf.getSelectFields(parmKey, null);
				if(fields == null || fields.length == 0) continue;
				for(int i = 0; i<fields.length;i++){
					String fieldName = "field_"+fields[i].getColumnName();
					context.put(fieldName, toSelectReturnXML(item));
				}
			}
		}
	

	/**
	 * Returns the configured reserve field list for a process type (isProcessType true) or for a
	 * process id. When a process id has no list of its own, the method falls back to the list of
	 * the process's type, looked up by that type's name. A blank key, or any exception along the
	 * way, gives an empty list.
	 */
	public static List getReserveFieldsList(String pk,boolean isProcessType){
		if(pk == null || pk.trim().equals("")) return new ArrayList();
		try{
		TaskListManage tm = new TaskListManage();
		List list = tm.getTaskList(pk, isProcessType);
		if(list == null)
			list = new ArrayList();
		if(!isProcessType && (list == null || list.isEmpty())){
			ProcessConfig pc = new ProcessConfig();
			ProcessType pt = pc.getProcessTypeByProcessId(pk);
			String type = pt.getName();
			list = tm.getTaskList(type, true) ;
		}
		return list;
		}catch(Exception e){
			e.printStackTrace();
			return new ArrayList();
		}
		
	}
	

	/**
	 * If dataId is present, loads the record as the given user inside transaction t, lets the
	 * record fill the context, and then adds the typed column values used by expressions. If
	 * dataId is absent, the context is prepared for a new document instead.
	 */
	public static void iniContextFormData(String dataId,String formId,Map context,String curUserId,String curUserName,WfTransaction t) throws DatabaseAccessException, InstantiationException, IllegalAccessException, ClassNotFoundException{
		//处理表单
		if(dataId != null){
			FormData formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId, curUserId, curUserName,t);
			formData.initContext(curUserId,context);
			expressionValues(context, formData.getForm(), formData.getMainFormData());
		}else{
			// The key is put explicitly with a null value rather than left out, and every form
			// field then gets an empty entry from initContext.
			context.put("field_DATAID", null);
			initContext(context,formId);
		}
	}
	
	/**
	 * Gives every field an empty "field_"+column entry so templates can reference it before
	 * anything is entered. Select fields also get an empty "selectKey_"+column entry, and special
	 * edit fields an empty "field__Dis_"+column display entry. Edit fields and any other type get
	 * only the base entry.
	 */
	static void initContext(Map context,String formId) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		FormManager formMan = FormManagerFactory.getFormManager();
		WorkForm oform = formMan.getWorkForm(formId);
		for(int i = 0;i<oform.getfieldCount();i++){
			field oField = oform.getField(i);
			String fieldType = oField.getFieldType();
			if("edit-field".equals(fieldType)){
				context.put("field_"+oField.getColumnName(),"");
			}else if("select-field".equals(fieldType)){
				String fieldName = oField.getColumnName();
				context.put("field_"+fieldName,"");
				context.put("selectKey_"+fieldName,"");
			}else if("special-edit".equals(fieldType)){
				context.put("field_"+oField.getColumnName(),"");
				context.put("field__Dis_"+oField.getColumnName(),"");
			}else{
				context.put("field_"+oField.getColumnName(),"");
			}
		}
		// a new document's field values (none entered yet)
		expressionValues(context, oform, new HashMap());
	}

	/**
	 * Puts the field values into the form's context by column name, typed as expressions (the
	 * menu's conditions, e.g. "DAYS >= 2") read them.
	 */
	static void expressionValues(Map context, WorkForm form, Map mainData) {
		// Only the "context" half of expressionContext is copied; the set of date-time columns is
		// dropped. A BaseException from a failed conversion is rethrown unchecked, so callers of
		// this method see no checked exception from it.
		try {
			context.putAll((Map) expressionContext(form, mainData).get("context"));
		} catch (BaseException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Same flow as the transactional overload, but the record is loaded without user name or
	 * transaction arguments.
	 */
	public static void iniContextFormData(String dataId,String formId,Map context,String curUserId) throws DatabaseAccessException, InstantiationException, IllegalAccessException, ClassNotFoundException{
		//处理表单
		if(dataId != null){
			FormData formData = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
			formData.initContext(curUserId,context);
			expressionValues(context, formData.getForm(), formData.getMainFormData());
		}else{
			context.put("field_DATAID", null);
			initContext(context,formId);
		}
	}
	
	
	public static void initEndTaskContextByProcDef(Map context){
		// Needs "curFlowId" in the context already. It names the process definition whose
		// configuration resets environment variables through setEmptyEnvironmentVars and supplies
		// the lists stored under "hiddenFieldList" and "tabList".
		String procDefId = (String)context.get("curFlowId");
		FlowActConfigReader configReader = new FlowActConfigReader(procDefId);
		configReader.setEmptyEnvironmentVars(context);
		context.put("hiddenFieldList", configReader.getHiddenEndFieldList());
		context.put("tabList", configReader.getEndDispTableList());
	}

	
	static void initContextByProcDef(Map context){
		// Reads "curFlowId" and "curActDefId" from the context, so both must be set beforehand.
		// The definition's configuration then writes that activity's environment variables back
		// into the same map.
		String procDefId = (String)context.get("curFlowId");
		FlowActConfigReader configReader = new FlowActConfigReader(procDefId);
		String actDefId = (String)context.get("curActDefId");
		configReader.setEnvironmentVars(actDefId,context);
	}
	
	static Map getAppendExpression(String procDefId,String actDefId){
		// Returns the additional operations configured for the activity as a map;
		// getAppendExpressionList returns them as an ordered list, and appendExpressionCalculate
		// uses that list.
		FlowActConfigReader configReader = new FlowActConfigReader(procDefId);
		return configReader.getAddiOperations(actDefId);
	}
	
	static List getAppendExpressionList(String procDefId,String actDefId){
		FlowActConfigReader configReader = new FlowActConfigReader(procDefId);
		return configReader.getAddiOperationsList(actDefId);
	}
	
	
	static boolean isKeepHistory(String formId) throws BaseException{
		try {
			// Reads the form definition's keep-history flag; any exception from the factory or the
			// lookup is wrapped in BaseException.
			return FormManagerFactory.getFormManager().getWorkForm(formId).getKeepHistroy();
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * Returns a map with two entries: "context", from column name to typed value, and "timeSet",
	 * holding the names of date-time columns. Long and Float columns are parsed from their stored
	 * strings, with empty or missing values defaulting to "0" and "0.0"; for example, a Long
	 * column "DAYS" holding "" yields a Long zero. Date-time columns become java.util.Date, and
	 * all other columns are copied as stored. The declared type is checked before the field type,
	 * so a date-time field declared Long is treated as a number.
	 */
	static Map expressionContext(WorkForm workForm,Map mainData) throws BaseException{
		Map retMap = new HashMap();
		Map context = new HashMap();
		int len = workForm.getfieldCount();
		Set timeSet = new HashSet();
		for (int i = 0; i < len; i++) {
			field temField = workForm.getField(i);
			String temKey = temField.getColumnName();
			if("Long".equals(temField.getType())){
				try {
					String temValue =  (String)mainData.get(temKey);
					if("".equals(temValue)||temValue == null)temValue = "0";
					Object result = ObjectType.simpleTypeConvert(temValue,"Long",null,null);
					context.put(temKey,result);
				} catch (GeneralException e) {
					throw new BaseException(e);
				}
			}else if("Float".equals(temField.getType())){
				try {
					String temValue =  (String)mainData.get(temKey);
					if("".equals(temValue)||temValue == null)temValue = "0.0";
					Object result = ObjectType.simpleTypeConvert(temValue,"Float",null,null);
					context.put(temKey,result);
				} catch (GeneralException e) {
					throw new BaseException(e);
				}
			}else if("date-time".equals(temField.getFieldType())){
				try {
					timeSet.add(temKey);
					Object result = ObjectType.simpleTypeConvert(mainData.get(temKey),"java.util.Date",null,null);
					context.put(temKey,result);
				} catch (GeneralException e) {
					throw new BaseException(e);
				}
			}else{
				context.put(temKey,mainData.get(temKey));
			}
		}		
		retMap.put("context",context);
		retMap.put("timeSet",timeSet);
		return retMap;
	}
	

	
	/**
	 * Each configured entry has the form name=expression. RunScript evaluates the expression
	 * against the typed column values plus varMap, and the result is written into the main data as
	 * a string. Date-time targets keep the shape of their current value: a value containing ":" is
	 * rewritten as yyyy-MM-dd HH:mm:ss, and any other as yyyy-MM-dd. The method returns false and
	 * leaves the form untouched when nothing is configured.
	 */
	public static  boolean appendExpressionCalculate(String procDefId,String actDefId,FormData formData,Map varMap) throws BaseException{
		List expList = WFClientUtils.getAppendExpressionList(procDefId, actDefId);
		 if(expList == null || expList.isEmpty()){
			 return false;
		 }
		 Map mainData = formData.getMainFormData();
		 WorkForm workForm = formData.getForm();
		 Map retMap = WFClientUtils.expressionContext(workForm,mainData);
		 Map context = (Map)retMap.get("context");
		 Set timeSet = (Set)retMap.get("timeSet");
		 if(varMap != null){
			 // varMap is added after the form columns, so its values replace those of columns with
			 // the same name.
			 context.putAll(varMap);
		 }
		 
		 Iterator it  = expList.iterator();
		 while(it.hasNext()){
			 String exp = (String)it.next();
			 // Splits at the first "=": "TOTAL=DAYS*2" gives the target "TOTAL" and the expression
			 // "DAYS*2", and any later "=" stays part of the expression. Every entry therefore
			 // needs at least one "=".
			 String field_name = exp.substring(0, exp.indexOf("="));
			 String field_expression = exp.substring(exp.indexOf("=")+1,exp.length());
			 if(timeSet.contains(field_name)){
				 String temValue = (String)mainData.get(field_name);
				 Object temObj = RunScript.getObj(context, field_expression);
				 try {
					 if(temValue.indexOf(":")>0){
						 mainData.put(field_name, ObjectType.simpleTypeConvert(temObj,"String","yyyy-MM-dd HH:mm:ss",null));
					 }else{
						 mainData.put(field_name, ObjectType.simpleTypeConvert(temObj,"String","yyyy-MM-dd",null));
					 }
				 } catch (GeneralException e) {
					throw new BaseException(e);
				}
			}else{
			 mainData.put(field_name, String.valueOf(RunScript.getObj(context, field_expression)));
			}
			 // The context is rebuilt from the updated main data after every assignment, so the
			 // next expression sees values set by earlier ones. For example, "A=1" followed by
			 // "B=A+1" sees the new A. varMap is then laid over the context again.
			 retMap = WFClientUtils.expressionContext(workForm,mainData);
			 context = (Map)retMap.get("context");
			 timeSet = (Set)retMap.get("timeSet");
			 if(varMap != null){
				 context.putAll(varMap);
			 }
		 }
		
		 formData.setMainFormData(mainData);
		return true;

	}

	
	/**
	 * declareParameters maps a name to a target type name. A name that is a select field of the
	 * form gets the record's select-data XML list. Any other name gets its main-data value
	 * converted to the declared type. A name declared as "java.util.ArrayList" whose stored value
	 * is not a List is skipped and left out of the context.
	 */
	static void initContextByDeclareParameters(Map declareParameters,FormData formData,Map context) throws GeneralException{
		if(declareParameters == null || declareParameters.isEmpty()) return;
		Map mainFormData = formData.getMainFormData();
		Iterator temI = declareParameters.keySet().iterator();
		
	    while (temI.hasNext()) {
	    	String key = (String)temI.next();
	    	if(isSelectField(formData.getForm(),key)){
	    		context.put(key, formData.getSelectDataXmlList(key));
	    	}else{
		    	Object tem = declareParameters.get(key);
		    	if("java.util.ArrayList".equals(tem) && !(mainFormData.get(key) instanceof List)) continue;
				Object result = ObjectType.simpleTypeConvert(mainFormData.get(key),(String)declareParameters.get(key),null,null);
				context.put(key,result);
	    	}
	    }
		
	}
	
	
	static boolean isSelectField(WorkForm workForm,String field_name){
		// Linear scan of the form's select fields, matching the column name exactly and
		// case-sensitively.
		field[] fields = workForm.getSelectFields();
		for(int i = 0;i<fields.length;i++){
			if(field_name.equals(fields[i].getColumnName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断指定用户是否与流程的第一环节的执行人一致
	 * @param pkgId 流程包id
	 * @param procDefId 流程id
	 * @param userId 要判断的用户id
	 * @return
	 * @throws BaseException
	 */
	public static boolean isFirstActParty(WfTransaction t,String pkgId,String procDefId,String userId) throws BaseException{
		List list;
		try {
			list = getFirstActPartys(t,pkgId,procDefId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
		if(list.isEmpty()) return true;//全部都可以
		if(list==null)return false;
		// Otherwise the user must equal one of the returned party ids exactly; for example,
		// parties [u1, u2] accept "u2" and reject "U2".
		for(int i = 0;i<list.size();i++){
			String p= (String)list.get(i);
			if(userId.equals(p)) return true;
		}
		return false;
	}
	
	/**
	 * 获得流程的第一个执行环节的处理人员
	 * @param t
	 * @param pkgId
	 * @param procDefId
	 * @return
	 * @throws RootException
	 */
	public static List getFirstActPartys(WfTransaction t,String pkgId,String procDefId) throws RootException{
		// Runs in the caller's transaction t, which keeps responsibility for commit and release;
		// the admin interface is reached through the LsWf singleton on each call.
		return LsWf.getInstance().getAdminInterface().getAdminMisc().getFirstActPartys(t, pkgId, procDefId);
	}
	
	/**
	 * 获得流程的第一个执行环节的处理人员
	 * @param pkgId
	 * @param procDefId
	 * @return
	 * @throws RootException
	 */
	public static List getFirstActPartys(String pkgId,String procDefId) throws RootException{
		WfTransaction t = null;
		List result = null;
		try {
			// Passes a null transaction straight to the engine instead of opening one, unlike the
			// transaction-less getActPartys and getFirstActivity. A RootException is printed and
			// then rethrown as BaseException.
			result = LsWf.getInstance().getAdminInterface().getAdminMisc().getFirstActPartys(t, pkgId, procDefId);
		} catch (RootException e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
		return result;
	}
	
	/**
	 * 获得环节的执行人员
	 * @param pkgId
	 * @param pDefId
	 * @param actDefId
	 * @param userId
	 * @param processId
	 * @return
	 * @throws RootException
	 */
	public static List getActPartys(String pkgId,String pDefId,String actDefId,String userId,String processId) throws RootException {
		WfTransaction t = null;
		List result = null;
		try {
			// Opens its own transaction and commits on success. On a RootException it rolls back
			// with the cause and wraps the error. Release runs in finally on every path, including
			// when another exception type escapes.
			t = WfUtilities.createTransaction();
			result = LsWf.getInstance().getAdminInterface().getAdminMisc().getActPartys(t,pkgId, pDefId,actDefId, userId, processId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		return result;
	}
	
	/**
	 * 获得环节的执行人员
	 * @param t
	 * @param pkgId
	 * @param pDefId
	 * @param actDefId
	 * @param userId
	 * @param processId
	 * @return
	 * @throws RootException
	 */
	public static List getActPartys(WfTransaction t,String pkgId,String pDefId,String actDefId,String userId,String processId) throws RootException {
		// Overload for callers already inside a transaction; it neither commits nor releases t.
		return LsWf.getInstance().getAdminInterface().getAdminMisc().getActPartys(t,pkgId, pDefId,actDefId, userId, processId);
	}
	
	/**
	 * 获得第一个环节
	 * @param pkgId
	 * @param procDefId
	 * @return
	 * @throws BaseException
	 */
	public static Activity getFirstActivity(String pkgId,String procDefId) throws BaseException{
		WfTransaction t = null;
		Activity act = null;
		try {
			// Same create, commit, rollback and release pattern as getActPartys, around the
			// engine's first-activity lookup.
			t = WfUtilities.createTransaction();
			act = LsWf.getInstance().getAdminInterface().getAdminMisc().getFirstActivity(t, pkgId, procDefId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		return act;
	}
	/**
	 * 获得第一个环节
	 * @param t 
	 * @param pkgId
	 * @param procDefId
	 * @return
	 * @throws BaseException
	 */
	public static Activity getFirstActivity(WfTransaction t,String pkgId,String procDefId) throws BaseException{
		Activity act = null;
		try {
			// Uses the caller's transaction and only wraps engine errors; commit, rollback and
			// release stay with the caller.
			act = LsWf.getInstance().getAdminInterface().getAdminMisc().getFirstActivity(t, pkgId, procDefId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
		return act;
	}

	/**
	 * 获得包中流程定义的所有启动环节
	 * @param pkgId 包id
	 * @param procDefId 流程id
	 * @return List 类型 Activity实体类列表
	 * @throws BaseException
	 */
	public static List getStartActivitys(String pkgId,String procDefId) throws BaseException{
		List resList=null;
		WfTransaction t = null;
		try {
			// Same transaction pattern again; the engine returns all start activities of the
			// definition as a list.
			t = WfUtilities.createTransaction();
			resList=LsWf.getInstance().getAdminInterface().getAdminMisc().getStartActivitys(t, pkgId, procDefId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		return resList;
	}
	
	/**
	 * 得到指定流程的历ASSIGNMENT列表
	 * @param processId
	 * @param actDefId
	 * @return
	 * @throws BaseException
	 */
	public static List getHistoryAssignment(String processId,String actDefId) throws BaseException{
		// Filters the process's assignment audit records by activity definition id, in the order
		// the audit query returns them. A null or blank actDefId keeps every record.
		List retList = new ArrayList();
		List list = WfUtilities.getAssignmentEventAuditInfo(processId);
		for(int i = 0 ;i<list.size();i++){
			AssignmentEventAuditPersistenceInterface assEvent = (AssignmentEventAuditPersistenceInterface)list.get(i);
			if(actDefId != null && !actDefId.trim().equals("")){
				String h_actDefId = assEvent.getActivityDefinitionId();
				if(!actDefId.equals(h_actDefId)) continue;
			}
			retList.add(assEvent);
		}
		return retList;
	}
	/**
	 * 获取某个环节的历史处理人员
	 * @param processId
	 * @param activityId
	 * @param actDefId
	 * @return
	 * @throws BaseException
	 */
	public static String getHistoryParty(String processId,String activityId,String actDefId) throws BaseException{
		// Walks back from the given activity instance along the recorded previous-activity links
		// until it reaches an instance of definition actDefId. It then returns the
		// previous-resource key stored on the event directly after that instance. For a chain
		// A(def X) then B then C, starting at C with X: C's predecessor B is not X, so the walk
		// moves to B; B's predecessor A is X, so B's previous-resource key is returned. The method
		// returns null when the chain ends or a predecessor is missing from the list.
		List list = WfUtilities.getActivtyEventAuditInfo(processId);
		ActivityEventAuditPersistenceInterface actEvent = getActivityEvent(list, activityId);
		String result = null;
		while(result == null){
			if(actEvent==null || UtilValidate.isEmpty(actEvent.getPreActivityId())){ return null;}
			ActivityEventAuditPersistenceInterface preActEvent = getActivityEvent(list,actEvent.getPreActivityId());
			if(preActEvent==null) return null;
			String h_actDefId = preActEvent.getActivityDefinitionId();
			if(actDefId.equals(h_actDefId)){
				result = actEvent.getPreResKey();
			}else{
				actEvent = preActEvent;
			}
		}
		return result;
	}
	
	
	private static ActivityEventAuditPersistenceInterface getActivityEvent(List eventList,String activityId){
		// Linear search by current activity instance id; the first match wins, and the method
		// returns null when there is none.
		for(int i = 0;i<eventList.size();i++){
			ActivityEventAuditPersistenceInterface actEvent = (ActivityEventAuditPersistenceInterface)eventList.get(i);
			if(actEvent.getCurActivityId().equals(activityId)){
				return actEvent;
			}
		}
		return null;
	}
	
	
	
	
	public static WFTask.SelParty getHistoryResourceUsers(String processId,String actDefId) throws BaseException{
		// Collects every HUMAN assignee recorded for the activity definition, or for all
		// definitions when actDefId is blank, adding each login name with its display name.
		// Assignments of other resource types are ignored.
		WFTask.SelParty sp = new WFTask.SelParty();
		List list = getHistoryAssignment(processId,actDefId);
		for(int i = 0 ;i<list.size();i++){
			AssignmentEventAuditPersistenceInterface ass = (AssignmentEventAuditPersistenceInterface)list.get(i);
			if("HUMAN".equals(ass.getNewType())){
				String username = ass.getNewResourceUsername();
				String userdisname = ass.getNewResourceName();
				sp.addParty(username,userdisname);
			}
		}
		return sp;
	}
	
	public static boolean isHistoryActivity(String processId,String actDefId) throws BaseException{
		// True as soon as any assignment audit record of the process belongs to actDefId, meaning
		// that activity has been assigned at least once. actDefId must not be null.
		List list = WfUtilities.getAssignmentEventAuditInfo(processId);
		for(int i = 0 ;i<list.size();i++){
			AssignmentEventAuditPersistenceInterface assEvent = (AssignmentEventAuditPersistenceInterface)list.get(i);
			String h_actDefId = assEvent.getActivityDefinitionId();
			if(actDefId.equals(h_actDefId)) return true;
		}
		return false;
	}

	
	public static Map EndTaskInfoToMap(EndTaskInfoInterface ti){
		// Row for a finished process: only process-level "sys" keys, with the start and last-state
		// times as strings, and no activity, assignment or URL entries.
		Map mapRow = new HashMap();
		mapRow.put("sysFormId", ti.getFormId());
		mapRow.put("sysProcessId", ti.getProcessId());
		mapRow.put("sysProcessName", ti.getProcessName());
		mapRow.put("sysProcessReserveTypeId", ti.getProcessReserveTypeId());
		mapRow.put("sysProcessType", ti.getProcessType());
		mapRow.put("sysProcCurrentState", ti.getProCurrentState());
		mapRow.put("sysProcDefinitionId", ti.getProDefinitionId());
		mapRow.put("sysProcDescription", ti.getProDescription());
		mapRow.put("sysResourceReqId", ti.getResourceReqId());
		mapRow.put("sysResourceReqName", ti.getResourceReqName());
		mapRow.put("sysSourceReferenceId", ti.getSourceReferenceId());
		mapRow.put("sysProcStartedTime", UtilDateTime.getTimeStr(ti.getProStartedTime()));
		mapRow.put("sysLastStateTime", UtilDateTime.getTimeStr(ti.getLastStateTime()));
		return mapRow;
	}
	
	
	
	/**
     * 为任务表单简单字段取值（不能取子表字段）
     * @param formId
     * @param dataId
     * @param processType
     * @param appData
     */
    public static void getReserveData(String formId,String dataId,String processType,Map appData) {
    	// Fills appData with one entry per reserve field configured for the process type, read
    	// from the record's cached reserve data. String values are copied, select values are
    	// rendered as HTML, and special, unknown or absent values become "", so every configured
    	// field id ends up as a key. A blank formId, a record that cannot be loaded, or an empty
    	// field list leaves appData unchanged.
    	if(UtilValidate.isEmpty(formId)){
			return;
		}
		Map reserveData;
		try {
			reserveData = WFClientUtils.getReserveDataFromCache(formId, dataId);
		} catch (FormNotFound e) {
			CommonsDebug.logError("没有找到表单",module);
			return;
		}
		// Always looked up as a process type, so the per-process fallback inside
		// getReserveFieldsList never applies here.
		List reserveList = WFClientUtils.getReserveFieldsList(processType, true);
		if(reserveList == null || reserveList.isEmpty()) return ;
		int len = reserveList.size();
		for(int k =0; k < len ;k++){
			Map rp = (Map)reserveList.get(k);
			// Each configured entry names its column under "field-id". The stored reserve data
			// maps that id to a map holding "type" and "value".
			String reserveKey = (String)rp.get("field-id");	
			Map reserveValue = (Map)reserveData.get(reserveKey);
			if(reserveValue != null){
	    		String dataType = (String)reserveValue.get("type");
	    		if("String".equals(dataType)){
	    			appData.put(reserveKey, reserveValue.get("value"));
	    		}else if("SelectFieldDataBean".equals(dataType)){
	    			appData.put(reserveKey, getSelFieldHtml((List)reserveValue.get("value")));
	    		}else if("SpecialDataBean".equals(dataType)){
	    			appData.put(reserveKey, "");
	    		}else{
	    			appData.put(reserveKey, "");
	    		}
			}else{
				appData.put(reserveKey, "");
			}
		}
    }
    
     /** 
     * 将业务表单保存的选择字段内容信息，重新转换为选择字段对应的html
     * @param selField 业务表单保存的选择字段内容信息
     * @return
     */
    private static String getSelFieldHtml(List selField){
		String result = "";
		// A null or empty selection renders as "" without calling the HTML helper.
		if( selField == null ||selField.isEmpty()){
			return result;
		}
		result = UtilFormData.selectDataToHtml(null, selField, null);
		return result;
	}
    
    /**
	 * 自动完成流程中的环节
	 * @param actId 环节ID
	 * @param processId 环节所属的流程ID
	 * @param result 环节执行完毕时需要设置的流程变量 
	 * @throws BaseException
	 */
	public void completeAutoActivity(String actId, String processId, Map result)throws BaseException {
		// Runs autoCompleteActivity in a new transaction: commit on success, rollback with the
		// cause on a RootException, and release in finally on every path.
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			autoCompleteActivity(t, actId, processId, result);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally{
			WfUtilities.releaseTransaction(t);
		}

	}

	/**
	 * 利用事务，自动完成流程中的环节
	 * @param t    事务
	 * @param actId 环节ID
	 * @param processId 环节所属的流程ID
	 * @param result 环节执行完毕时需要设置的流程变量 
	 * @throws BaseException
	 */
	public void autoCompleteActivity(WfTransaction t, String actId, String processId, Map result)throws BaseException {
		// Connects to the engine as SYSTEM within t and takes the SYSTEM resource's work item for
		// this activity instance. It then writes result into the process context when result is
		// non-empty, accepts the item if it is not accepted yet, and completes it. The variables
		// are set before complete() is called, in the same transaction. Every exception is wrapped
		// in BaseException.
		WfConnection sConn = null;
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(t,"SYSTEM","noneed",WFClientExtend.engineName,null);
			WfResource ret = sConn.getResourceObject("SYSTEM","SYSTEM");    
            WfAssignment a = ret.get_sequence_work_item(t, actId, processId);           	
            //设置流程变量
            if(result != null &&!result.isEmpty()){                       		
            	// Only looked up when there are variables to set; a null or empty result skips the
            	// process lookup entirely.
            	WfProcess p = WFClientExtend.newInstance().getProcess(t, processId, "SYSTEM");
            	p.set_process_context(t, result);            	
            }           
            //若环节尚未接收，将自动接收它
            if(!a.get_accepted_status(t)){
            	a.set_accepted_status(t, true);
            }
            a.complete(t);          
        }catch(Exception e){ 
            throw new BaseException(e);
        }finally{
            // Disconnects in finally even when completion failed; an error while disconnecting is
            // only printed, so it cannot replace the BaseException already being thrown.
            try {            
                if(sConn != null){
                    sConn.disconnect(t);
                }
            }catch (Exception e) {               
                e.printStackTrace();
            }
           
        }

	}
	
	/**
     * 为完成表单简单字段取值（不能取子表字段）
     * @param formId
     * @param dataId
     * @param processType
     * @param appData
     */
    public static void getFinashReserverData(String formId,String dataId,String processType,Map appData) {
    	// Same field mapping as getReserveData, but the reserve data is read directly on each
    	// call, bypassing the application cache and leaving it unchanged.
    	if(UtilValidate.isEmpty(formId)){
			return;
		}
		Map reserveData;
		try {
			reserveData = WFClientUtils.getFormReserveData(formId, dataId);
		} catch (FormNotFound e) {
			CommonsDebug.logError("没有表单",module);
			return;
		}
		// As in getReserveData, the field list is looked up by process type only, so the list is
		// empty when processType names no configured type.
		List reserveList = WFClientUtils.getReserveFieldsList(processType, true);
		if(reserveList == null || reserveList.isEmpty()) return ;
		int len = reserveList.size();
		for(int k =0; k < len ;k++){
			Map rp = (Map)reserveList.get(k);
			String reserveKey = (String)rp.get("field-id");	
			Map reserveValue = (Map)reserveData.get(reserveKey);
			if(reserveValue != null){
	    		String dataType = (String)reserveValue.get("type");
	    		if("String".equals(dataType)){
	    			appData.put(reserveKey, reserveValue.get("value"));
	    		}else if("SelectFieldDataBean".equals(dataType)){
	    			appData.put(reserveKey, getSelFieldHtml((List)reserveValue.get("value")));
	    		}else if("SpecialDataBean".equals(dataType)){
	    			appData.put(reserveKey, "");
	    		}else{
	    			appData.put(reserveKey, "");
	    		}
			}else{
				appData.put(reserveKey, "");
			}
		}
    }
    
    
    
}
