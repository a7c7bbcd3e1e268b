/*
 * Audit record that carries the previous resource key and the ids of the current activity and the
 * previous activity, on top of the WfEventAudit fields.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfActivityEventAudit
        extends WfEventAudit {

    public String pre_resource_key()
            throws BaseException;

    public String cur_activityID()
            throws BaseException;

    public String pre_activityID()
            throws BaseException;
}
