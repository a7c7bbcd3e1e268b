/*
 * Copies values from a sub-process form record into its parent-process record and saves the
 * parent. runTask takes the parent form id and data id from FormalParameters, loads both records
 * through one FormDataManager, lets the subclass merge them in updateParentFormData, then writes
 * the returned parent record in a transaction as the logged-in user. Load or save failures are
 * rethrown as RuntimeException.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;

import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.toolagent.IActivityTask;
import net.privatra.workflow.api.internal.toolagent.ToolAgentGeneralException;

/**
 * 把子流程表单中的数据复制到父流程表单中
 * 不同数据回传方式继承此类并实现updateParentFormData方法即可。
 */
public abstract class ReturnData implements IActivityTask {
    public Map runTask(String processDefId, String actId, String sourceReferenceId, Map FormalParameters,
                       String formId, boolean hasNext, String processType, String processReserveTypeId) throws ToolAgentGeneralException {
        //1.页面中输入的主流程表单ID
        String Parent_formId = (String) FormalParameters.get("parent_formId");
        //2.流程实例化时传入的主流程dataId
        String Parent_dataId = (String) FormalParameters.get("parent_form_dataId");
        FormData parent_Data = null;
        FormData sub_Data = null;
        FormDataManager fm = null;
        try {
            fm = FormDataManagerFactory.getFormDataManager();
            parent_Data = fm.getFormData(Parent_formId, Parent_dataId);
            // The sub record is this process's own form data, keyed by the current formId and
            // sourceReferenceId.
            sub_Data = fm.getFormData(formId, sourceReferenceId);
        } catch (Exception e) {
            throw new RuntimeException("获取FormData对象出错", e);
        }
        // The merge runs before any transaction exists; whatever the subclass returns is exactly
        // what gets saved.
        parent_Data = updateParentFormData(parent_Data, sub_Data);
        //3.更新父流程表单
        WfTransaction t = null;
        String userId = GetBspInfo.getBspInfo().getUserId();//当前登录用户的userId
        try {
            t = WfUtilities.createTransaction();
            fm.updateFormData(parent_Data, userId, true, t, false);
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            try {
                // t is still null if createTransaction threw; rollback errors are only printed so
                // the original cause is the one rethrown.
                WfUtilities.rollbackTransaction(t, new RootException(e));
            } catch (BaseException e1) {
                e1.printStackTrace();
            }
            throw new RuntimeException("更新主流程表单数据失败!", e);
        } finally {
            try {
                // Runs on success and failure alike; release errors are printed, not thrown.
                WfUtilities.releaseTransaction(t);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The parameter map goes back unchanged.
        return FormalParameters;
    }

    /**
     * 不同的数据交换方式，由子类去实现
     *
     * @param parentData
     * @param subData
     * @return 父流程 FormData
     */
    protected abstract FormData updateParentFormData(FormData parentData, FormData subData);
}
