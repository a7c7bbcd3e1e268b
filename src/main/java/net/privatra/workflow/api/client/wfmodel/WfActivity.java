/*
 * Client view of one activity instance, which is both an execution object with state and history
 * and a requester. It exposes its assignments by count, iterator, array slice or membership test,
 * as well as its owning process, a result map to read and set, and completion by the default path
 * or toward a named activity. Most queries come as a pair with and without a WfTransaction. Task
 * creation and the definition, form and source-reference lookups take only the transaction form.
 * isMulti and get_act_partys take no transaction at all.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.Map;

import net.privatra.workflow.ActivityPartyInfo;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfActivity
        extends WfExecutionObject, WfRequester {


    //获取该活动包含的任务
    public int how_many_assignment()
            throws BaseException;

    public int how_many_assignment(WfTransaction t)
            throws BaseException;

    public WfAssignmentIterator get_iterator_assignment()
            throws BaseException;

    public WfAssignmentIterator get_iterator_assignment(WfTransaction t)
            throws BaseException;

    /**
     * how_many sets how many assignments the caller asks for in the returned array.
     */
    public WfAssignment[] get_sequence_assignment(int how_many)
            throws BaseException;

    public WfAssignment[] get_sequence_assignment(WfTransaction t, int how_many)
            throws BaseException;

    public boolean is_member_of_assignment(WfAssignment asgn)
            throws BaseException;

    public boolean is_member_of_assignment(WfTransaction t, WfAssignment asgn)
            throws BaseException;



    //获得当前活动所属的流程
    public WfProcess container()
            throws BaseException;

    public WfProcess container(WfTransaction t)
            throws BaseException;


    //获得当前活动返回结果
    public Map result()
            throws BaseException, ResultNotAvailable;

    /**
     * ResultNotAvailable is declared apart from BaseException, so a caller can tell a missing
     * result from other failures.
     */
    public Map result(WfTransaction t)
            throws BaseException, ResultNotAvailable;


    //设置活动返回值
    public void set_result(Map result)
            throws BaseException, InvalidData;

    /**
     * InvalidData is declared for a rejected result map; the map is raw, so the signature does not
     * type its keys or values.
     */
    public void set_result(WfTransaction t, Map result)
            throws BaseException, InvalidData;


    //对活动进行完成触发
    public void complete()
            throws BaseException, CannotComplete;

    /**
     * Same completion as complete(), but with a string naming the activity to move to; the
     * transaction form of it follows below.
     */
    public void complete_to(String activity)
            throws BaseException, CannotComplete;

    //对活动进行完成触发
    public void complete(WfTransaction t)
            throws BaseException, CannotComplete;

    public void complete_to(WfTransaction t, String activity)
            throws BaseException, CannotComplete;

    /**
     * 创建任务
     *
     * @param t
     * @param partyKey
     * @param partyID
     * @param activityKey
     * @param activityID
     * @return
     * @throws BaseException
     */
    public WfAssignment createAssignment(WfTransaction t, String partyKey, String partyID, String activityKey, String activityID) throws BaseException;

    /**
     * 是否为会签类型活动
     *
     * @return ture-是 false-不是
     * @throws BaseException
     */
    public boolean isMulti() throws BaseException;

    /**
     * 获取活动定义
     *
     * @return
     * @throws BaseException
     */
    public ActivityPartyInfo get_act_partys() throws BaseException;

    //获得当前活动的定义id
    public String activity_definition_id(WfTransaction t)
            throws BaseException;

    //获得当前活动相关业务实体的id
    public String getSourceReferenceId(WfTransaction t)
            throws BaseException;

    //获得当前活动的formId
    public String getFormId(WfTransaction t)
            throws BaseException;
}
