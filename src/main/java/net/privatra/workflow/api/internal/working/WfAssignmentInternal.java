/*
 * Declares the engine's view of one assignment, linking an activity to the resource that works on
 * it. Acceptance is set with set_accepted_status, the work may be handed on with delegate and
 * taken back with unDelegate, and complete or completeToActivity finishes it. getPreAssignment
 * reaches back to the assignment finished before it.
 */
package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.CannotAcceptSuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidResource;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;

/**
 * The engine's assignment: an activity given to a resource.
 */
public interface WfAssignmentInternal extends PersistenceInterface {

	public WfActivityInternal activity(WfTransaction t) throws BaseException;

	public WfResourceInternal assignee(WfTransaction t) throws BaseException;

	/**
	 * InvalidResource is declared for a new assignee the assignment cannot take.
	 */
	public void set_assignee(WfTransaction t, WfResourceInternal new_value) throws BaseException, InvalidResource;

	public boolean get_accepted_status(WfTransaction t) throws BaseException;

	/**
	 * CannotAcceptSuspended is declared for accepting while the activity is suspended.
	 */
	public void set_accepted_status(WfTransaction t, boolean accept) throws BaseException, CannotAcceptSuspended;

	public TaskInfoInterface getTaskInfo(WfTransaction t) throws BaseException;

	public void delegate(WfTransaction t) throws BaseException;

	public void unDelegate(WfTransaction t) throws BaseException;

	/**
	 * Finishes along the definition's transitions; completeToActivity instead names the next
	 * activity definition.
	 */
	public void complete(WfTransaction t) throws BaseException, CannotComplete;

	//完成并转到指定的下一环节定义
	public void completeToActivity(WfTransaction t, String nextActDefId) throws BaseException, CannotComplete;

	//上一个已完成工作的委派
	public WfAssignmentInternal getPreAssignment(WfTransaction t) throws BaseException;

	//阅读标记
	public void setMark(WfTransaction t, int mark) throws BaseException;
}
