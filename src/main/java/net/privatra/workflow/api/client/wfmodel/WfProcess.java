/*
 * Client view of one process instance on top of WfExecutionObject. It covers the requester; the
 * activities (steps) by count, iterator, array, active-step array, membership test or state; the
 * definition manager; the result; and start. It also answers definition questions: the activity
 * list for a process id and definition id, the next activity definitions after a given one with or
 * without a context map, and the parties, responsibles and formal parameters. Most step and state
 * calls come with and without a WfTransaction, while the lookup methods mix both forms.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.ActivityInfo;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * 工作流服务接口
 */
public interface WfProcess
        extends WfExecutionObject {

    //获得请求者
    public WfRequester requester()
            throws BaseException;

    public WfRequester requester(WfTransaction t)
            throws BaseException;


    //设置请求者
    public void set_requester(WfRequester new_requester)
            throws BaseException, CannotChangeRequester;

    /**
     * CannotChangeRequester is declared, so replacing the requester can be refused.
     */
    public void set_requester(WfTransaction t, WfRequester new_requester)
            throws BaseException, CannotChangeRequester;

    public int how_many_step()
            throws BaseException;

    public int how_many_step(WfTransaction t)
            throws BaseException;


    //获取活动次团队:此团队有前后之分
    public WfActivityIterator get_iterator_step()
            throws BaseException;

    public WfActivityIterator get_iterator_step(WfTransaction t)
            throws BaseException;

    public WfActivity[] get_sequence_step(int how_many)
            throws BaseException;

    public WfActivity[] get_sequence_step(WfTransaction t, int how_many)
            throws BaseException;

    //按最先到后序获取活动序列
    public WfActivity[] get_active_sequence_step(int how_many)
            throws BaseException;

    public WfActivity[] get_active_sequence_step(WfTransaction t, int how_many)
            throws BaseException;

    public boolean is_member_of_step(WfActivity asgn)
            throws BaseException;

    public boolean is_member_of_step(WfTransaction t, WfActivity asgn)
            throws BaseException;


    //获取流程定义

    public WfProcessMgr manager()
            throws BaseException;

    public WfProcessMgr manager(WfTransaction t)
            throws BaseException;


    //获取结果
    public Map result()
            throws BaseException, ResultNotAvailable;

    public Map result(WfTransaction t)
            throws BaseException, ResultNotAvailable;


    //启动流程
    public void start()
            throws BaseException, CannotStart, AlreadyRunning;

    /**
     * Unlike start(), this overload also takes a raw Set inits, so only the transaction form can
     * pass it.
     */
    public void start(WfTransaction t, Set inits)
            throws BaseException, CannotStart, AlreadyRunning;


    /**
     * 获取处于指定状态的活动
     *
     * @param as
     * @return
     * @throws BaseException
     * @throws InvalidState
     */
    public WfActivityIterator get_activities_in_state(String as)
            throws BaseException, InvalidState;

    /**
     * The state is passed as a string, and InvalidState is declared for a rejected one.
     */
    public WfActivityIterator get_activities_in_state(WfTransaction t, String as)
            throws BaseException, InvalidState;

    /**
     * 获取有那些活动
     */
    public ActivityInfo getActivityInfo(String processId, String processDefinitionID)
            throws BaseException;

    /**
     * @param act                传递过来的活动
     * @return
     * @throws net.privatra.workflow.api.client.wfbase.BaseException
     *          得到后面的活动信息 但后面不带条件 (如 同意 不同意等)
     */
    public List get_All_Next_ActDefine(String act)
            throws BaseException;

    /**
     * Transaction form of the method above; both return a raw List whose element type the
     * signature does not fix.
     */
    public List get_All_Next_ActDefine(WfTransaction t, String act)
            throws BaseException;

    /**
     * Unlike get_All_Next_ActDefine, this takes a context map, and it exists only in the
     * transaction form.
     */
    public List get_Next_ActDefine(WfTransaction t, String act, Map context)
            throws BaseException;

    /**
     * 得到下个活动信息（后面有条件） 可以是多个
     *
     * @param processID    流程id
     * @param context      上下文
     * @param activityDefinitionID 当前活动定义id
     * @return
     * @throws net.privatra.workflow.api.client.wfbase.BaseException
     */
    public List get_All_Next_ActInfo(WfTransaction t, String processID, Map context, String activityDefinitionID)
            throws BaseException;

    /**
     * get_All_Next_ActInfo has four overloads: with or without a transaction, and either an
     * activity string or a context map plus an activity definition id.
     */
    public List get_All_Next_ActInfo(String processID, String act)
            throws BaseException;

    public List get_All_Next_ActInfo(WfTransaction t, String processID, String act)
            throws BaseException;

    public List get_All_Next_ActInfo(String processID, Map context, String activityDefinitionID)
            throws BaseException;

    //得到所有参与者
    public List get_all_parties()
            throws BaseException;

    //得到所有的责任人
    public List get_all_responsibles()
            throws BaseException;

    //获得流程形实参数
    public Map get_formal_parameters()
            throws BaseException;

    //获得流程定义名
    public String process_definition_id(WfTransaction t)
            throws BaseException;

    //获得流程类型
    public String process_type(WfTransaction t)
            throws BaseException;

}
