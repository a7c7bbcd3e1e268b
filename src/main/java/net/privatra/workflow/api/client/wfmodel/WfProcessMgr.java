package net.privatra.workflow.api.client.wfmodel;

import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * Manager of one version of a process definition; its name starts with the package id and '#'.
 */
public interface WfProcessMgr extends BaseBusinessObject {

    public String name()
            throws BaseException;

    public String name(WfTransaction t)
            throws BaseException;

    public String description()
            throws BaseException;

    public String category()
            throws BaseException;

    public String version()
            throws BaseException;

    //流程定义名称
    public String processName()
            throws BaseException;

    public process_mgr_stateType process_mgr_state()
            throws BaseException;

    public process_mgr_stateType process_mgr_state(WfTransaction t)
            throws BaseException;

    public int how_many_process()
            throws BaseException;

    public WfProcessIterator get_iterator_process()
            throws BaseException;

    /**
     * how_many 0 returns all processes of the manager.
     */
    public WfProcess[] get_sequence_process(int how_many)
            throws BaseException;

    /**
     * The ended processes of this manager, as WfProcessEnd objects.
     */
    public List getFinishedProcesses()
            throws BaseException;
}
