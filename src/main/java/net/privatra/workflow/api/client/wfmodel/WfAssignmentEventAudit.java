/*
 * Audit record with the old and new resource key and name, the same resource fields as
 * WfAccreditEventAudit, plus an accepted flag from is_accepted.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfAssignmentEventAudit
        extends WfEventAudit {

    public String old_resource_key()
            throws BaseException;

    public String old_resource_name()
            throws BaseException;

    public String new_resource_key()
            throws BaseException;

    public String new_resource_name()
            throws BaseException;

    public boolean is_accepted()
            throws BaseException;
}
