package net.privatra.workflow.api.client.wfservice;

import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.xpdl.elements.Activity;

/**
 * Questions about a process definition asked before or while a process runs: its first and start
 * activities and who takes part in an activity.
 */
public interface AdminMisc {

    /**
     * The participants of activity actDefId; processId may be null before the process exists.
     * An empty list means anybody may take part.
     */
    public List getActPartys(WfTransaction t, String pkgId, String pDefId, String actDefId,
            String userId, String processId) throws BaseException;

    //流程第一个执行环节的参与者
    public List getFirstActPartys(WfTransaction t, String pkgId, String procDefId)
            throws BaseException;

    //流程的第一个环节
    public Activity getFirstActivity(WfTransaction t, String pkgId, String procDefId)
            throws BaseException;

    //流程的所有启动环节 (Activity)
    public List getStartActivitys(WfTransaction t, String pkgId, String procDefId)
            throws BaseException;
}
