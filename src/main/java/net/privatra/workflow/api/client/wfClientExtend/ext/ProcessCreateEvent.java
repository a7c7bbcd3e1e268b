package net.privatra.workflow.api.client.wfClientExtend.ext;

import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.api.WfTransaction;

/**
 * Callback for process creation. It gets the form data, the definition and instance ids, and the user.
 */
public interface ProcessCreateEvent {

    void processCreate(WfTransaction t, String packageId,
            String procDefId, String actDefId, String processId, String actId, FormData formData, String userId,
            String userName);

}
