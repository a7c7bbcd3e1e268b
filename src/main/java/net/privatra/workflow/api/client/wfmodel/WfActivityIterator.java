/*
 * Typed cursor over WfActivity objects built on BaseIterator's query and positioning calls. It
 * steps one object forward or back, or returns the next or previous how_many objects as an array.
 * Each of these has an overload that takes a WfTransaction.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;

public interface WfActivityIterator
        extends BaseIterator {

    public WfActivity get_next_object()
            throws BaseException;

    public WfActivity get_next_object(WfTransaction t)
            throws BaseException;

    public WfActivity get_previous_object()
            throws BaseException;

    public WfActivity get_previous_object(WfTransaction t)
            throws BaseException;

    /**
     * how_many is the number of activities requested in one array.
     */
    public WfActivity[] get_next_n_sequence(int how_many)
            throws BaseException;

    public WfActivity[] get_next_n_sequence(WfTransaction t, int how_many)
            throws BaseException;

    public WfActivity[] get_previous_n_sequence(int how_many)
            throws BaseException;

    public WfActivity[] get_previous_n_sequence(WfTransaction t, int how_many)
            throws BaseException;
}
