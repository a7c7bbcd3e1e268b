package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;

/**
 * Iterator over process managers; the query expression filters them
 * (e.g. packageId.equals("pkg")).
 */
public interface WfProcessMgrIterator extends BaseIterator {

    public WfProcessMgr[] get_next_n_sequence(int how_many)
            throws BaseException;
}
