/*
 * Audit record that adds the key and name of an old resource and a new resource to the
 * WfEventAudit fields; none of these getters has a transaction overload.
 */
package net.privatra.workflow.api.client.wfmodel;

import net.privatra.workflow.api.client.wfbase.BaseException;

public interface WfAccreditEventAudit
        extends WfEventAudit {

    public String old_resource_key()
            throws BaseException;

    public String old_resource_name()
            throws BaseException;

    public String new_resource_key()
            throws BaseException;

    public String new_resource_name()
            throws BaseException;
}
