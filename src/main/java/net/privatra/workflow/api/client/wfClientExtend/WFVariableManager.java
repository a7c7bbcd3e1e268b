package net.privatra.workflow.api.client.wfClientExtend;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessVariablePersistenceInterface;

/**
 * WF变量管理
 */
public class WFVariableManager {

    /**
     * The class keeps no fields, so every instance behaves the same.
     */
    public static WFVariableManager newInstance() {
        return new WFVariableManager();
    }

    /**
     * 删除流程变量
     * @param processId 流程ID
     * @param varId 流程变量ID
     * @param ti Workflow事务
     * @throws BaseException 异常
     */
    public void deleteProcessVar(String processId,String varId,WfTransaction ti) throws BaseException {
        // Runs in the caller's transaction and neither commits nor rolls back it. Only
        // PersistenceException is wrapped into BaseException.
        try {
            WfUtilities.getPersistentManager().deleteProcessVar(processId,varId,ti);
        } catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * 删除指定前缀流程变量
     * @param processId 流程ID
     * @param prefix 流程变量前缀
     * @param ti Workflow事务
     * @throws BaseException 异常
     */
    public void deleteProcessVarByPrefix(String processId,String prefix,WfTransaction ti) throws BaseException {
        // The variables are read in a separate transaction opened by getAllVariablesForProcess,
        // not in ti, while the deletions run in ti. An empty prefix matches, and so deletes, every
        // process variable.
        List list = getAllVariablesForProcess(processId);
        for(int i=0;i<list.size();i++) {
            ProcessVariablePersistenceInterface p = (ProcessVariablePersistenceInterface) list.get(i);
            if(p.getDefinitionId().startsWith(prefix)) {
                // A failure here stops the loop. Deletions already issued stay in ti for the
                // caller to commit or roll back.
                this.deleteProcessVar(processId,p.getDefinitionId(),ti);
            }
        }
    }

    /**
     * 删除流程上下文变量
     * @param processId 流程ID
     * @param ti Workflow事务
     * @throws BaseException 异常
     */
    public void deleteProcessContext(String processId, WfTransaction ti) throws BaseException {
        try {
            WfUtilities.getPersistentManager().deleteProcessContext(processId, ti);
        } catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }


    /**
     * 删除活动变量
     * @param activityId 活动ID
     * @param varId 活动变量ID
     * @param ti Workflow事务
     * @throws BaseException 异常
     */
    public void deleteActivityVar(String activityId,String varId,WfTransaction ti) throws BaseException {
        try {
            WfUtilities.getPersistentManager().deleteActivtyVar(activityId,varId,ti);
        } catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * 删除活动上下文变量
     * @param activityId 活动ID
     * @param ti Workflow事务
     * @throws BaseException 异常
     */
    public void deleteActivityContext(String activityId, WfTransaction ti) throws BaseException {
        try {
            WfUtilities.getPersistentManager().deleteActivityContext(activityId, ti);
        } catch (PersistenceException e) {
            throw new BaseException(e);
        }
    }

    /**
     * 获取所有流程变量集合
     * @param processId 流程ID
     * @return List ProcessVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public List getAllVariablesForProcess(String processId) throws BaseException {
        WfTransaction t = null;
        try {
            // The read is committed on success. A RootException rolls back and becomes
            // BaseException, and the transaction is released on every path. The list is returned
            // as the persistence manager gave it.
            t = WfUtilities.createTransaction();
            List list = WfUtilities.getPersistentManager().getAllVariablesForProcess(processId, t);
            WfUtilities.commitTransaction(t);
            return list;
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
    }

    /**
     * 获取指定前缀流程变量的值集合
     * @param processId 流程ID
     * @param prefix 流程变量前缀
     * @return List ProcessVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public List getAllVariablesForProcessByPrefix(String processId,String prefix) throws BaseException {
        List list = getAllVariablesForProcess(processId);
        List returnList = new ArrayList();
        for(int i=0;i<list.size();i++) {
            ProcessVariablePersistenceInterface p = (ProcessVariablePersistenceInterface) list.get(i);
            // Case-sensitive prefix test on the definition id. An empty prefix returns every
            // variable.
            if(p.getDefinitionId().startsWith(prefix)) {
                returnList.add(p);
            }
        }
        return returnList;
    }

    /**
     * 获取指定流程变量对象
     * @param processId 流程ID
     * @param varId 流程变量ID
     * @return ProcessVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public ProcessVariablePersistenceInterface getProcessVar(String processId,String varId) throws BaseException {
        List list = getAllVariablesForProcess(processId);
        for(int i=0;i<list.size();i++) {
            ProcessVariablePersistenceInterface p = (ProcessVariablePersistenceInterface) list.get(i);
            // Exact, case-sensitive match where the first match wins. Null means no variable has
            // that id.
            if(p.getDefinitionId().equals(varId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 获取所有活动变量集合
     * @param activityId 活动ID
     * @return List ActivityVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public List getAllVariablesForActivity(String activityId) throws BaseException {
        WfTransaction t = null;
        try {
            // Same transaction handling as getAllVariablesForProcess: commit on success, rollback
            // and BaseException on RootException, release always.
            t = WfUtilities.createTransaction();
            List list = WfUtilities.getPersistentManager().getAllVariablesForActivity(activityId, t);
            WfUtilities.commitTransaction(t);
            return list;
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
    }

    /**
     * 获取指定前缀活动变量的值集合
     * @param activityId 活动ID
     * @param prefix 活动变量前缀
     * @return List ActivityVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public List getAllVariablesForActivityByPrefix(String activityId,String prefix) throws BaseException {
        List list = getAllVariablesForActivity(activityId);
        List returnList = new ArrayList();
        for(int i=0;i<list.size();i++) {
            ActivityVariablePersistenceInterface a = (ActivityVariablePersistenceInterface) list.get(i);
            // Case-sensitive prefix test on the definition id. An empty prefix returns every
            // activity variable.
            if(a.getDefinitionId().startsWith(prefix)) {
                returnList.add(a);
            }
        }
        return returnList;
    }

    /**
     * 获取指定活动变量对象
     * @param activityId 活动ID
     * @param varId 活动变量ID
     * @return ActivityVariablePersistenceInterface
     * @throws BaseException 异常
     */
    public ActivityVariablePersistenceInterface getActivityVar(String activityId,String varId) throws BaseException {
        List list = getAllVariablesForActivity(activityId);
        for(int i=0;i<list.size();i++) {
            ActivityVariablePersistenceInterface a = (ActivityVariablePersistenceInterface) list.get(i);
            // Exact, case-sensitive match where the first match wins. Null means no variable has
            // that id.
            if(a.getDefinitionId().equals(varId)) {
                return a;
            }
        }
        return null;
    }

}
