package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataLockedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.ActivityInfo;
import net.privatra.workflow.ActivityPartyInfo;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfEventConfig;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataDealInterface;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataLogInterface;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotResume;
import net.privatra.workflow.api.client.wfmodel.CannotSuspend;
import net.privatra.workflow.api.client.wfmodel.NotRunning;
import net.privatra.workflow.api.client.wfmodel.NotSuspended;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.client.wfservice.ConnectFailed;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.eventaudit.ActivityEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ExtendedAttribute;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.ProcessHeader;

public class WFTask {
	public static final String module = WFTask.class.getName();

	public static WFTask newInstance() {
		return new WFTask();
	}

	/**
	 * Get LimitInfo model instance
	 * @param processId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public LimitInfo getProcessLimitInfo(String processId, String userId)
			throws BaseException {
		WfTransaction t = null;
		LimitInfo limitInfo = null;
		
		try {
			// Each overload without a transaction follows this shape: open, delegate, commit. A
			// RootException rolls back and is rethrown wrapped, and release runs in finally on
			// every path.
			t = WfUtilities.createTransaction();
			limitInfo = getProcessLimitInfo(t, processId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return limitInfo;
	}
	
	/**
	 * Get LimitInfo model instance
	 * @param t
	 * @param processId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public LimitInfo getProcessLimitInfo(WfTransaction t, String processId, String userId)
			throws BaseException {
		LimitInfo limitInfo = null;

		LimitAdministration la = LsWf.getInstance().getAdminInterface()
				.getLimitAdministration();
		// The limit session may be absent, and LimitInfo then keeps its Long.MAX_VALUE defaults.
		la.connect(userId);

		LimitAgentSession las = la.getProcessLimitInfo(t, processId);
		limitInfo = new LimitInfo(las);
		return limitInfo;
	}

	/**
	 * Get LimitInfo model instance
	 * @param actId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public LimitInfo getActivityLimitInfo(String actId, String userId)
			throws BaseException {
		WfTransaction t = null;
		LimitInfo limitInfo = null;
		
		try {
			t = WfUtilities.createTransaction();
			limitInfo = getActivityLimitInfo(t, actId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return limitInfo;
	}
	
	/**
	 * Get LimitInfo model instance
	 * @param t
	 * @param actId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public LimitInfo getActivityLimitInfo(WfTransaction t, String actId, String userId)
			throws BaseException {
		LimitInfo limitInfo = null;

		LimitAdministration la = LsWf.getInstance().getAdminInterface()
				.getLimitAdministration();
		la.connect(userId);

		LimitAgentSession las = la.getActivityLimitInfo(t, actId);
		limitInfo = new LimitInfo(las);
		return limitInfo;
	}

	/**
	 * Query user's dealing tasks list 
	 * @param processType	流程模板内部编码
	 * @param processReserveType	流程实例内部编码
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @param readMark	0未读,1已读，其他全部
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * 		dealTime 环节分配时间
	 * @throws BaseException
	 */
	public List queryTaskList(String processType, String processReserveType, String procDefId, String activityDefId, String userId, String readMark) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryTaskList(t, processType, processReserveType, procDefId, activityDefId, userId, readMark);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's dealing tasks list 
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @param readMark	0未读,1已读，其他全部
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * 		dealTime 环节分配时间
	 * @throws BaseException
	 */
	public List queryTaskList(String processType, String processReserveType, String procDefId, String userId, String readMark) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryTaskList(t, processType, processReserveType, procDefId, userId, readMark);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's dealing tasks list 
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * 		dealTime 环节分配时间
	 * @throws BaseException
	 */
	public List queryTaskList(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryTaskList(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's dealing tasks list 
	 * @param t
	 * @param processType
	 * @param processReserveType
	 * @param procDefId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		// A null readMark returns tasks regardless of read state.
		return queryTaskList(t, processType, processReserveType, procDefId, userId, null);
	}
	
	/**
	 * Query user's dealing tasks list 
	 * @param t
	 * @param processType
	 * @param processReserveType
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @param readMark	0未读,1已读 其他全部
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * 		dealTime 环节分配时间
	 * @throws BaseException
	 */
	public List queryTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String userId, String readMark) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getAssignments(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			TaskInfoInterface ti = (TaskInfoInterface) objs.get(i);
			// A null or blank readMark turns the filter off. Otherwise it must equal the string
			// form of the task's mark, so "1" matches a mark of 1.
			if (readMark == null || readMark.trim().equals("") || readMark.equals(String.valueOf(ti.getReadMark()))) {
				Map mapRow = WFClientUtils.TaskInfoToMap(ti);
				// Each row's reserve fields are filled from the form record the task points to.
				WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
				taskList.add(mapRow);
			}		
		}
		
