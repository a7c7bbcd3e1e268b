/*
 * Audit record that holds the data before and after a change as two raw maps.
 */
package net.privatra.workflow.api.client.wfmodel;

import java.util.Map;

import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfDataEventAudit
        extends WfEventAudit {

    public Map old_data()
            throws BaseException;

    public Map new_data()
            throws BaseException;
}
