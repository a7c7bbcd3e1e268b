package net.privatra.workflow.api.client.wfAdmin;

import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidResource;
import net.privatra.workflow.api.client.wfmodel.NotAssigned;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfservice.NotConnected;

/**
 * 工作列表管理类
 */
public class WorkListAdmin
{
    /** 当前用户 */
    private String userId = null;
    /**
     * @param userId 当前用户ID
     */
    public WorkListAdmin(String userId)
    {
        this.userId = userId;
    }
    /**
     * 结束指定用户的委派
     * @param userAuth 被委派人
     * @param procId 流程实例ID
     * @param actId 流程环节ID
     * @param resourceKey 资源键
     * @param resourceType 资源类型
     * @throws CannotComplete
     * @throws BaseException
     * @throws NotAssigned
     * @throws NotConnected
     */
    public void closePersonAssignment(String userAuth, String procId,
            String actId, String resourceKey, String resourceType)
            throws CannotComplete, BaseException, NotAssigned, NotConnected
    {
        // getExecAmin returns the shared instance, so userId here only matters if this is the
        // first use.
        WfAssignment ret = WFAdmin.getExecAmin(userId).getAssignment(userAuth,
                procId, actId, resourceKey, resourceType);
        // The current user's resource, not userAuth's, releases the assignment first; only then is
        // the assignment completed.
        WFAdmin.getExecAmin(userId).getResource(userId).release(ret, "结束对指定用户的委派");
        ret.complete();
    }
    /**
     * 重新委派工作
     * @param userAuth 被转出人
     * @param procId 流程实例ID
     * @param actId 流程环节ID
     * @param resourceKey 资源键
     * @param resourceType 资源类型
     * @param targetId 转入人ID
     * @throws NotConnected
     * @throws BaseException
     * @throws InvalidResource
     */
    public void reAssignmentPerson(String userAuth, String procId,
            String actId, String resourceKey, String resourceType,
            String targetId) throws NotConnected, BaseException,
            InvalidResource
    {
        WfAssignment ret = WFAdmin.getExecAmin(userId).getAssignment(userAuth,
                procId, actId, resourceKey, resourceType);
        // The new assignee is the target's resource, found through the same shared execution
        // administration; targetId only affects the connection if nothing has connected yet.
        ret.set_assignee(WFAdmin.getExecAmin(targetId).getResource(targetId));
    }
    /**
     * 取消指定用户在该环节上的委派
     */
    public void cancelAssignmentFromPerson(String procId, String actId,
            String uId) throws BaseException
    {
        // Undelegation goes through WFTask; the stored userId is not used here.
        WFTask.newInstance().unDelegate(uId, procId, actId);
    }
}
