/*
 * Handles workflow administration requests from the admin views. Each public method takes the
 * servlet request and the message handler and returns a view name. The process operations read
 * instance ids from the primaryKey parameter and build an EngineAdminModel for the current
 * employee's organ id. They then look up each WfProcess and act on it according to its state
 * string. startActivity instead connects an ExecutionAdministration itself. Outcomes are reported
 * by adding a message under the "workflow" key, and engine failures are rethrown as
 * RuntimeException, so no later id is handled once one fails.
 */
package net.privatra.workflow.wfclient.admin;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.ConnectFailed;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>title:流程管理--实例dispatch类，对流程的操作和查看操作在这里进行</p>
 */
public class ProcessAllAdminCmd extends WfAdminQueryCmd{
	/**
	 * Logger keyed by the runtime class. Connection and start failures are logged here at debug
	 * level before they are rethrown.
	 */
	Log log = LogFactory.getLog(this.getClass());
	/**
	 * 启动选中的环节实例
	 */
    public String startActivity(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        // Both parameters are passed to the engine as read, so a missing parameter arrives there
        // as null; the second argument to startActivity is passed as null.
        String processId = req.getParameter("processId");
        String actDefId = req.getParameter("actDefId");
        ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
        try {
			// The connection must be opened before startActivity, whose NotConnected case is
			// caught below. It is opened with the employee's organ id and three empty strings as
			// the remaining arguments.
			ea.connect(GetBspInfo.getBspInfo().getEmployee().getOrganId(),"","","");
		} catch (BaseException e1) {
			log.debug("获取连接异常!",e1);
			throw new RuntimeException("获取连接异常!",e1);
		} catch (ConnectFailed e1) {
			log.debug("无法获取连接!",e1);
			throw new RuntimeException("无法获取连接!",e1);
		}
        try {
			ea.startActivity(processId,null,actDefId);
		} catch (BaseException e) {
			log.debug("启动环节异常！",e);
			throw new RuntimeException("启动环节异常！",e);
		} catch (NotConnected e) {
			log.debug("启动环节异常，未连接到引擎！",e);
			throw new RuntimeException("启动环节异常，未连接到引擎！",e);
		}
		// This line is reached only when the activity started without an exception. The message
		// uses the same "workflow" key as the other operations.
		IMessage message = new Message("workflow","启动环节实例成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }
    /**
     * 流程挂起--这里采用流程管理的方法
     */
    public String suspendProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        // getParameterValues gives null when no primaryKey was sent, and that case is rejected
        // here before any engine model is built.
        String keys[] = req.getParameterValues("primaryKey");
        if(keys == null){
        	throw new RuntimeException("没有选择流程，无法挂起！");
        }
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        // Ids are handled in request order and each change is applied at once. A failure or an
        // early return part way through therefore leaves the earlier processes already changed.
        for(int i=0;i<keys.length;i++){
            try{
                WfProcess proc=eam.getWfProcess(keys[i]);
                // Ids that resolve to no process are skipped silently and still end in the success
                // message.
                if(proc==null){
                	continue;
                }
                String state=proc.state();
                // An already suspended process ends the whole request with an informational
                // message and the success view, and later ids are not touched. Any other state
                // starting with open.not_running is an error, while every remaining state goes to
                // suspend().
                if(state.equals("open.not_running.suspended")){
                    IMessage message = new Message("workflow","[" + proc.name() + "]" + "已处于挂起状态！");
                	messageHandler.addMessage("workflow",message);
                    return "WfAdminViewChain.processallsuccess";
                }
                else if(state.startsWith("open.not_running")){
                    throw new Exception("["+proc.name()+"]"+"没有处于运行状态！");
                }
                else{
                    proc.suspend();
                }

            }
            catch (Exception e){
                e.printStackTrace();
                throw new RuntimeException("挂起失败！"+e.getMessage());
            }
        }
		IMessage message = new Message("workflow","挂起成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }
    /**
     * 恢复--这里采用流程管理
     */
    public String resumeProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        String keys[] = req.getParameterValues("primaryKey");
        if(keys == null){
        	throw new RuntimeException("没有选择流程，无法恢复！");
        }
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        for(int i=0;i<keys.length;i++){
            try{
                WfProcess proc=eam.getWfProcess(keys[i]);
                if(proc==null){
                	continue;
                }
                String state=proc.state();
                // Only the exact suspended state may be resumed. The first process in any other
                // state stops the request with a message, and the earlier processes stay resumed.
                if(state.equals("open.not_running.suspended")){
                    proc.resume();
                }
                else{
                    IMessage message = new Message("workflow","[" + proc.name() + "]" + "没有处于挂起状态，不允许恢复！");
                	messageHandler.addMessage("workflow",message);
                    return "WfAdminViewChain.processallsuccess";
                }

            }
            catch (Exception e){
                e.printStackTrace();
                throw new RuntimeException("恢复失败！"+e.getMessage());
            }
        }
		IMessage message = new Message("workflow","恢复成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }
    /**
     * 流程中断--这里采用流程管理
     */
    public String abortProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        String keys[] = req.getParameterValues("primaryKey");
        if(keys == null){
        	throw new RuntimeException("没有选择流程，无法中断！");
        }
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        for(int i=0;i<keys.length;i++){
            try{
                WfProcess proc=eam.getWfProcess(keys[i]);
                if(proc==null){
                	continue;
                }
                String state=proc.state();
                // Any state beginning with "open", whether running or not, can be aborted. The
                // first process in another state stops the loop with a message instead of an
                // error.
                if(state.startsWith("open")){
                    proc.abort();
                }
                else{
                    IMessage message = new Message("workflow","[" + proc.name() + "]" + "已经结束，不允许中断！");
                	messageHandler.addMessage("workflow",message);
                	return "WfAdminViewChain.processallsuccess";
                }
            }
            catch (Exception e){
                // An exception without a message is reported as an already ended process and shown
                // as a normal message with the success view. An exception that has a message
                // becomes a RuntimeException.
                if(e.getMessage()==null){
                	IMessage message = new Message("workflow","流程已经结束，不允许中断！");
                	messageHandler.addMessage("workflow",message);
                	return "WfAdminViewChain.processallsuccess";
                }
                e.printStackTrace();
                throw new RuntimeException("中断失败！"+e.getMessage());
            }
        }
		IMessage message = new Message("workflow","中断成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }
    /**
     * 流程终止--这里采用流程管理
     */
    public String terminateProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        String keys[] = req.getParameterValues("primaryKey");
        if(keys == null){
        	throw new RuntimeException("没有选择流程，无法终止！");
        }
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        for(int i=0;i<keys.length;i++){
            try{
                WfProcess proc=eam.getWfProcess(keys[i]);
                if(proc==null){
                	continue;
                }
                String state=proc.state();
                // Follows the same rules as abortProcess but calls terminate(): open states are
                // terminated, and the first process in any other state returns early with a
                // message.
                if(state.startsWith("open")){
                    proc.terminate();
                }
                else{
                	IMessage message = new Message("workflow","[" + proc.name() + "]" + "已经结束，不允许终止！");
                	messageHandler.addMessage("workflow",message);
                	return "WfAdminViewChain.processallsuccess";
                }
            }
            catch (Exception e){
                // As in abortProcess, an exception without a message is treated as an already
                // ended process rather than as a failure.
                if(e.getMessage()==null){
                	IMessage message = new Message("workflow","流程已经结束，不允许终止！");
                	messageHandler.addMessage("workflow",message);
                	return "WfAdminViewChain.processallsuccess";
                }
                e.printStackTrace();
                throw new RuntimeException("终止失败！"+e.getMessage());
            }
        }
		IMessage message = new Message("workflow","终止成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }
    /*
     * 查看流程环节流转历史
     */
    public String showhistoryProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        String procId = req.getParameter("processId");
        // Unlike the bulk operations, this takes a single processId and also rejects an empty
        // string.
        if(procId == null || "".equals(procId)){
        	throw new RuntimeException("没有选择流程，无法查看流转历史！");
        }
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        try{
        	List list = eam.getProcessHistory(procId);
        	// Each history row is a Map. Rows without an isdelay value get the default "否", so
        	// every row has that column filled.
        	for (int i = 0; i < list.size(); i++) {
        		Map m = (Map) list.get(i);
        		if(m.get("isdelay")==null)
        			m.put("isdelay", "否");
        	}
            // The list is stored under the attribute name configured for the flexgrid.data key.
            req.setAttribute(Global.getString("flexgrid.data"),list);	
        }
        catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("查看流转历史失败！",e);
        }
        return "WfAdminView.getHistoryProcessList";
    }

    /**
     * Runs the deadline check for the selected process ids, or for all processes when none are
     * selected. The success view follows unless the engine call throws.
     */
    public String checklimitProcess(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
        String procIds[] = req.getParameterValues("primaryKey");
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        EngineAdminModel eam=new EngineAdminModel(userId);
        try{
            if(procIds!=null && procIds.length>0)
            	eam.checkProcessDeadline(procIds);
            else
                eam.checkProcessDeadline();
        }
        catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("超时检查失败！"+e.getMessage());
        }
		IMessage message = new Message("workflow","超时检查成功！");
		messageHandler.addMessage("workflow",message);
        return "WfAdminViewChain.processallsuccess";
    }

    public String historyCompare(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			  IMessageHandler messageHandler, ViewHelper viewHelper){
    	return "";
    }
    
  @Override
  public void afterPropertiesSet() throws Exception {
    super.afterPropertiesSet();
  }
}
