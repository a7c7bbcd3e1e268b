/*
 * Refreshes the new-task permission of every registered process manager as a standalone run, all
 * within one workflow transaction, and prints the elapsed milliseconds. main opens the
 * transaction, calls syndata, and commits. On a RootException it rolls back and rethrows as
 * BaseException, which is then only printed. The transaction is released in every case. Inside
 * syndata, a failure for one process is printed and skipped, so the remaining processes are still
 * updated and committed together.
 */
package net.privatra.workflow.wfclient.utils;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.instance.ProcessMgr;

/**
 * 更新各流程的新建任务权限
 */
public class ScheduleDataRef {
    public static void main(String[] args) {
        long startTime = System.currentTimeMillis();
        try {
            WfTransaction t = null;
            try {
                t = WfUtilities.createTransaction();
                syndata(t);
                WfUtilities.commitTransaction(t);
            } catch (RootException e) {
                // Rollback runs even when createTransaction itself failed, in which case t is
                // still null.
                WfUtilities.rollbackTransaction(t, e);
                throw new BaseException(e);
            } finally {
                WfUtilities.releaseTransaction(t);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        System.out.println(new StringBuilder("更新新建任务权限耗时：[").append(endTime - startTime).append("]毫秒").toString());
    }

    /**
     * A null manager list is treated as empty, so the run commits with no changes.
     */
    private static void syndata(WfTransaction t) throws BaseException {
        List list = new WFDefinition().getProcessMgrList();
        if (list == null) {
            list = new ArrayList();
        }
        for (int i = 0; i < list.size(); i++) {
            ProcessMgr procMgr = (ProcessMgr) list.get(i);
            String procMgrName = procMgr.getName();
            // The package id and the definition id are both looked up from the manager's name. The
            // definition id then selects the detail map that supplies the owning organization.
            String pkgId = WfUtilities.getProcessMgrPkgId(procMgrName);
            String procDefName = procMgr.getProcessDisName();
            String procDefId = WfUtilities.getProcessMgrProcDefId(procMgrName);
            Map processDetail = ProcessManageNew.getProcessDetail(procDefId);
            String procOrgan = (String) processDetail.get("organize");
            try {
                ClientUtils.syndata(pkgId, procDefId, procOrgan);
            } catch (Exception e) {
                System.out.println(new StringBuilder("[").append(procMgrName).append("]").append(procDefName)
                        .append("更新新建任务权限失败！").toString());
                e.printStackTrace();
            }
        }
    }
}
