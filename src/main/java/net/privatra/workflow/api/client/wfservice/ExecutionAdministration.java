/*
 * A caller connects with user, password, engine name and scope, then fetches process managers,
 * processes, activities, assignments, resources and task info, deletes processes or starts an
 * activity, and finally disconnects. Every call other than connect also declares NotConnected, for
 * use without an open connection. Several calls have a twin that takes a WfTransaction as its
 * first argument.
 */
package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;

/**
 * Administration of running work: process managers, processes, activities, assignments and
 * resources, reached after connect.
 */
public interface ExecutionAdministration {

    /**
     * Beyond the general BaseException, this declares ConnectFailed for a connection that cannot
     * be made.
     */
    public void connect(String userId, String password, String engineName, String scope)
            throws BaseException, ConnectFailed;

    public void connect(WfTransaction t, String userId, String password, String engineName, String scope)
            throws BaseException, ConnectFailed;

    /**
     * Declares NotConnected, so calling it without a prior connect is a case callers must handle.
     */
    public void disconnect()
            throws BaseException, NotConnected;

    public void disconnect(WfTransaction t)
            throws BaseException, NotConnected;

    /**
     * how_many 0 returns all process managers.
     */
    public WfProcessMgr[] get_sequence_processmgr(int how_many)
            throws BaseException, NotConnected;

    public WfProcessMgrIterator get_iterator_processmgr()
            throws BaseException, NotConnected;

    /**
     * Takes the full manager name, which per WfProcessMgr starts with the package id and '#'; the
     * two-argument form below selects by package id and definition id instead.
     */
    public WfProcessMgr getProcessMgr(String mgrName)
            throws BaseException, NotConnected;

    //最新版本的流程定义管理器
    public WfProcessMgr getProcessMgr(String pkgId, String pDefId)
            throws BaseException, NotConnected;

    public WfProcess getProcess(String procId)
            throws BaseException, NotConnected;

    public WfActivity getActivity(String procId, String actId)
            throws BaseException, NotConnected;

    public WfActivity getActivity(WfTransaction t, String procId, String actId)
            throws BaseException, NotConnected;

    /**
     * Returns the internal WfActivityInternal type rather than the client WfActivity, and has no
     * transaction variant.
     */
    public WfActivityInternal getActivityInternal(String procId, String actId)
            throws BaseException, NotConnected;

    /**
     * An assignment is picked by process, activity and the resource key and type pair, with
     * userAuth passed as a separate string.
     */
    public WfAssignment getAssignment(String userAuth, String procId, String actId,
            String resKey, String resType) throws BaseException, NotConnected;

    public WfAssignment getAssignment(WfTransaction t, String userAuth, String procId, String actId,
            String resKey, String resType) throws BaseException, NotConnected;

    public WfResource getResource(String userId)
            throws BaseException, NotConnected;

    public WfResource getResource(WfTransaction t, String userId)
            throws BaseException, NotConnected;

    public TaskInfoInterface getTaskInfo(WfTransaction t, String actId, String procId,
            String resKey, String resType) throws BaseException, NotConnected;

    //删除运行中的流程实例
    public void deleteProcess(WfTransaction t, String procId)
            throws BaseException, NotConnected;

    //删除已结束的流程实例
    public void deleteClosedProcess(WfTransaction t, String procId)
            throws BaseException, NotConnected;

    /**
     * Starts activity actDefId (inside block activity blockId, null for none) in the process.
     */
    public void startActivity(String procId, String blockId, String actDefId)
            throws BaseException, NotConnected;
}
