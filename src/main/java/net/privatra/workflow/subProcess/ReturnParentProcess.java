/*
 * Finishes a sub-process by pushing its form data into the parent process and completing the
 * parent's waiting assignment. runTask takes the parent process, activity, form and data ids from
 * FormalParameters through overridable getters, loads both records, has the subclass merge them in
 * exchangeParentData, and then, inside one transaction, looks up the parent's definition ids and
 * calls sendToMainProc as SYSTEM. sendToMainProc saves the merged record, fires configured
 * app-data and log handlers, reloads and caches the record, builds the process context and
 * completes the parent assignment. The transaction is committed only after all of that succeeds.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.commons.util.GeneralException;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfEventConfig;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.WFAdmin;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataDealInterface;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataLogInterface;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.toolagent.IActivityTask;
import net.privatra.workflow.api.internal.toolagent.ToolAgentGeneralException;

/**
 * 把子流程表单中的数据复制到父流程表单中，并使父流程数据接受活动走到下一步。 不同数据回传方式继承此类并实现exchangeParentData方法即可。
 */
public abstract class ReturnParentProcess implements IActivityTask
{
	/**
	 * These getters read fixed keys from the runTask parameter map; subclasses can override them
	 * to source the ids differently.
	 */
	protected String getParentProcessId(Map context)
	{
		return (String) context.get("parent_processId");
	}
	
	protected String getParentActivityId(Map context)
	{
		return (String) context.get("parent_activityId");
	}
	
	protected String getParentFormId(Map context)
	{
		return (String) context.get("parent_formId");
	}
	
	protected String getParentForm_DataId(Map context)
	{
		return (String) context.get("parent_form_dataId");
	}
	
	/**
	 * The fixed SYSTEM id is the actor for process and activity lookup, the save and the
	 * assignment search.
	 */
	protected String getUserId()
	{
		return "SYSTEM";
	}
	
	/**
	 * 不同的数据交换方式,子类只需要实现该方法即可。
	 * 
	 * @param parentData
	 * @param subData
	 * @return 父流程 FormData
	 */
	public abstract FormData exchangeParentData(FormData parentData,
			FormData subData);
	
