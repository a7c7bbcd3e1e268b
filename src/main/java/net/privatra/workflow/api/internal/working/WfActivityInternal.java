/*
 * Declares the engine's view of one activity instance: getters for its stored fields, each read
 * within a WfTransaction, access to the process that holds it, and the calls that move it on.
 * set_result feeds data into the activity, and complete moves it on, either along the definition's
 * transitions or to a named next activity definition. checkDeadlines is the hook for limits and
 * warnings.
 */
package net.privatra.workflow.api.internal.working;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidData;

/**
 * The engine's activity instance.
 */
public interface WfActivityInternal extends WfExecutionObjectInternal {

	public String name(WfTransaction t) throws BaseException;

	public String description(WfTransaction t) throws BaseException;

	public String state(WfTransaction t) throws BaseException;

	public int priority(WfTransaction t) throws BaseException;

	public String activity_definition_id(WfTransaction t) throws BaseException;

	public String activity_set_definition_id(WfTransaction t) throws BaseException;

	//所属块活动的id
	public String block_activity(WfTransaction t) throws BaseException;

	//激活时间(毫秒)
	public long getStartTime(WfTransaction t) throws BaseException;

	public boolean accepted_status(WfTransaction t) throws BaseException;

	//接收时间(毫秒)
	public long getAcceptedTime(WfTransaction t) throws BaseException;

	/**
	 * last_state_time comes back as UtcT, while getStartTime and getAcceptedTime give plain
	 * milliseconds.
	 */
	public UtcT last_state_time(WfTransaction t) throws BaseException;

	public Map process_context(WfTransaction t) throws BaseException;

	/**
	 * Gives the process that holds this activity; other open activities and the definitions that
	 * may follow are reached from it through getActiveActivities and getAllNextActDefine.
	 */
	public WfProcessInternal container(WfTransaction t) throws BaseException;

	public String getFormId(WfTransaction t) throws BaseException;

	public String getSourceReferenceId(WfTransaction t) throws BaseException;

	/**
	 * InvalidData is declared for a result map the activity does not accept.
	 */
	public void set_result(WfTransaction t, Map result) throws BaseException, InvalidData;

	/**
	 * Moves on along the definition's transitions; CannotComplete is declared for an activity that
	 * may not finish yet.
	 */
	public void complete(WfTransaction t) throws BaseException, CannotComplete;

	//完成并转到指定的下一环节定义
	public void complete(WfTransaction t, String nextActDefId) throws BaseException, CannotComplete;

	/**
	 * Checks the deadlines of this activity against time now (milliseconds); actToExcNames
	 * collects the exception names of the deadlines reached.
	 */
	public boolean checkDeadlines(WfTransaction t, long now, Map actToExcNames) throws BaseException;
}
