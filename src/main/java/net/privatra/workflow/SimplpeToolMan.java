/*
 * Runs an automatic workflow activity by loading a task class named in the activity's process
 * definition and handing it the process and activity context. executeActivity collects ids, types
 * and the process context map from the activity and its containing process, builds the task
 * through getTaskInstance and calls runTask. The task class name and the run mode both come from
 * the extended attributes of the first application bound to the activity's tools, which getApps
 * finds through getToolObjs. Only synchronous runs write a non-empty result back to the activity,
 * and engine BaseException and InvalidData failures reach the caller as ToolAgentGeneralException.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidData;
import net.privatra.workflow.api.internal.toolagent.IActivityTask;
import net.privatra.workflow.api.internal.toolagent.ToolAgentGeneralException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.api.internal.working.ToolAgentManager;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.xpdl.XMLComplexChoice;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.Application;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Tool;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

public class SimplpeToolMan
    implements ToolAgentManager
{

	/**
	 * Fetched from the engine manager singleton when an instance is built, so the engine manager
	 * must be available before this class is created.
	 */
	private CallbackUtilities cus = WfEngineManager.getInstance().getCallbackUtilities();

    /**
     * Package-private, so only code in net.privatra.workflow can construct this manager.
     */
    SimplpeToolMan()
    {
    }

    public void executeActivity(WfTransaction t, WfActivityInternal act) throws
        ToolAgentGeneralException
    {
        // Failures while reading the activity, building the task or running it are caught below
        // and rewrapped for the tool agent interface.
        try
        {

            WfProcessInternal pro = act.container(t);

            //获取process_defineKey
            String processKey = pro.process_definition_id(t);
            //获取activity_defineKey
            String activityKey = act.activity_definition_id(t);
            //获取process_Type
            String processType = pro.process_type(t);
            //获取process_ReserveType
            String processReserveTypeId = pro.process_ReserveType(t);
            //获取外挂的
            String sourceReferenceId=act.getSourceReferenceId(t);
            String formId=act.getFormId(t);
            // True only when getAllNextActDefine returns an empty collection for this activity's
            // definition id, that is, when no next activity is defined after it.
            boolean hasNext=pro.getAllNextActDefine(t,act.activity_definition_id(t)).isEmpty();
            //获取业务流程数据。
            Map formalParameters = act.process_context(t);
            //生成一个实例。
            IActivityTask autoTask = this.getTaskInstance(t, act);
            // These two entries exist only for the runTask call and are removed right after it.
            // The keys are written exactly as the task call receives them. A sub-process keeps the
            // parent ids its context holds (RunSubProcess), which its ReturnParentProcess reads.
            if (!formalParameters.containsKey("parent_processId")) {
            // The presence check looks only at parent_processId; when it is absent, both keys are
            // written from the current process and activity.
            formalParameters.put("parent_processId",pro.key(t));
            formalParameters.put("parent_activityId",act.key(t));
            }
            //运行方法,返回结果。
            Map result = autoTask.runTask(processKey, activityKey, sourceReferenceId, formalParameters,formId,hasNext,processType,processReserveTypeId);
            formalParameters.remove("parent_processId");
            formalParameters.remove("parent_activityId");
            
            // An ASYNCHR application, a null result or an empty map leaves the activity's result
            // untouched; only a synchronous run with at least one entry calls set_result.
            if (this.isSync(t, act) && result != null && !result.keySet().isEmpty())
            {
            	act.set_result(t, result);
            }
        }
        catch (BaseException e)
        {
            // BaseException covers the engine lookups here and the task class errors that
            // getTaskInstance converts.
            throw new ToolAgentGeneralException(e);
        }
        catch (InvalidData e)
        {
            throw new ToolAgentGeneralException(e);

        }
    }

    private boolean isSync(WfTransaction trans, WfActivityInternal activity)throws BaseException
    {
    	// Only the first application in the list decides the mode; any other tools are ignored.
    	List appList = this.getApps(trans, activity);
    	if(appList != null && !appList.isEmpty()) {
    		Application app = (Application)appList.get(0);
    		ExtendedAttributes eas = (ExtendedAttributes)app.get("ExtendedAttributes");
    		String runMode = WfUtilities.getExtAttribValue(eas,"Execution");
    		// Only the exact value ASYNCHR means asynchronous, so a missing Execution attribute or
    		// any other value counts as synchronous.
    		if("ASYNCHR".equals(runMode))
    			return false;
    		else
    			return true;
    	} else {
    		// Reached when the activity has no tools or none resolve to an application.
    		throw new BaseException("没有定义任务");
    	}
    }

    private Activity getActivity(WfTransaction trans, WfActivityInternal activity)
        throws BaseException
    {
        WfProcessInternal pr = activity.container(trans);
        // The process definition is looked up by the manager's package id, the manager version and
        // the process definition id, and the activity definition is then found inside it, taking
        // the activity's block activity into account.
        WorkflowProcess wp = WfUtilities.getWorkflowProcess(pr.manager(trans).
            package_id(trans), pr.manager_version(trans),
            pr.manager(trans).process_definition_id(trans));
        return WfUtilities.getActivityDefinition(trans, activity,
            wp, activity.block_activity(trans));
    }
    private Collection getToolObjs(WfTransaction trans, WfActivityInternal activity)
        throws BaseException
    {
        WfProcessInternal pr = activity.container(trans);
        WorkflowProcess wp = WfUtilities.getWorkflowProcess(pr.manager(trans).
            package_id(trans), pr.manager_version(trans),
            pr.manager(trans).process_definition_id(trans));
        return WfUtilities.getActivityDefinition(trans, activity,
            wp, activity.block_activity(trans)).getTools().toCollection();

    }
    private List getApps(WfTransaction trans, WfActivityInternal activity)throws BaseException
    {
        Collection tools = this.getToolObjs(trans, activity);
        List appList = null;
        // A null tools collection gives a null list, while an empty collection gives an empty
        // list; callers check both cases.
        if(tools != null) {
          appList = new ArrayList();
          Iterator i = tools.iterator();
          while(i.hasNext()){
            Tool tool = (Tool) i.next();
            // The Tool's Application entry is a choice element, and getChoosen returns the
            // selected alternative, which is cast to Application.
            Application app = (Application) ( (
                XMLComplexChoice) tool.get("Application")).getChoosen();
            appList.add(app);
          }
          return appList;
        }else{
          return appList;
        }
    }

    private String getAutoClassName(WfTransaction trans,
                                    WfActivityInternal activity) throws BaseException
    {
        List appList=this.getApps(trans, activity);
        if(appList!=null && !appList.isEmpty()){
          Application app = (Application)appList.get(0);
          ExtendedAttributes eas = (ExtendedAttributes)app.get("ExtendedAttributes");
          String className =WfUtilities.getExtAttribValue(eas,"AutoTaskClass");
          // An empty or missing AutoTaskClass value fails here rather than later at class loading.
          if (className == null || "".equals(className)) {
              throw new BaseException("没有定义任务类");
          }
          return className;
        }else{
          throw new BaseException("没有定义任务");
        }
    }

    private IActivityTask getTaskInstance(WfTransaction trans, WfActivityInternal
        activity) throws BaseException
    {
        String className = this.getAutoClassName(trans, activity);

        //实例化任务。
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try
        {
            Class theClass = loader.loadClass(className);
            // The class needs an accessible no-argument constructor, and a class that does not
            // implement IActivityTask fails with a ClassCastException, which is not converted.
            return (IActivityTask) theClass.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            // The ClassNotFoundException is replaced by a message-only BaseException, while the
            // other two reflection errors are wrapped as causes.
            throw new BaseException("找不到类");
        }
        catch (InstantiationException e)
        {
            throw new BaseException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new BaseException(e);
        }
    }



}
