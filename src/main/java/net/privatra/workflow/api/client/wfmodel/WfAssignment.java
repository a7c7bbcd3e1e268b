/*
 * Client view of one task. It links to the activity it belongs to and the resource assigned to it,
 * and holds an accepted flag. Completion, delegation and its reversal, a mark, the task record and
 * a parent task are reached from here. Most calls have overloads with and without WfTransaction.
 * The string-targeted complete, unDelegate and set_mark take only the transaction form,
 * getPreWfAssignment has none, and process_id declares no exception.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;

/**
 * 任务接口
 */
public interface WfAssignment
        extends BaseBusinessObject {

    //获取该任务对应的活动
    public WfActivity activity()
            throws BaseException;

    public WfActivity activity(WfTransaction t)
            throws BaseException;

    //获取该任务的参与者

    public WfResource assignee()
            throws BaseException;

    public WfResource assignee(WfTransaction t)
            throws BaseException;


    //设置参与者
    public void set_assignee(WfResource assignee)
            throws BaseException, InvalidResource;

    public void set_assignee(WfTransaction t, WfResource assignee)
            throws BaseException, InvalidResource;


    //设置允许状态
    public void set_accepted_status(boolean accepted)
            throws BaseException, CannotAcceptSuspended;

    public void set_accepted_status(WfTransaction t, boolean accepted)
            throws BaseException, CannotAcceptSuspended;

    //获得接收状态，该属性与complete有关联
    public boolean get_accepted_status()
            throws BaseException;

    public boolean get_accepted_status(WfTransaction t)
            throws BaseException;

    //获得当前的流程ID(processID)
    public String process_id();

    public void delegate(WfTransaction t)
            throws BaseException;

    public void delegate()
            throws BaseException;

    public void complete(WfTransaction t)
            throws BaseException, CannotComplete;

    public void complete()
            throws BaseException, CannotComplete;

    /**
     * Completion toward a named activity exists only in the transaction form, like
     * WfActivity.complete_to.
     */
    public void complete(WfTransaction t, String activity)
            throws BaseException, CannotComplete;

    public TaskInfoInterface getTaskInfo()
            throws BaseException;

    public TaskInfoInterface getTaskInfo(WfTransaction t)
            throws BaseException;

    //获取上级任务对象,主要针对会签,加签,子流程挂接等动态活动
    public WfAssignment getPreWfAssignment()
            throws BaseException;

    /**
     * 反委托
     */
    public void unDelegate(WfTransaction t)
            throws BaseException;

    /**
     * mark is a plain int; this interface does not fix its allowed values.
     */
    public void set_mark(WfTransaction t, int mark)
            throws BaseException;

}
