/*
 * Typed cursor over WfAssignment objects, shaped like WfActivityIterator: single steps forward and
 * back and batches of how_many in either direction, each also available with a WfTransaction.
 * WfActivity.get_iterator_assignment returns this type.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;

public interface WfAssignmentIterator
        extends BaseIterator {

    public WfAssignment get_next_object()
            throws BaseException;

    public WfAssignment get_next_object(WfTransaction t)
            throws BaseException;

    public WfAssignment get_previous_object()
            throws BaseException;

    public WfAssignment get_previous_object(WfTransaction t)
            throws BaseException;

    /**
     * how_many sets the size of the requested batch of assignments.
     */
    public WfAssignment[] get_next_n_sequence(int how_many)
            throws BaseException;

    public WfAssignment[] get_next_n_sequence(WfTransaction t, int how_many)
            throws BaseException;

    public WfAssignment[] get_previous_n_sequence(int how_many)
            throws BaseException;

    public WfAssignment[] get_previous_n_sequence(WfTransaction t, int how_many)
            throws BaseException;
}