	public Map runTask(String processDefId, String actId,
			String sourceReferenceId, Map FormalParameters, String formId,
			boolean hasNext, String processType, String processReserveTypeId)
			throws ToolAgentGeneralException
	{
		// 执行当前活动工具模块
		// 1.流程实例化时从主流程传入的父流程的processId和父流程当前的活动Id
		String parent_processId = getParentProcessId(FormalParameters);
		String parent_activityId = getParentActivityId(FormalParameters);
		
		// Only the process and activity ids are checked; a missing one fails before any form data
		// is loaded.
		if (parent_processId != null && parent_activityId != null)
		{
			// 2.页面中输入的主流程表单ID
			String parent_formId = getParentFormId(FormalParameters);
			// 3.流程实例化时传入的主流程dataId
			String parent_form_dataId = getParentForm_DataId(FormalParameters);
			// 4.执行操作的用户Id
			String parent_userId = getUserId();
			
			FormData parent_data = null;
			FormData sub_data = null;
			try
			{
				// 5.从表单管理系统中得到父流程和子流程当前的数据
				// 6.获取父子流程的formdata对象，交换父子流程中的数据
				parent_data = WFClientUtils.getFormData(parent_formId,
						parent_form_dataId);
				sub_data = WFClientUtils.getFormData(formId, sourceReferenceId);
			}
			catch (Exception e)
			{
				throw new RuntimeException("获取表单数据管理对象失败。", e);
			}
			// The merged record returned here is what sendToMainProc saves and sends; the merge
			// runs before the transaction opens.
			parent_data = exchangeParentData(parent_data, sub_data);
			// 7.交换完成后，调用sendToMainProc方法，使父流程活动走到下一步
			// 条件表达式计算时用到的变量
			Map other = new HashMap();
			// varMap presets current_user for condition expressions; sendToMainProc takes it out
			// of other for expression calculation, and other's entries are also copied into the
			// process context.
			Map varMap = new HashMap();
			varMap.put("current_user", "系统");
			other.put("varMap", varMap);
			WfTransaction t = null;
			String parent_procDefId = null;
			String parent_activityDefId = null;
			String actDisName = null;
			try
			{
				t = WfUtilities.createTransaction();
				parent_procDefId = WFClientExtend.newInstance()
						.getProcess(t, parent_processId,parent_userId).process_definition_id(t);
				parent_activityDefId = WFClientExtend.newInstance()
						.getActivity(parent_processId, parent_activityId,parent_userId)
						.activity_definition_id(t);
				// The process definition's procDefName serves as actDisName, which becomes
				// previousActivityName and log event data.
				actDisName = (String) new WFDefinition().getProcDef(t, parent_procDefId).get("procDefName");
				// 第4个参数为主流程的processId，第5个参数为主流程当前运行的活动
				this.sendToMainProc(t, parent_procDefId, parent_activityDefId,
						parent_processId, parent_activityId, actDisName, null,
						null, null, parent_data, parent_userId, "SYSTEM", "发送",
						true, other);
				// Committing here makes the save, handlers and assignment completion one unit.
				WfUtilities.commitTransaction(t);
			}
			catch (Exception e)
			{
				try
				{
					// A rollback failure throws from this catch and replaces the original error.
					WfUtilities.rollbackTransaction(t, new RootException(e));
				}
				catch (Exception e1)
				{
					throw new RuntimeException("回滚事务失败", e1);
				}
				throw new RuntimeException("操作失败", e);
			}
			finally
			{
				try
				{
					// An exception thrown from finally supersedes any already propagating from the
					// try or catch.
					WfUtilities.releaseTransaction(t);
				}
				catch (Exception e1)
				{
					throw new RuntimeException("释放事务失败", e1);
				}
			}
		}
		else
		{
			throw new RuntimeException("parent_processId或者parent_activityId为空");
		}
		return FormalParameters;
	}
	
	/**
	 * @param formData 发送出去的数据
	 * @param nextActDefName 下一环节显示名称
	 * @param nextActPartyName 下一环节参与者,可以为null
	 * @param other
	 *            一些其它的参数：如：varMap:给定变量的默认值
	 * @throws BaseException
	 * @see WFTask
	 */
	
