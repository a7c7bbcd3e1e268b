/*
 * Typed cursor over WfEventAudit records; WfExecutionObject.get_iterator_history returns this
 * type. On top of BaseIterator it reads one record forward or back, or a batch of how_many in
 * either direction, each with a WfTransaction overload.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;

public interface WfEventAuditIterator
        extends BaseIterator {

    public WfEventAudit get_next_object()
            throws BaseException;

    public WfEventAudit get_next_object(WfTransaction t)
            throws BaseException;

    public WfEventAudit get_previous_object()
            throws BaseException;

    public WfEventAudit get_previous_object(WfTransaction t)
            throws BaseException;

    /**
     * how_many is the number of audit records requested in one array.
     */
    public WfEventAudit[] get_next_n_sequence(int how_many)
            throws BaseException;

    public WfEventAudit[] get_next_n_sequence(WfTransaction t, int how_many)
            throws BaseException;

    public WfEventAudit[] get_previous_n_sequence(int how_many)
            throws BaseException;

    public WfEventAudit[] get_previous_n_sequence(WfTransaction t, int how_many)
            throws BaseException;
}
