/*
 * Audit record that adds p_-prefixed counterparts of five WfEventAudit fields: activity key,
 * process key, process name, manager name and manager version.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfCreateProcessEventAudit
        extends WfEventAudit {

    public String p_activity_key()
            throws BaseException;

    public String p_process_key()
            throws BaseException;

    public String p_process_name()
            throws BaseException;

    public String p_process_mgr_name()
            throws BaseException;

    public String p_process_mgr_version()
            throws BaseException;
}