		return taskList;
	}
	
	/**
	 * Query user's dealing tasks list 
	 * @param t
	 * @param processType
	 * @param processReserveType
	 * @param procDefId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String activityDefId, String userId, String readMark) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getAssignments(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			TaskInfoInterface ti = (TaskInfoInterface) objs.get(i);
			// An empty activityDefId turns this filter off. Otherwise the definition id must match
			// exactly, and only then is readMark checked.
			if (!UtilValidate.isNotEmpty(activityDefId) || activityDefId.equals(ti.getActDefinitionId())) {
				if (readMark == null || readMark.trim().equals("") || readMark.equals(String.valueOf(ti.getReadMark()))) {
					Map mapRow = WFClientUtils.TaskInfoToMap(ti);
					WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
					taskList.add(mapRow);
				}
			}
		}
		
		return taskList;
	}
	
	/**
	 * Query user's had finished processes in create status 
	 * @param processType
	 * @param processReserveType
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getFinashReserverData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getFinashReserverData方法的描述。
	 * 		endTime 流程结束时间
	 * 		activityId 终止环节
	 * 		activityPartyName 用户名称
	 * 		activityName 终止环节名称
	 * @return
	 * @throws BaseException
	 */
	public List queryCreateFinishTask(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryCreateFinishTask(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's had finished processes in create status 
	 * @param processType
	 * @param processReserveType
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getFinashReserverData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getFinashReserverData方法的描述。
	 * 		endTime 流程结束时间
	 * 		activityId 终止环节
	 * 		activityPartyName 用户名称
	 * 		activityName 终止环节名称
	 * @return
	 * @throws BaseException
	 */
	public List queryCreateFinishTask(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getCreateProceesEndTask(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			EndTaskInfoInterface ti = (EndTaskInfoInterface) objs.get(i);
			Map mapRow = WFClientUtils.EndTaskInfoToMap(ti);
			WFClientUtils.getFinashReserverData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			taskList.add(mapRow);
		}
		
		return taskList;
	}
	
	/**
	 * Query user's finished tasks list in involved status 
	 * @param processType
	 * @param processReserveType
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityId 环节定义名称
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getFinashReserverData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getFinashReserverData方法的描述。
	 * 		endTime 流程结束时间
	 * 		dealTime 用户处理时间
	 * 		activityName 终止环节名称
	 * 		activityPartyName 用户名称
	 * @return
	 * @throws BaseException
	 */
	public List queryFinishTask(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryFinishTask(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's finished tasks list in involved status 
	 * @param processType
	 * @param processReserveType
	 * @param procDefId 传入null时不进行此项过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityId 环节定义名称
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getFinashReserverData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getFinashReserverData方法的描述。
	 * 		endTime 流程结束时间
	 * 		dealTime 用户处理时间
	 * 		activityName 终止环节名称
	 * 		activityPartyName 用户名称
	 * @return
	 * @throws BaseException
	 */
	public List queryFinishTask(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getFinishedProceesTask(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			EndTaskInfoInterface ti = (EndTaskInfoInterface) objs.get(i);
			Map mapRow = WFClientUtils.EndTaskInfoToMap(ti);
			WFClientUtils.getFinashReserverData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			taskList.add(mapRow);
		}
		
		return taskList;
	}

	/**
	 * Query user's dealing tasks list of role
	 * @param processType
	 * @param processReserveType
	 * @param procDefId null=不过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * @return
	 * @throws BaseException
	 */
	public List queryRoleTaskList(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryRoleTaskList(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's dealing tasks list of role
	 * @param processType
	 * @param processReserveType
	 * @param procDefId null=不过滤
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		activityInstId 环节实例ID
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		activityId 环节定义名称
	 * 		startTime 流程开始时间
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * @return
	 * @throws BaseException
	 */
	public List queryRoleTaskList(String processType, String processReserveType, String procDefId, String activityDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryRoleTaskList(t, processType, processReserveType, procDefId, activityDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's dealing tasks list of role
	 * @param procDefId null=不过滤
	 * @param processType
	 * @param processReserveType
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryRoleTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getRoleAssignments(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			TaskInfoInterface ti = (TaskInfoInterface) objs.get(i);
			Map mapRow = WFClientUtils.TaskInfoToMap(ti);
			WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			taskList.add(mapRow);
		}
		
		return taskList;
	}
	
	/**
	 * Query user's dealing tasks list of role
	 * @param procDefId null=不过滤
	 * @param processType
	 * @param processReserveType
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryRoleTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String activityDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getRoleAssignments(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			TaskInfoInterface ti = (TaskInfoInterface) objs.get(i);
			// An empty activityDefId keeps every role task. Otherwise only tasks of that
			// definition id are kept.
			if (!UtilValidate.isNotEmpty(activityDefId) || activityDefId.equals(ti.getActDefinitionId())) {
				Map mapRow = WFClientUtils.TaskInfoToMap(ti);
				WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
				taskList.add(mapRow);
			}
		}
		
		return taskList;
	}
	
	/**
	 * Query getUseActivitys activity
	 * @param procDefId 传入null时不进行此项过滤
	 * @param processType
	 * @param processReserveType
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryYiBanTaskList(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryYiBanTaskList(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query getUseActivitys activity
	 * @param procDefId 传入null时不进行此项过滤
	 * @param processType
	 * @param processReserveType
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryYiBanTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getUseActivitys(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			ResActTaskInfoInterface ti = (ResActTaskInfoInterface) objs.get(i);
			Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
			WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			taskList.add(mapRow);
		}
		
		return taskList;
	}
	
	/**
	 * Query user's get responsed ritual tasks list
	 * @param procDefId 传入null时不进行此项过滤
	 * @param processType
	 * @param processReserveType
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public List queryResTaskList(String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		WfTransaction t = null;
		List list = null;
		
		try {
			t = WfUtilities.createTransaction();
			list = queryResTaskList(t, processType, processReserveType, procDefId, userId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return list;
	}
	
	/**
	 * Query user's get responsed ritual tasks list
	 * @param procDefId 传入null时不进行此项过滤
	 * @param processType
	 * @param userId
	 * @return 返回的Map里面包含的内容：
	 * 		ProcessId 流程实例ID
	 * 		ProcessType	流程模板内部编码
	 * 		ProcessReserveType	流程实例内部编码
	 * 		readMark 已读标志，未读时为null，已读时为值
	 * 		Spare1-Spare4 4个保留字段，保存了表单的一部分字段内容，必须调用WFClientUtils.getReserveData(formId, dataId, Map)填入内容，关于字段内容请参见WFClientUtils.getReserveData方法的描述。
	 * 		startTime 流程开始时间
	 * 		activityId 环节定义名称
	 * @return
	 * @throws BaseException
	 */
	public List queryResTaskList(WfTransaction t, String processType, String processReserveType, String procDefId, String userId) throws BaseException {
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t, userId).getResActivitys(t, processType, processReserveType, procDefId);
		for (int i = 0; i < objs.size(); i++) {
			ResActTaskInfoInterface ti = (ResActTaskInfoInterface) objs.get(i);
			Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
			WFClientUtils.getReserveData(ti.getFormId(), ti.getSourceReferenceId(), ti.getProcessType(), mapRow);
			taskList.add(mapRow);
		}
		
		return taskList;
	}

	/**
	 * Forward task 
	 * 
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void send(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * Forward task 
	 * 
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData	是否保存数据
	 * @throws BaseException
	 */
	public void send(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, saveData);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * A null form, or a null or empty data id, counts as new. That makes updateFormData insert
	 * rather than update.
	 */
	private boolean isNewDoc(FormData formData){
		if(formData == null) return true;
		String dataid = formData.getDataId();
		if(dataid == null || "".equals(dataid)) return true;
		return false;
	}
	
	/**
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void send(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType) throws BaseException {
		send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, true, null);
	}
	
	/**
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData	是否保存数据
	 * @throws BaseException
	 */
	public void send(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData) throws BaseException {
		send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, saveData, null);
	}
	
	/**
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param other	补充的上下文内容
	 * @throws BaseException
	 */
	public void send(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, java.util.Map other) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, true, other);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData
	 * @param other	补充的上下文内容
	 * @throws BaseException
	 */
	public void send(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData, java.util.Map other) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			send(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, saveData, other);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData
	 * @param other	补充的上下文内容
	 * @throws BaseException
	 */
	public void send(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData, java.util.Map other) throws BaseException {
		// A named next activity must come with a display name. Without a next activity, no name is
		// required.
		if (nextActDefId != null && !nextActDefId.trim().equals("")) {
			if (nextActDefName == null || nextActDefName.trim().equals(""))
				throw new BaseException("没有指定下一环节显示名称！");
		}

		// 2 is the option type reported to data listeners when an existing record is updated.
		// updateFormData returns 0 instead when it inserts a record.
		int optionType = WFAppDataDealInterface.UPDATE;
		Map varMap = null;
		// varMap is removed from other before other is copied into the context. It feeds the
		// expression calculation only and never reaches the process context. The caller's map
		// loses this entry.
		if (other != null && other.get("varMap") != null) {
			varMap = (Map) other.remove("varMap");
		}
		boolean change = WFClientUtils.appendExpressionCalculate(procDefId, actDefId, formData, varMap);
		// When saving was not asked for and the expression calculation changed nothing, no record
		// is written and only the edit lock is released. A change from the calculation forces a
		// write even when saveData is false.
		if (!saveData && !change) {
			try {	
				FormDataManagerFactory.getFormDataManager().unlockData(t, formData, userId);
			} catch (Exception e1) {
				throw new BaseException(e1);
			}
		} else {
			optionType = updateFormData(t, formData, userId, optionType);
		}
		
		// 处理上下文后需要将formData再修正一下
		formData = WFClientUtils.getFormData(formData.getFormId(), formData.getDataId());
		// Reserve data of the re-read record is cached under form id and data id. The entry is
		// removed again if the send fails.
		WFClientUtils.putFormDataToCache(formData.getFormId(), formData.getDataId(), formData.getReserveData());
		
		Map context = new HashMap();

		// The caller's entries go in first, so the fixed keys put below replace any same-named
		// entries from other.
		if(other != null) context.putAll(other);
		context.put("sourceReferenceId", formData.getDataId());
		context.put("formId", formData.getFormId());

		if(nextActDefId != null && !"".equals(nextActDefId)) {
			context.put("nextActivityName", nextActDefId);
		}
		if(nextActPartyName != null && !nextActPartyName.isEmpty()) {
			context.put("nextActivityPartyName", nextActPartyName.getPartyId());
			context.put("nextActivityPartyDisName", nextActPartyName.getPartyName());
		}
		context.put("previousActivity", actDefId);
		context.put("previousActivityName", actDisName);
		context.put("previousResource", userId);
		context.put("previousResourceName", userName);

		WfConnection sConn = null;

		try {

			sConn = LsWf.getInstance().getSharkConnection();
			// The connection is bound to t and the user, and every engine call below runs in the
			// same t.
			sConn.connect(t, userId, "noneed", WFClientExtend.engineName, null);

			WfAssignment a = WFClientExtend.newInstance().getAssignment(t, sConn, actId, processId);
			Map declareParameters = a.activity(t).container(t).get_formal_parameters();
			WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
			
			WfProcess p = WFClientExtend.newInstance().getProcess(t, processId, userId);
			// Both values are read before this assignment completes. A leftPartyNums of 1
			// therefore counts this assignment itself.
			boolean isMulti = a.activity(t).isMulti();
			int leftPartyNums = a.activity(t).how_many_assignment(t);
			Map oldContext = p.process_context(t);
			List backtoTargetActId = (List) oldContext.get("backtoTargetActId");
			if (backtoTargetActId == null)
				backtoTargetActId = new ArrayList(0);
			String preActDefId = null;
			// Return routing is considered only when the process holds pending return targets and
			// this is the last open assignment of the activity. That means a single-party
			// activity, or a multi-party one with at most one assignment left. Earlier parties of
			// a multi-party activity complete normally and leave the return list untouched.
			if (!backtoTargetActId.isEmpty() && 
					( (!isMulti) || (isMulti && leftPartyNums <= 1 ) ) ) {
				// Routing back happens only when the caller named neither a next activity nor next
				// parties. An explicit choice takes precedence over the return list, and the else
				// branch below only clears this activity from the list.
				if ( ( nextActDefId == null || nextActDefId.trim().equals("") ) 
						&& ( nextActPartyName == null || nextActPartyName.isEmpty() ) ) {
					// 如果在回退列表中则按照回退的目标发送，否则按照正常情况发送。
					if (backtoTargetActId.contains(actId)) {
						// The previous activity and resource come from the current task record.
						// getTaskInfo reads it in a transaction of its own, not in t.
						TaskInfoInterface task = getTaskInfo(processId, actId, userId);
						preActDefId = task.getPreviousActivity();
						String preActPartyId = task.getPreviousResource();
						String preActPartyName = task.getPreviousResourceName();
					
							List partyIdL = new ArrayList(1);
							List partyNameL = new ArrayList(1);
							partyIdL.add(preActPartyId);
							partyNameL.add(preActPartyName);
							
							// These replace the next-activity entries put into the context above,
							// so the engine is sent to the previous activity and its previous
							// resource. Each party value is a one-element list, the same list form
							// SelParty supplies.
							context.put("nextActivityName", preActDefId);
							context.put("nextActivityPartyName", partyIdL);
							context.put("nextActivityPartyDisName", partyNameL);
							
							// 使得后续能够进行少量的判断
							nextActDefId = preActDefId;
							nextActPartyName = new SelParty();
							nextActPartyName.partyId = partyIdL;
							nextActPartyName.partyName = partyNameL;
						
						if ( (!isMulti) || (isMulti && leftPartyNums <= 1 ) ) 
							backtoTargetActId.remove(actId);
						// The shortened return list reaches the process only through the context
						// set on the activity before completion.
						context.put("backtoTargetActId", backtoTargetActId);
					} else
						preActDefId = null;
				} else {
					if (backtoTargetActId.contains(actId)) {
						if ( (isMulti && leftPartyNums <= 1 ) || (!isMulti) ) {
							backtoTargetActId.remove(actId);
							context.put("backtoTargetActId", backtoTargetActId);
						}
					}
				}
			}

			// Listener failures, Errors included, are logged and dropped, so a failing app-data or
			// log listener never stops the task from completing. Data listeners run only when form
			// data was actually written.
			try {
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				if(saveData || change){
					startAppDataEvent(t, sendEvent, formData, procDefId, actDefId, processId, actId, userId, operateType, optionType);
				}
				startAppDataLogEvent(t, sendEvent, formData, procDefId, actDefId, actDisName, processId, actId, nextActDefId, nextActDefName,
						nextActPartyName, userId, userName, operateType);
			} catch (Throwable e) {
				CommonsDebug.logError(e, module);
			}

			// The context has to be on the activity before complete, so the engine sees the next
			// activity and parties chosen above.
			a.activity(t).set_process_context(t, context);

			// An assignment not yet accepted is accepted here, so a send also works on tasks the
			// user has not explicitly accepted.
			if (!a.get_accepted_status(t)) {
				a.set_accepted_status(t, true);
			}
			
			// preActDefId is non-null only when return routing fired, and then it takes precedence
			// over anything else. Otherwise a given nextActDefId selects the target and null falls
			// back to the no-argument complete.
			if (preActDefId == null) {
				if (nextActDefId != null) {
					a.complete(t, nextActDefId);
				} else {
					a.complete(t);
				}
			} else {
				a.complete(t, preActDefId);
			}
		} catch (Exception e) {
			// Drops the cache entry written before the engine calls, so a failed send leaves no
			// cached reserve data for this record.
			WFClientUtils.removeDataFormCache(formData.getFormId(), formData.getDataId());
			throw new BaseException(e);
		} finally {
			// Disconnect failures are only printed. They never replace the result or the exception
			// of the send.
			try {
				if (sConn != null) {
					sConn.disconnect(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Jump send method
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void jumpSend(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * Jump send method
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param saveData save Data
	 * @param operateType
	 * @throws BaseException
	 */
	public void jumpSend(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, boolean saveData, String operateType) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, saveData, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * Jump send method
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param saveData
	 * @param operateType
	 * @throws BaseException
	 */
	public void jumpSend(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, boolean saveData, String operateType) throws BaseException {
		jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, saveData, null);
	}
	
	/**
	 * Jump send method
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void jumpSend(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType) throws BaseException {
		jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, true, null);
	}

	/**
	 * Jump send method
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param other	补充的上下文内容
	 * @throws BaseException
	 */
	public void jumpSend(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, java.util.Map other) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, true, other);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Jump send method
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param other	补充的上下文内容
	 * @throws BaseException
	 */
	public void jumpSend(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData, java.util.Map other) throws BaseException {
		// A jump always needs a target activity id and a display name. Parties may be omitted only
		// for an activity this process already ran, in which case the users who handled it before
		// are reused.
		if (nextActDefId != null && !nextActDefId.trim().equals("")) {
			if (nextActDefName == null || nextActDefName.trim().equals(""))
				throw new BaseException("没有指定下一环节显示名称！");
			boolean isHistoryAct = WFClientUtils.isHistoryActivity(processId, nextActDefId);
			if (!isHistoryAct) {
				if (nextActPartyName == null || nextActPartyName.isEmpty())
					throw new BaseException("没有指定下一环节参与者！");
			} else if (nextActPartyName == null || nextActPartyName.isEmpty())
				nextActPartyName = WFClientUtils.getHistoryResourceUsers(processId, nextActDefId);
		} else
			throw new BaseException("没有指定下一环节ID！");
		
		int optionType = WFAppDataDealInterface.UPDATE;
		// Only with saveData is the form written and are listeners fired. Otherwise only the lock
		// is released and no listener runs, not even the log listeners.
		if(saveData){
			Map varMap = null;
			if (other != null && other.get("varMap") != null) {
				varMap = (Map) other.remove("varMap");
			}
			// The change flag of the calculation is not used here, because saveData alone decides
			// whether the form is written.
			WFClientUtils.appendExpressionCalculate(procDefId, actDefId, formData, varMap);
			optionType = updateFormData(t, formData, userId, optionType);
			try {
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				startAppDataEvent(t, sendEvent, formData, procDefId, actDefId, processId, actId, userId, operateType, optionType);
				startAppDataLogEvent(t, sendEvent, formData, procDefId, actDefId, actDisName, processId, actId, nextActDefId, nextActDefName,
						nextActPartyName, userId, userName, operateType);
			} catch (Throwable e) {
				CommonsDebug.logError(e, module);
			}
		}else{
			try {
				FormDataManagerFactory.getFormDataManager().unlockData(t, formData, userId);
			} catch (Exception e1) {
				throw new BaseException(e1);
			}
		}
		
		// 处理上下文后需要将formData再修正一下
		formData = WFClientUtils.getFormData(formData.getFormId(), formData.getDataId());
		WFClientUtils.putFormDataToCache(formData.getFormId(), formData.getDataId(), formData.getReserveData());
		
		Map context = new HashMap();
		String backMode = null;
		if(other != null){
			context.putAll(other);
			// backMode travels in other and is also copied into the context along with the rest of
			// other.
			backMode = (String) other.get("backMode");
		}
		context.put("sourceReferenceId", formData.getDataId());
		context.put("formId", formData.getFormId());
		
		context.put("nextActivityName", nextActDefId);
		
		// nextActPartyName cannot be null here, because the checks at the top either throw or fill
		// it.
		List partyIds = nextActPartyName.getPartyId();
		List partyNames = nextActPartyName.getPartyName();
		
		context.put("nextActivityPartyName", partyIds);
		context.put("nextActivityPartyDisName", partyNames);
		context.put("previousActivity", actDefId);
		context.put("previousActivityName", actDisName);
		context.put("previousResource", userId);
		context.put("previousResourceName", userName);

		WfConnection sConn = null;
		
		try {
			
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(t, userId, null, WFClientExtend.engineName, null);
			
			WfAssignment a = WFClientExtend.newInstance().getAssignment(t, sConn, actId, processId);
			Map declareParameters = a.activity(t).container(t).get_formal_parameters();
			WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
			
			WfProcess p = WFClientExtend.newInstance().getProcess(t, processId, userId);
			Map oldContext = p.process_context(t);
			List backtoTargetActId = (List) oldContext.get("backtoTargetActId");
			if (backtoTargetActId == null)
				backtoTargetActId = new ArrayList(0);
			boolean isMulti = a.activity(t).isMulti();
			int leftPartyNums = a.activity(t).how_many_assignment(t);
			// This is the same last-party rule as in send. A return target is cleared only for a
			// single-party activity or for the last open assignment of a multi-party one.
			if (backtoTargetActId.contains(actId)) {
				if ((isMulti && leftPartyNums <= 1 ) || (!isMulti) ) {
					backtoTargetActId.remove(actId);
					context.put("backtoTargetActId", backtoTargetActId);
				}
			}
			
			a.activity(t).set_process_context(t, context);
			
			if (!a.get_accepted_status(t)) {
				a.set_accepted_status(t, true);
			}
			
			a.complete(t, nextActDefId);
			// backMode "1" marks a jump meant to be returned from. After completion, every
			// activity the audit trail shows as entered from actId is added once to
			// backtoTargetActId. A plain send from one of those activities is then routed to its
			// previous activity by the return logic in send.
			if("1".equals(backMode)){
				Map newContext = new HashMap();
				List actEvents = WfUtilities.getActivtyEventAuditInfo(processId);
				for(int i=0; i<actEvents.size(); i++){
					ActivityEventAuditPersistenceInterface temp = (ActivityEventAuditPersistenceInterface)actEvents.get(i);
					if(temp.getPreActivityId() != null && 
							temp.getPreActivityId().equals(actId) &&
							!backtoTargetActId.contains(temp.getActivityId())){
						backtoTargetActId.add(temp.getActivityId());
					}
				}
				newContext.put("backtoTargetActId", backtoTargetActId);
				// The audit trail is read only after complete. The context written here holds just
				// the backtoTargetActId key.
				p.set_process_context(t, newContext);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null) {
					sConn.disconnect(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 收回功能方法
	 * @param t
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData
	 * @param other
	 * @throws BaseException
	 */
	@SuppressWarnings("unchecked")
	public void retract(WfTransaction t, String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData, java.util.Map other) throws BaseException {
		EngineAdminModel model = new EngineAdminModel(userId); 
		
		String curActUserId = null;
		String curActUserName = null;
		
		// Retraction is allowed when no earlier party is known for the target, when no target
		// parties are given, or when the given parties include that earlier party. In any other
		// case the cache entry is dropped and the call is refused.
		String historyUser = WFClientUtils.getHistoryParty(processId, actId, nextActDefId);
		if (historyUser == null || "".equals(historyUser.trim()) || 
				nextActPartyName == null || nextActPartyName.getPartyId() == null || 
				nextActPartyName.getPartyId().contains(historyUser)) {
			
			try {
				List list = model.getWfAssignments(processId, actId);
				if (list == null || list.isEmpty())
					throw new RuntimeException("没有获取到当前环节参与者，可能传入的流程实例ID[" + processId + "]或者环节实例ID[" + actId + "]错误");
				// Only the first current assignment is used. The jump below runs as that holder,
				// and the userId argument only builds the admin model.
				Map map = (Map) list.get(0);
				curActUserId = (String) map.get("resKey");
				curActUserName = (String) map.get("userName");
			} catch (BaseException e) {
				throw new RuntimeException("执行回收操作错误！", e);
			} catch (NotConnected e) {
				throw new RuntimeException("执行回收操作错误,没有连接到引擎！", e);
			}
		} else {
			WFClientUtils.removeDataFormCache(formData.getFormId(), formData.getDataId());
			throw new RuntimeException("此任务并非目标用户所发送的，无法收回！");
		}
		
		// The caller's userId and userName are replaced by the current holder's. Log events and
		// the previousResource context entries therefore name that holder.
		jumpSend(t, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, curActUserId, curActUserName, operateType, saveData, other);
	}
	

	/**
	 * 收回功能方法
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param actDisName
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param formData
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @param saveData
	 * @param other
	 * @throws BaseException
	 */
	public void retract(String procDefId, String actDefId, String processId, String actId, String actDisName, String nextActDefId, String nextActDefName, 
			SelParty nextActPartyName, FormData formData, String userId, String userName, String operateType, boolean saveData, java.util.Map other) throws BaseException {
		WfTransaction transaction = null;
		
		try {
			transaction = WfUtilities.createTransaction();
			retract(transaction, procDefId, actDefId, processId, actId, actDisName, nextActDefId, nextActDefName, nextActPartyName, formData, userId, userName, operateType, saveData, other);
			WfUtilities.commitTransaction(transaction);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(transaction, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(transaction);
		}
	}
	

	/**
	 * Check the activity can mulity operate or not
	 * @param processId
	 * @param activityId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public boolean isMulti(String processId, String activityId, String userId) throws BaseException {
		WfConnection sConn = null;
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			// Connects without a transaction. Disconnect errors are only printed.
			sConn.connect(userId, null, WFClientExtend.engineName, null);
			WfAssignment assignment = sConn.getResourceObject().get_sequence_work_item(activityId, processId);
			return assignment.activity().isMulti();
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null)
					sConn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * getting the activity party number
	 * @param processId
	 * @param activityId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public int howManyAssignment(String processId, String activityId, String userId) throws BaseException {
		WfConnection sConn = null;
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);
			WfAssignment assignment = sConn.getResourceObject().get_sequence_work_item(activityId, processId);
			return assignment.activity().how_many_assignment();
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null)
					sConn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Assign method
	 * @param userId
	 * @param userType
	 * @param userName
	 * @param formData
	 * @param processId
	 * @param activityId
	 * @param newUserId
	 * @param newUserName
	 * @param operateType
	 * @return
	 * @throws BaseException
	 */
	public WfAssignment assign(String userId, String userType, String userName, FormData formData,
			String processId, String activityId, String newUserId,
			String newUserName, String operateType) throws BaseException {
		WfTransaction t = null;
		WfAssignment a = null;
		
		try {
			t = WfUtilities.createTransaction();
			a = assign(t, userId, userType, userName, formData, processId, activityId, newUserId, newUserName, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		
		return a;
	}

	/**
	 * Assign method
	 * @param t
	 * @param userId
	 * @param userType
	 * @param userName
	 * @param formData
	 * @param processId
	 * @param activityId
	 * @param newUserId
	 * @param newUserName
	 * @param operateType
	 * @return
	 * @throws BaseException
	 */
	public WfAssignment assign(WfTransaction t, String userId, String userType, String userName,
			FormData formData, String processId, String activityId,
			String newUserId, String newUserName, String operateType)
			throws BaseException {
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface()
				.getExecutionAdministration();
		
		try {
			ea.connect(t, userId, "noneed", WFClientExtend.engineName, null);
			
			WfResource newResource = ea.getResource(t, newUserId);
			// userId serves both as the caller and as the resource key, so this is the caller's
			// own assignment that gets moved.
			WfAssignment assignment = ea.getAssignment(t, userId, processId,
					activityId, userId, userType);
			assignment.set_assignee(t, newResource);
			
			// The edit lock held by userId is released once the task has moved to the new
			// resource.
			FormDataManagerFactory.getFormDataManager().unlockData(t, formData, userId);

			try {
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				// Log listeners receive the old and new user names in eventData. A failing
				// listener is printed and the remaining ones still run.
				List logConfig = sendEvent.getLogAction(null);
				if (logConfig != null && !logConfig.isEmpty()) {
					String actDefId = assignment.activity().activity_definition_id(t);
					String procDefId = assignment.activity().container().process_definition_id(t);
					
					Map eventData = new HashMap();
					eventData.put("newUserId", newUserId);
					eventData.put("newUserName", newUserName);
					eventData.put("userName", userName);
					
					for (Iterator temI = logConfig.iterator(); temI.hasNext();) {
						try {
							WFAppDataLogInterface event = (WFAppDataLogInterface) temI.next();
							if (event != null) {
								event.persist(t, procDefId, actDefId, processId, activityId, userId, operateType, formData, eventData);
							}
						} catch (Exception ec) {
							ec.printStackTrace();
						}
					}
				}
			} catch (Throwable e) {
				CommonsDebug.logError(e, module);
			}
			
			return assignment;
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (ea != null)
					ea.disconnect(t);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Delegate method
	 * @param userId	被代理人，即原始人
	 * @param processId
	 * @param activityId
	 * @param resKey
	 * @param resType
	 * @return
	 * @throws BaseException
	 */
	public WfAssignment delegate(String userId, String processId,
			String activityId, String resKey, String resType)
			throws BaseException {
		WfTransaction t = null;
		WfAssignment a = null;
		
		try {
			t = WfUtilities.createTransaction();
			a = delegate(t, userId, processId, activityId, resKey, resType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		
		return a;
	}
	
	/**
	 * Delegate method
	 * @param t
	 * @param userId	被代理人，原作者
	 * @param processId
	 * @param activityId
	 * @param resKey
	 * @param resType
	 * @return
	 * @throws BaseException
	 */
	public WfAssignment delegate(WfTransaction t, String userId, String processId,
			String activityId, String resKey, String resType)
			throws BaseException {
		ExecutionAdministration exAdmin = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		try {
			exAdmin.connect(t, userId, "noneed", WFClientExtend.engineName, null);
			
			WfAssignment assignment = exAdmin.getAssignment(t, userId, processId, activityId, resKey, resType);
			WfResource oldResource = assignment.assignee();
			// The old resource key and type are read before delegate(t) is called and are then
			// handed to the new assignment.
			String oldResourceKey = oldResource.resource_key();
			String oldResourceType = oldResource.resource_type();
			// Only assignments whose resource type is not HUMAN can be delegated. A person's own
			// task is refused.
			if ("HUMAN".equals(oldResource.resource_type())) {
				throw new BaseException("参与者类型为人的任务不允许代理！");
			}
			assignment.delegate(t);
			WfActivity activity = assignment.activity();
			// The new HUMAN assignment belongs to userId and carries the old resource key and
			// type. unDelegate reaches the original later through getPreWfAssignment.
			return activity.createAssignment(t, userId, "HUMAN", oldResourceKey, oldResourceType);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (exAdmin != null) {
					exAdmin.disconnect(t);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * undelegate method
	 * @param userId	被代理人，即原始人
	 * @param processId
	 * @param activityId
	 * @throws BaseException
	 */
	public void unDelegate(String userId, String processId, String activityId)
	throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			unDelegate(t, userId, processId, activityId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Undelegate method
	 * @param t
	 * @param userId	被代理人，即原始人
	 * @param processId
	 * @param activityId
	 * @throws BaseException
	 */
	public void unDelegate(WfTransaction t, String userId, String processId, String activityId)
			throws BaseException {
		ExecutionAdministration exAdmin = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		try {
			
			// These asserts only act when assertions are enabled.
			assert processId!=null;
			assert activityId!=null;
			assert userId!=null;
			
			exAdmin.connect(t, userId, "noneed", WFClientExtend.engineName, null);
			
			// This looks up userId's own HUMAN assignment. Its predecessor must exist, and both
			// are reverted, the predecessor first.
			WfAssignment assignment = exAdmin.getAssignment(t, userId, processId, activityId, userId, "HUMAN");
			WfAssignment oldAss = assignment.getPreWfAssignment();
			if (oldAss ==null){
				throw new BaseException("找不到角色任务");
			}
			oldAss.unDelegate(t);
			assignment.unDelegate(t);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (exAdmin != null) {
					exAdmin.disconnect(t);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Get next actives of process
	 * @param processId
	 * @param actDefId
	 * @return
	 * @throws BaseException
	 */
	public List getNextActives(String activityId, String processId, String userId, String actDefId) throws BaseException {
		// activityId is required. Null or empty throws IllegalArgumentException before any
		// connection is opened.
		if (activityId == null || "".equals(activityId))
			throw new IllegalArgumentException("参数不合法");
		WfConnection sConn = null;
		
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);

			WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, activityId, processId);
			WfProcess process = a.activity().container();
			
			return process.get_All_Next_ActInfo(actDefId, userId);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null) {
					sConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get next actives of process
	 * @param activityId
	 * @param processId
	 * @param userId
	 * @param actDefId
	 * @param formData 填报的数据
	 * @return
	 * @throws BaseException
	 */
	public List getNextActives(String activityId, String processId, String userId, String actDefId, FormData formData) throws BaseException {
		if (activityId == null || "".equals(activityId))
			throw new IllegalArgumentException("参数不合法");
		WfConnection sConn = null;
		
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);

			WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, activityId, processId);
			WfProcess process = a.activity().container();
			
			// The context gets the form values only for evaluating the transitions and is not
			// written back here.
			Map context = process.process_context();
			Map declareParameters = process.get_formal_parameters();
			WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
			
			return process.get_All_Next_ActInfo(actDefId, context, userId);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null) {
					sConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get next actives definition of process
	 * @param processId
	 * @param actDefId
	 * @return List<Map<String, Object>>
	 * 		Map返回的数据包含：
	 * 		"activityDefId"	环节内码
	 * 		"activityDefName"	 环节名称
	 * 		"limitTime"		 限制时间
	 * 		"warnTime"		 预警时间
	 * 		"durationUnit" 		限制时间的单位
	 * 		"type" 			环节类型
	 * 		"startMode"		启动模式
	 * 				
	 * @throws BaseException
	 */
	public List getNextActivesDef(String activityId, String processId, String userId, String actDefId) throws BaseException {
		if (activityId == null || "".equals(activityId))
			throw new IllegalArgumentException("参数不合法");
		WfConnection sConn = null;
		
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);

			WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, activityId, processId);
			WfProcess process = a.activity().container();
			List actList = process.get_All_Next_ActDefine(actDefId);
			List retList = new ArrayList();
			for (int i=0; i<actList.size(); i++) {
				Activity act = (Activity)actList.get(i);
				Map m = new HashMap();
				m.put("activityDefId", act.getId());
				m.put("activityDefName", act.toString());
				// 限制时间
				String limitStr = act.get("Limit").toString();
				m.put("limitTime", limitStr);
				// 预警时间
				ExtendedAttributes eas = (ExtendedAttributes)act.get("ExtendedAttributes");
				ExtendedAttribute attr = eas.getExtendedAttribute("warnTime");
				String warnStr = "";
				if (attr != null) {
					warnStr = attr.get("Value").toString();
				}
				m.put("warnTime", warnStr);
				// 限制时间的单位
				ProcessHeader ph = (ProcessHeader)act.getOwnerProcess().get("ProcessHeader");
				// The duration unit comes from the owning process header, so all rows from one
				// process share it.
				String durationStr = ph.get("DurationUnit").toValue().toString();
				m.put("durationUnit", durationStr);
				
				// 环节类型
				m.put("type", new Integer(act.getType()));
				// 启动方式
				m.put("startMode", new Integer(act.getStartMode()));
				retList.add(m);
			}
			return retList;
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null) {
					sConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get next actives definition of process
	 * @param activityId
	 * @param processId
	 * @param userId
	 * @param actDefId
	 * @param formData 填报的数据
	 * @return List<Map<String, Object>>
	 * 		Map返回的数据包含：
	 * 		"activityDefId"	环节内码
	 * 		"activityDefName"	 环节名称
	 * 		"limitTime"		 限制时间
	 * 		"warnTime"		 预警时间
	 * 		"durationUnit" 		限制时间的单位
	 * 		"type" 			环节类型
	 * 		"startMode"		启动模式
	 * 				
	 * @throws BaseException
	 */
	public List getNextActivesDef(String activityId, String processId, String userId, String actDefId, FormData formData) throws BaseException {
		if (activityId == null || "".equals(activityId))
			throw new IllegalArgumentException("参数不合法");
		WfConnection sConn = null;
		
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);

			WfAssignment a = WFClientExtend.newInstance().getAssignment(sConn, activityId, processId);
			WfProcess process = a.activity().container();
			
			// The process context is filled with formData values per the declared parameters, only
			// for choosing next activities. This method does not write it back.
			Map context = process.process_context();
			Map declareParameters = process.get_formal_parameters();
			WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
			
			List actList = process.get_All_Next_ActInfo(actDefId, context, userId);
			List retList = new ArrayList();
			for (int i=0; i<actList.size(); i++) {
				ActivityInfo actInfo = (ActivityInfo)actList.get(i);
				Activity act = actInfo.getActivity();
				Map m = new HashMap();
				m.put("activityDefId", act.getId());
				m.put("activityDefName", act.toString());
				// 限制时间
				String limitStr = act.get("Limit").toString();
				m.put("limitTime", limitStr);
				// 预警时间
				ExtendedAttributes eas = (ExtendedAttributes)act.get("ExtendedAttributes");
				ExtendedAttribute attr = eas.getExtendedAttribute("warnTime");
				String warnStr = "";
				if (attr != null) {
					warnStr = attr.get("Value").toString();
				}
				m.put("warnTime", warnStr);
				// 限制时间的单位
				ProcessHeader ph = (ProcessHeader)act.getOwnerProcess().get("ProcessHeader");
				String durationStr = ph.get("DurationUnit").toValue().toString();
				m.put("durationUnit", durationStr);
				
				// 环节类型
				m.put("type", new Integer(act.getType()));
				// 启动方式
				m.put("startMode", new Integer(act.getStartMode()));
				retList.add(m);
			}
			return retList;
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null) {
					sConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get ActivityInfo
	 * @param actDefId
	 * @param processId
	 * @return
	 * @throws BaseException
	 */
	public ActivityInfo getActivityInfo(String processId, String userId, String actDefId) throws BaseException {
		// actDefId is required. Null or empty throws before connecting.
		if (actDefId == null || "".equals(actDefId))
			throw new IllegalArgumentException("参数不合法");
		WfConnection sConn = null;
		
		try {
			sConn = LsWf.getInstance().getSharkConnection();
			sConn.connect(userId, null, WFClientExtend.engineName, null);
			WfProcess process = WFClientExtend.newInstance().getProcess(processId, userId);
			
			return process.getActivityInfo(actDefId, userId);
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (sConn != null)
					sConn.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Get taskInfo object
	 * @param processId
	 * @param activityId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public TaskInfoInterface getTaskInfo(String processId, String activityId, String userId) throws BaseException {
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		WfTransaction t = null;
		TaskInfoInterface ti = null;
		
		try {
			// Connects before the transaction exists. A disconnect failure is silently ignored.
			ea.connect(userId, null, WFClientExtend.engineName, null);
			
			t = WfUtilities.createTransaction();
			ti = ea.getTaskInfo(t, activityId, processId, null, null);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
			try {
				if (ea != null)
					ea.disconnect();
			} catch (Exception e2) {}
		}
		
		return ti;
	}
	
	/**
	 * Get taskInfo object
	 * @param processId
	 * @param userId
	 * @return
	 * @throws BaseException
	 */
	public TaskInfoInterface getTaskInfo(String processId, String userId) throws BaseException {
		WfProcess process = WFClientExtend.newInstance().getProcess(processId, userId);
		WfActivity[] acts = process.get_active_sequence_step(0);
		// Exactly one active step is expected. A null result or more than one active activity is
		// refused.
		if (acts == null || acts.length > 1)
			throw new BaseException("存在多环节任务,不允许操作!");
		if (acts.length == 0)
			throw new BaseException("没有当前环节任务,不允许操作!");
		
		return getTaskInfo(processId, acts[0].key(), userId);
	}

	/**
	 * Delete End Process
	 * @param processId
	 * @param userId
	 * @param userName
	 * @param formId
	 * @param dataId
	 * @param processType 流程模板内部编码
	 * @param proDefId	流程模板外部编码
	 * @param operateType	操作类型 Such as Delete
	 * @throws BaseException
	 */
	public void deleteEndProcess(String processId, String userId,
			String userName, String formId, String dataId, String processType, String proDefId, String operateType) throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			deleteEndProcess(t, processId, userId, userName, formId, dataId, processType, proDefId, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * Delete end process
	 * @param processId
	 * @param userId
	 * @param userName
	 * @param formId
	 * @param processType 流程模板内部编码
	 * @param proDefId	流程模板外部编码
	 * @param operateType	操作类型 Such as Delete
	 * @throws BaseException
	 */
	public void deleteEndProcess(WfTransaction t, String processId,
			String userId, String userName, String formId, String dataId, String processType, String proDefId, String operateType) throws BaseException {
		assert processId != null;
		
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		
		try {
			ea.connect(t, userId, "noneed", WFClientExtend.engineName, null);
			
			// Form data is deleted only when a form id is given, while the closed process is
			// deleted either way. Listeners receive option type 1 and procDefId, but no activity
			// or form data.
			if(UtilValidate.isNotEmpty(formId)){
				FormDataManagerFactory.getFormDataManager().deleteFormData(formId, dataId, userId, t);
			}
			ea.deleteClosedProcess(t, processId);
			try {
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				List thisConfig = sendEvent.getAppDataAction(processType);
				if(thisConfig != null && !thisConfig.isEmpty()){
					for (Iterator temI = thisConfig.iterator(); temI.hasNext();) {
						try {
							WFAppDataDealInterface event = (WFAppDataDealInterface)temI.next();
							if(event != null){
								event.persist(t, proDefId, null, WFAppDataDealInterface.DELETE, processId, null, userId, operateType, null);
							}
						} catch (Exception ec) {
							ec.printStackTrace();
						}
					}
				}
			} catch (Throwable e) {
				CommonsDebug.logError(e, module);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		} finally {
			try {
				if (ea != null)
					ea.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Delete Process
	 * @param processType
	 * @param processId
	 * @param formId
	 * @param dataId
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void delteProcess(String processType, String processId,
			String formId, String dataId, String userId, String userName, String operateType)
			throws BaseException {
		WfTransaction t = null;
		
		try {
			t = WfUtilities.createTransaction();
			delteProcess(t, processType, processId, formId, dataId, userId, userName, operateType);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}
	
	/**
	 * Delete Process
	 * @param processType
	 * @param processId
	 * @param formId
	 * @param dataId
	 * @param userId
	 * @param userName
	 * @param operateType
	 * @throws BaseException
	 */
	public void delteProcess(WfTransaction t, String processType, String processId,
			String formId, String dataId, String userId, String userName, String operateType)
			throws BaseException {
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		
		try {
			// A blank processType is fetched from the process before deletion. The listener lookup
			// below is keyed by it, and the process is gone afterwards.
			if (processType == null || processType.trim().equals("")) {
				WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, userId);
				processType = process.process_type(t);
			}
			
			ea.connect(t, userId, "noneed", WFClientExtend.engineName, null);
			// The cache entry is dropped before the record is deleted.
			WFClientUtils.removeDataFormCache(formId, dataId);
			FormDataManagerFactory.getFormDataManager().deleteFormData(formId, dataId, userId, t);
			ea.deleteProcess(t, processId);
			
			try {
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				List thisConfig = sendEvent.getAppDataAction(processType);
				if(thisConfig != null && !thisConfig.isEmpty()){
					for (Iterator temI = thisConfig.iterator(); temI.hasNext();) {
						try {
							WFAppDataDealInterface event = (WFAppDataDealInterface)temI.next();
							if(event != null){
								event.persist(t, null, null, WFAppDataDealInterface.DELETE, processId, null, userId, operateType, null);
							}
						} catch (Exception ec) {
							ec.printStackTrace();
						}
					}
				}
			} catch (Throwable e) {
				CommonsDebug.logError(e, module);
			}
			
		} catch (DatabaseAccessException e) {
			throw new BaseException(e);
		} catch (FormDataLockedException e) {
			throw new BaseException(e);
		} catch (InstantiationException e) {
			throw new BaseException(e);
		} catch (IllegalAccessException e) {
			throw new BaseException(e);
		} catch (ClassNotFoundException e) {
			throw new BaseException(e);
		} catch (ConnectFailed e) {
			throw new BaseException(e);
		} catch (NotConnected e) {
			throw new BaseException(e);
		} finally {
			try {
				if (ea != null)
					ea.disconnect();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取流程实例中当前正在执行的环节实例.
	 * @param processId
	 * @param userId
	 * @return WfActivity Array
	 * @throws BaseException
	 */
	public WfActivity[] getCurActivitys(String processId, String userId) throws BaseException {
		WfProcess process = WFClientExtend.newInstance().getProcess(processId, userId);
		// When no process is found, an empty array is returned, never null.
		if (process != null) {
			return process.get_active_sequence_step(-1);
		}
		return new WfActivity[0];
	}
	
	/**
	 * Suspend activity
	 * @param processId
	 * @param activityId
	 * @param userId
	 * @throws BaseException
	 */
	public void suspend(WfTransaction t, String processId, String activityId, String userId) throws BaseException {
		// Every failure is printed and rethrown as BaseException.
		WfActivity activity = WFClientExtend.newInstance().getActivity(t, processId, activityId, userId);
		try {
			activity.suspend(t);
		} catch (BaseException e) {
			e.printStackTrace();
			throw new BaseException(e);
		} catch (CannotSuspend e) {
			e.printStackTrace();
			throw new BaseException(e);
		} catch (NotRunning e) {
			e.printStackTrace();
			throw new BaseException(e);
		} catch (AlreadySuspended e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
	}	
	public void resume(WfTransaction t, String processId, String activityId, String userId) throws BaseException {
		WfActivity activity = WFClientExtend.newInstance().getActivity(processId, activityId, userId);
		try {
			activity.resume(t);
		} catch (BaseException e) {
			e.printStackTrace();
			throw new BaseException(e);
		} catch (CannotResume e) {
			e.printStackTrace();
			throw new BaseException(e);
		} catch (NotSuspended e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
	}	

	/**
	 * Selected party
	 */
	public static class SelParty {
		private List partyId = new ArrayList();	// 选择的当事人ID
		private List partyName = new ArrayList();	// 选择的当事人名称
		
		public SelParty() {
			
		}
		
		public void addParty(String partyId, String partyName) {
			assert partyId != null;
			assert partyName != null;
			this.partyId.add(partyId);
			this.partyName.add(partyName);
		}
		
		/**
		 * Emptiness is judged by the id list alone.
		 */
		public boolean isEmpty() {
			return partyId.isEmpty();
		}
		
		@Override
		public String toString() {
			// Prints the ids on the first line and the names on the second.
			return partyId.toString() + "\n" + partyName.toString();
		}

		public List getPartyId() {
			return partyId;
		}

		public List getPartyName() {
			return partyName;
		}
		
		
	}
		
	/**
	 * LimitInfo model
	 */
	public static final class LimitInfo {
		/**
		 * Long.MAX_VALUE remains when no limit session exists, so a missing limit reads as larger
		 * than any real time value.
		 */
		long limitTime = Long.MAX_VALUE;
		long warnTime = Long.MAX_VALUE;

		public LimitInfo(LimitAgentSession session) {
			if (session != null) {
				limitTime = session.getLimitTime();
				warnTime = session.getWarnTime();
			}
		}

		public long getLimitTime() {
			return limitTime;
		}

		public long getWarnTime() {
			return warnTime;
		}
	}
	
	public static boolean addAssign(WfTransaction t, String processId,
			String activityId, String userId, String addedUserId,
			String addedUserName) throws BaseException {
		WfActivity activity = WFClientExtend.newInstance().getActivity(processId, activityId, userId);
		ActivityPartyInfo partys = activity.get_act_partys();
		List list = partys.getPartyIdList();
		boolean exist = false;
		// Ids are compared exactly. A user already among the activity's parties is not added
		// again, and the method then returns false.
		for(int i=0; i<list.size(); i++){
			String id = (String)list.get(i);
			if(id.equals(addedUserId)){
				exist = true;
				break;
			}
		}
		
		// 如果增加人员已经存在则不进行增加
		if(exist) return false;
		
		// The added user gets a HUMAN assignment with no original resource recorded.
		activity.createAssignment(t, addedUserId, "HUMAN", null, null);
		return true;
	}

	/**
	 * @param t
	 * @param formData
	 * @param userId
	 * @param optionType
	 * @throws BaseException
	 */
	private int updateFormData(WfTransaction t, FormData formData,
			String userId, int optionType) throws BaseException {
		try {
			// Forms that keep history always get a new record. On other forms, a record without a
			// data id is inserted and one with an id is updated. For example, an existing record
			// on a non-history form with optionType 2 is updated and 2 is returned. Any insert
			// returns 0.
			boolean isKeepHistory = WFClientUtils.isKeepHistory(formData.getFormId());
			if(isKeepHistory){
				FormDataManagerFactory.getFormDataManager().insertFormData(formData, true, t);
				optionType = WFAppDataDealInterface.INSERT;
			}else{
				if(isNewDoc(formData)){
					FormDataManagerFactory.getFormDataManager().insertFormData(formData, true, t);
					optionType = WFAppDataDealInterface.INSERT;
				}else{
					FormDataManagerFactory.getFormDataManager().updateFormData(formData, userId, true, t);
				}
			}
			return optionType;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * @param t
	 * @param sendEvent
	 * @param formData
	 * @param procDefId
	 * @param actDefId
	 * @param processId
	 * @param actId
	 * @param userId
	 * @param operateType
	 * @param optionType
	 */
	private void startAppDataEvent(WfTransaction t, WfEventConfig sendEvent,
			FormData formData, String procDefId, String actDefId, String processId, String actId,
			String userId, String operateType, int optionType) {
		// Listeners are chosen by the process type of the form. Each listener's exception is
		// printed and the rest still run.
		List thisConfig = sendEvent.getAppDataAction(formData.getForm().getProcessType());
		if(thisConfig != null && !thisConfig.isEmpty()){
			for (Iterator temI = thisConfig.iterator(); temI.hasNext();) {
				try {
					WFAppDataDealInterface event = (WFAppDataDealInterface)temI.next();
					if(event != null){
						// optionType is 0 after an insert and 2 after an update, matching the 1
						// the delete methods pass.
						event.persist(t, procDefId, actDefId, optionType, processId, actId, userId, operateType, formData);
					}
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param t
	 * @param sendEvent
	 * @param formData
	 * @param procDefId
	 * @param actDefId
	 * @param actDisName
	 * @param processId
	 * @param actId
	 * @param nextActDefId
	 * @param nextActDefName
	 * @param nextActPartyName
	 * @param userId
	 * @param userName
	 * @param operateType
	 */
	private void startAppDataLogEvent(WfTransaction t, WfEventConfig sendEvent,
			FormData formData, String procDefId, String actDefId,
			String actDisName, String processId, String actId,
			String nextActDefId, String nextActDefName,
			SelParty nextActPartyName, String userId, String userName, String operateType) {
		List logConfig = sendEvent.getLogAction(formData.getForm().getProcessType());
		if(logConfig != null && !logConfig.isEmpty()){
			// eventData is built once and shared by all log listeners of this send.
			Map eventData = new HashMap();
			eventData.put("actDisName", actDisName);
			eventData.put("nextActDefId", nextActDefId);
			eventData.put("nextActDefName", nextActDefName);
			eventData.put("nextActPartyName", nextActPartyName);
			eventData.put("userName", userName);
			
			for (Iterator temI = logConfig.iterator(); temI.hasNext();) {
				try {
					WFAppDataLogInterface event = (WFAppDataLogInterface)temI.next();
					if(event != null){
						event.persist(t, procDefId, actDefId, processId, actId, userId, operateType, formData, eventData);
					}
				} catch (Exception ec) {
					ec.printStackTrace();
				}
			}
		}
	}
}
