/*
 * Declares what a resource offers: its key, name and type, lookups of its assignments and task
 * lists within one process, the ended processes it created or took part in, and release of an
 * assignment. Several calls take a WfTransaction as an extra first argument.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;

/**
 * A participant (user, role, organisation unit or the system) that assignments are given to.
 */
public interface WfResource extends BaseBusinessObject {

    public String resource_key()
            throws BaseException;

    /**
     * Same key as above, fetched with the caller's transaction t.
     */
    public String resource_key(WfTransaction t)
            throws BaseException;

    public String resource_name()
            throws BaseException;

    public String resource_type()
            throws BaseException;

    //获得该资源在指定环节实例上的任务
    public WfAssignment get_sequence_work_item(String activityId, String processId)
            throws BaseException;

    /**
     * Same lookup as the two-argument form, but within transaction t; activityId and processId
     * together pick the activity instance.
     */
    public WfAssignment get_sequence_work_item(WfTransaction t, String activityId, String processId)
            throws BaseException;

    //该资源在流程实例上的监控任务 (ResActTaskInfoInterface)
    public List get_res_assignment_task(WfTransaction t, String processId)
            throws BaseException;

    //该资源在流程实例上的已办任务 (ResActTaskInfoInterface)
    public List get_yiban_assignment_task(WfTransaction t, String processId)
            throws BaseException;

    //该资源创建的已结束流程
    public EndTaskInfoInterface get_create_end_process(String processId)
            throws BaseException;

    //该资源参与的已结束流程
    public EndTaskInfoInterface get_finiashed_process(String processId)
            throws BaseException;

    /**
     * Besides BaseException, declares NotAssigned for an assignment this resource does not hold;
     * release_info is a caller-supplied string.
     */
    public void release(WfAssignment from_assignment, String release_info)
            throws BaseException, NotAssigned;
}