	private void sendToMainProc(WfTransaction t, String procDefId,
			String actDefId, String processId, String actId, String actDisName,
			String nextActDefId, String nextActDefName,
			WFTask.SelParty nextActPartyName, FormData formData, String userId,
			String userName, String operateType, boolean saveData, Map other)
			throws BaseException
	{
		// The context starts as a copy of other's entries; later puts overwrite any keys they
		// share.
		Map context = new HashMap();
		if (other != null)
		{
			context.putAll(other);
		}
		
		// A next activity id without a display name is rejected, blank strings counting as
		// missing; runTask passes a null id, so this never fires from there.
		if (nextActDefId != null && !nextActDefId.trim().equals("")
				&& (nextActDefName == null || nextActDefName.trim().equals("")))
		{
			throw new BaseException("没有指定下一环节显示名称！");
		}
		if (saveData)
		{
			Map varMap = other == null ? null : (Map) other.get("varMap");
			// 补充表达式计算
			WFClientUtils.appendExpressionCalculate(procDefId, actDefId,
					formData, varMap);
			// optionType is 2 for an update and becomes 0 after an insert; it is passed to each
			// app-data handler.
			int optionType = 2; // 更新
			// Forms that keep history are always inserted, as are records with no data id; all
			// others are updated.
			try
			{
				// 判断表单是否需要保存轨迹
				boolean isKeepHistory = this.isKeepHistory(formData
						.getFormId());
				// 需要保存轨迹或者是新建文档时插入，否则更新
				if (isKeepHistory)
				{
					FormDataManagerFactory.getFormDataManager()
							.insertFormData(formData, true, t);
					optionType = 0; // 新增
				}
				else if (this.isNewDoc(formData))
				{
					FormDataManagerFactory.getFormDataManager()
							.insertFormData(formData, true, t);
					optionType = 0; // 新增
				}
				else
				{
					FormDataManagerFactory.getFormDataManager().updateFormData(
							formData, userId, true, t, false);
				}
			}
			catch (Exception e)
			{
				throw new BaseException(e);
			}
			try
			{
				// The whole handler phase sits under catch Throwable, so any failure here is
				// printed and the assignment is still completed.
				WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
				// 业务相关
				List thisConfig = sendEvent.getAppDataAction(formData
						.getForm().getProcessType());
				if (thisConfig != null && !thisConfig.isEmpty())
				{
					// Handlers receive the record re-read by form id and data id after the save.
					formData = WFClientUtils.getFormData(formData
							.getFormId(), formData.getDataId());
					Iterator temI = thisConfig.iterator();
					while (temI.hasNext())
					{
						try
						{
							// Each handler has its own try, so one failing, or an entry of the
							// wrong type, does not skip the rest.
							WFAppDataDealInterface event = (WFAppDataDealInterface) temI
									.next();
							if (event != null)
							{
								event.persist(t, procDefId, actDefId,
										optionType, processId, actId,
										userId, operateType, formData);
							}
						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}
					}
				}
				// 日志相关
				List logConfig = sendEvent.getLogAction(formData
						.getForm().getProcessType());
				if (logConfig != null && !logConfig.isEmpty())
				{
					// From runTask the next-activity entries are all null and userName is SYSTEM.
					Map eventData = new HashMap();
					eventData.put("actDisName", actDisName);
					eventData.put("nextActDefId", nextActDefId);
					eventData.put("nextActDefName", nextActDefName);
					eventData.put("nextActPartyName", nextActPartyName);
					eventData.put("userName", userName);
					Iterator temI = logConfig.iterator();
					while (temI.hasNext())
					{
						try
						{
							WFAppDataLogInterface event = (WFAppDataLogInterface) temI
									.next();
							if (event != null)
							{
								event.persist(t, procDefId, actDefId,
										processId, actId, userId,
										operateType, formData, eventData);
							}
						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}
					}
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				// Without saveData the record is only unlocked, not written.
				FormDataManagerFactory.getFormDataManager().unlockData(t,
						formData, userId);
			}
			catch (Exception e)
			{
				throw new BaseException(e);
			}
		}
		// The record is reloaded and its reserve data cached, then its data id and form id go into
		// the context as sourceReferenceId and formId.
		formData = WFClientUtils.getFormData(formData.getFormId(),
				formData.getDataId());
		WFClientUtils.putFormDataToCache(formData.getFormId(),
				formData.getDataId(), formData.getReserveData());
		
		context.put("sourceReferenceId", formData.getDataId());
		context.put("formId", formData.getFormId());
		if (nextActDefId != null && !"".equals(nextActDefId))
		{
			context.put("nextActivityName", nextActDefId);
		}
		if (nextActPartyName != null && !nextActPartyName.isEmpty())
		{
			context.put("nextActivityPartyName", nextActPartyName
					.getPartyId());
			context.put("nextActivityPartyDisName", nextActPartyName
					.getPartyName());
		}
		// The previous* keys name the parent activity and user as the sender.
		context.put("previousActivity", actDefId);
		// 取首选显示名字
		context.put("previousActivityName", actDisName);
		context.put("previousResource", userId);
		context.put("previousResourceName", userName);
		WfConnection sConn = null;
		try
		{
			WfAssignment a = null;
			// 获取默认连接
			sConn = LsWf.getInstance().getSharkConnection();
			// The connection is opened as userId and disconnected in finally, where errors are
			// only printed.
			sConn.connect(t, userId, "noneed", WFClientExtend.engineName,
					null);
			// A null assignment throws RuntimeException, which the catch below wraps in
			// BaseException.
			a = getWfAssignment(t, userId, processId, actId);
			if (a == null)
			{
				throw new RuntimeException("没有获取到委派");
			}
			WfActivity wfAct = a.activity();
			WfProcess wfProc = wfAct.container(t);
			// The parent process's formal parameters decide which form values enter the context.
			Map declareParameters = wfProc.get_formal_parameters();
			this.initContextByDeclareParameters(declareParameters, formData,
					context);
			a.activity().set_process_context(t, context);
			// Accepts the assignment if not yet accepted, then completes it.
			if (!a.get_accepted_status(t))
				a.set_accepted_status(t, true);
			a.complete(t);
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
		finally
		{
			try
			{
				if (sConn != null)
				{
					sConn.disconnect(t);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the keep-history flag from the work form definition; any lookup failure becomes
	 * BaseException.
	 */
	static boolean isKeepHistory(String formId) throws BaseException
	{
		try
		{
			return FormManagerFactory.getFormManager().getWorkForm(formId)
					.getKeepHistroy();
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
	}

	/**
	 * @param declareParameters
	 *            流程相关的所有变量
	 * @param formData
	 *            表单数据
	 * @param context
	 *            要放置到流程中的变量的Map
	 */
	static void initContextByDeclareParameters(Map declareParameters,
			FormData formData, Map context) throws GeneralException
	{
		// No formal parameters means nothing is added to the context.
		if (declareParameters == null || declareParameters.isEmpty())
		{
			return;
		}
		Map mainFormData = formData.getMainFormData();
		Iterator temI = declareParameters.keySet().iterator();
		String key = null;
		Object tem = null;
		Object result = null;
		while (temI.hasNext())
		{
			key = (String) temI.next();
			// Select fields, matched by column name, get their XML list value rather than a
			// converted main-form value.
			if (isSelectField(formData.getForm(), key))
			{
				context.put(key, formData.getSelectDataXmlList(key));
			}
			else
			{
				tem = declareParameters.get(key);
				// Parameters declared as java.util.ArrayList are skipped unless the main-form
				// value is a List, so the context keeps whatever other supplied for that key, if
				// anything.
				if ("java.util.ArrayList".equals(tem)
						&& !(mainFormData.get(key) instanceof List))
				{
					continue;
				}
				// Other values are converted to the declared type name string by
				// ObjectType.simpleTypeConvert.
				result = ObjectType.simpleTypeConvert(mainFormData.get(key),
						(String) declareParameters.get(key), null, null);
				context.put(key, result);
			}
		}
	}

	
	static boolean isSelectField(WorkForm workForm, String field_name)
	{
		field[] fields = workForm.getSelectFields();
		for (int i = 0; i < fields.length; i++)
		{
			if (field_name.equals(fields[i].getColumnName()))
			{
				return true;
			}
		}
		return false;
	}

	
	/**
	 * A null record or a null or empty data id counts as new, e.g. dataId "" leads to an insert.
	 */
	private boolean isNewDoc(FormData formData)
	{
		if (formData == null)
		{
			return true;
		}
		String dataid = formData.getDataId();
		if (dataid == null || "".equals(dataid))
		{
			return true;
		}
		return false;
	}

	private static WfAssignment getWfAssignment(WfTransaction t, String userId,
			String procId, String actId)
	{
		// Both checked failures are wrapped as RuntimeException; a null result is left for the
		// caller to reject.
		ExecutionAdministration exAdmin = WFAdmin
				.getExecAmin(userId);
		WfAssignment wfass = null;
		try
		{
			wfass = exAdmin.getAssignment(t, "SYSTEM", procId, actId,
					userId, "SYSTEM");
		}
		catch (BaseException e)
		{
			throw new RuntimeException(e);
		}
		catch (NotConnected e)
		{
			throw new RuntimeException(e);
		}
		
		return wfass;
	}
}
