/*
 * Shared base of WfProcess and WfActivity, covering state, identity, context, priority, lifecycle
 * control and history. State is reported both as four typed facets and as a state string with its
 * valid_states list. change_state moves to a named state. The lifecycle calls resume, suspend,
 * terminate and abort each declare refusal exceptions beyond BaseException. Every operation has
 * two overloads, one of which takes a WfTransaction. History is reached by count, by filtered
 * iterator, as an array or by a membership test.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfExecutionObject
        extends BaseBusinessObject {

    //获得对象当前状态标识
    public workflow_stateType workflow_state()
            throws BaseException;

    public workflow_stateType workflow_state(WfTransaction t)
            throws BaseException;


    /**
     * while_open, why_not_running and how_closed each return their own typed value beside
     * workflow_state; those types define what the values mean.
     */
    public while_openType while_open()
            throws BaseException;

    public while_openType while_open(WfTransaction t)
            throws BaseException;


    public why_not_runningType why_not_running()
            throws BaseException;

    public why_not_runningType why_not_running(WfTransaction t)
            throws BaseException;


    public how_closedType how_closed()
            throws BaseException;

    public how_closedType how_closed(WfTransaction t)
            throws BaseException;


    /**
     * valid_states returns state strings as an array, and change_state takes one state string.
     * InvalidState and TransitionNotAllowed are declared separately, so a caller can tell an
     * unknown state from a disallowed move.
     */
    public String[] valid_states()
            throws BaseException;

    public String[] valid_states(WfTransaction t)
            throws BaseException;

    //获得流程实例的工作小状态
    public String state()
            throws BaseException;

    public String state(WfTransaction t)
            throws BaseException;


    public void change_state(String new_i_state)
            throws BaseException, InvalidState, TransitionNotAllowed;

    public void change_state(WfTransaction t, String new_i_state)
            throws BaseException, InvalidState, TransitionNotAllowed;

    public String name()
            throws BaseException;

    public String name(WfTransaction t)
            throws BaseException;

    public void set_name(String new_name)
            throws BaseException;

    public void set_name(WfTransaction t, String new_name)
            throws BaseException;


    //获得当前流程活动ID
    public String key()
            throws BaseException;

    public String key(WfTransaction t)
            throws BaseException;

    public String description()
            throws BaseException;

    public String description(WfTransaction t)
            throws BaseException;


    //设置 工作流说明
    public void set_description(String new_description)
            throws BaseException;

    public void set_description(WfTransaction t, String new_description)
            throws BaseException;


    //获得流程参数
    public Map process_context()
            throws BaseException;

    public Map process_context(WfTransaction t)
            throws BaseException;


    /**
     * InvalidData and UpdateNotAllowed are declared apart from BaseException, so a rejected map
     * and a refused update reach the caller as different types.
     */
    public void set_process_context(Map new_context)
            throws BaseException, InvalidData, UpdateNotAllowed;

    public void set_process_context(WfTransaction t, Map new_context)
            throws BaseException, InvalidData, UpdateNotAllowed;


    //取得优先级别
    public short priority()
            throws BaseException;

    /**
     * Priority is a short, so values outside -32768 to 32767 cannot be passed.
     */
    public short priority(WfTransaction t)
            throws BaseException;


    //设置优先级别
    public void set_priority(short new_priority)
            throws BaseException;

    public void set_priority(WfTransaction t, short new_priority)
            throws BaseException;

    //恢复挂起的 流程对象
    public void resume()
            throws BaseException, CannotResume, NotSuspended;

    public void resume(WfTransaction t)
            throws BaseException, CannotResume, NotSuspended;


    //挂起流程
    public void suspend()
            throws BaseException, CannotSuspend, NotRunning, AlreadySuspended;

    public void suspend(WfTransaction t)
            throws BaseException, CannotSuspend, NotRunning, AlreadySuspended;


    //终止流程
    public void terminate()
            throws BaseException, CannotStop, NotRunning;

    public void terminate(WfTransaction t)
            throws BaseException, CannotStop, NotRunning;


    //退出流程
    public void abort()
            throws BaseException, CannotStop, NotRunning;

    /**
     * terminate and abort declare the same exceptions, CannotStop and NotRunning, so one catch
     * block can handle both stop calls.
     */
    public void abort(WfTransaction t)
            throws BaseException, CannotStop, NotRunning;

    public int how_many_history()
            throws BaseException, HistoryNotAvailable;

    public int how_many_history(WfTransaction t)
            throws BaseException, HistoryNotAvailable;

    /**
     * Besides the optional transaction, this takes a SubType string and a raw mask map; the
     * signature types neither further, and it declares HistoryNotAvailable like the other history
     * calls.
     */
    public WfEventAuditIterator get_iterator_history(String SubType, Map mask)
            throws BaseException, HistoryNotAvailable;

    public WfEventAuditIterator get_iterator_history(WfTransaction t, String SubType, Map mask)
            throws BaseException, HistoryNotAvailable;

    public WfEventAudit[] get_sequence_history(int how_many)
            throws BaseException, HistoryNotAvailable;

    public WfEventAudit[] get_sequence_history(WfTransaction t, int how_many)
            throws BaseException, HistoryNotAvailable;


    public boolean is_member_of_history(WfExecutionObject step)
            throws BaseException;

    public boolean is_member_of_history(WfTransaction t, WfExecutionObject step)
            throws BaseException;

    /**
     * Returns a UtcT, the same time type that WfEventAudit.time_stamp uses.
     */
    public UtcT last_state_time()
            throws BaseException;

    public UtcT last_state_time(WfTransaction t)
            throws BaseException;
}
