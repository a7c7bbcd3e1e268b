/*
 * Enables or disables a named process manager, each change in its own transaction. Each method
 * fetches the manager, sets its state, persists it, commits and clears the WFDefinition cache. The
 * transaction is released in finally on every path. Transaction, engine and transition failures
 * are printed and returned as false instead of propagating.
 */
package net.privatra.workflow.api.client.wfAdmin;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.TransitionNotAllowed;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;
import net.privatra.workflow.api.internal.working.WfProcessMgrInternal;

public class ProcessMgrAdmin
{
    private String userId = null;
    public ProcessMgrAdmin(String userId)
    {
        this.userId = userId;
    }
    /**
     * Clears the static WFDefinition cache; both state changes call it after persisting the
     * manager.
     */
    private void refresh()
    {
        WFDefinition.clearCache();
    }
    /**
     * 启动流程控制器。
     * @throws BaseException 
     */
    public boolean startProcess(String mgrName) throws BaseException
    {
        WfTransaction t = null;
        try
        {
            // Each call opens a fresh transaction, so a start and a stop never share one.
            t = WfUtilities.createTransaction();
            WfProcessMgrInternal wfpmi = WfUtilities.getProcessMgr(t,
                    mgrName);
            // A TransitionNotAllowed from this state change is caught below and turns into a false
            // result.
            wfpmi.set_process_mgr_state(t,
                    process_mgr_stateType.enabled);
            wfpmi.persist(t);
            // In startProcess the cache is cleared before the commit.
            refresh();
            t.commit();
            return true;
        } catch (TransactionException e)
        {
            e.printStackTrace();
            return false;
        } catch (BaseException e)
        {
            e.printStackTrace();
            return false;
        } catch (TransitionNotAllowed e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            // Runs on the success path and on every caught failure alike.
            WfUtilities.releaseTransaction(t);
        }
    }
    /**
     * 停止流程控制器。
     * @throws BaseException 
     */
    public boolean stopProcess(String mgrName) throws BaseException
    {
        WfTransaction t = null;
        try
        {
            t = WfUtilities.createTransaction();
            WfProcessMgrInternal wfpmi = WfUtilities.getProcessMgr(t,
                    mgrName);
            wfpmi.set_process_mgr_state(t,
                    process_mgr_stateType.disabled);
            wfpmi.persist(t);
            // In stopProcess the commit comes before the cache is cleared.
            t.commit();
            refresh();
            return true;
        } catch (TransactionException e)
        {
            e.printStackTrace();
            return false;
        } catch (BaseException e)
        {
            e.printStackTrace();
            return false;
        } catch (TransitionNotAllowed e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            WfUtilities.releaseTransaction(t);
        }
    }
}
