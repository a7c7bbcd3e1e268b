package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;

/**
 * Iterator over the processes of a process manager; the query expression filters them
 * (e.g. state.equals("open.running")).
 */
public interface WfProcessIterator extends BaseIterator {

    public WfProcess[] get_next_n_sequence(int how_many)
            throws BaseException;
}
