package net.privatra.workflow.api.internal.working;

import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * The engine's process instance.
 */
public interface WfProcessInternal extends WfExecutionObjectInternal {

	public WfProcessMgrInternal manager(WfTransaction t) throws BaseException;

	//流程定义管理器的版本
	public String manager_version(WfTransaction t) throws BaseException;

	public String package_id(WfTransaction t) throws BaseException;

	public String process_definition_id(WfTransaction t) throws BaseException;

	//流程模板内部编码
	public String process_type(WfTransaction t) throws BaseException;

	//流程实例内部编码
	public String process_ReserveType(WfTransaction t) throws BaseException;

	public WfActivityInternal getActivity(WfTransaction t, String actId) throws BaseException;

	/**
	 * The activities that are open (WfActivityInternal).
	 */
	public List getActiveActivities(WfTransaction t) throws BaseException;

	/**
	 * The definitions of all activities that may follow activity definition actDefId; empty for
	 * a last activity.
	 */
	public List getAllNextActDefine(WfTransaction t, String actDefId) throws BaseException;
}
