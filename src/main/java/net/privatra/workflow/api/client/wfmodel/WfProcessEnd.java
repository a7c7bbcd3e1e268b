/*
 * Read-only view of a finished process: its persisted end record, its activities as a raw List and
 * its step count, with no transaction overloads.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.List;

import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;

public interface WfProcessEnd extends BaseBusinessObject {

    public ProcessEndPersistenceInterface get_end_process_info()
            throws BaseException;

    public List get_all_activities()
            throws BaseException;

    public int how_many_step()
            throws BaseException;
}
