package net.privatra.workflow.api.client.wfClientExtend.ext;

import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.api.WfTransaction;

/**
 * Callback for process creation. It gets the form data and the id of the related business record.
 */
public interface ProcessCreateEvent {

    void processCreate(WfTransaction t, String processId,
            String remark, String remarkr1, String remarkr2, String remarkr3, FormData formData, String formId,
            String sourceReferenceId);

}
