/*
 * Base audit record: the execution object it came from, a UtcT time stamp, an event type string,
 * and the keys and names of the activity, process and process manager involved. Only source has a
 * WfTransaction overload, and only source declares SourceNotAvailable. The other getters declare
 * just BaseException.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseBusinessObject;
import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfEventAudit
        extends BaseBusinessObject {

    public WfExecutionObject source()
            throws BaseException, SourceNotAvailable;

    public WfExecutionObject source(WfTransaction t)
            throws BaseException, SourceNotAvailable;

    public UtcT time_stamp()
            throws BaseException;

    public String event_type()
            throws BaseException;

    public String activity_key()
            throws BaseException;

    public String activity_name()
            throws BaseException;

    public String process_key()
            throws BaseException;

    public String process_name()
            throws BaseException;

    public String process_mgr_name()
            throws BaseException;

    public String process_mgr_version()
            throws BaseException;
}
