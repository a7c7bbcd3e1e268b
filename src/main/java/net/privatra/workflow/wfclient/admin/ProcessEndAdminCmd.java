/*
 * Handles the admin request that deletes finished process instances together with their form data.
 * deleteProcessEnd first checks the request token, which ProcessEndAdminQueryCmd.query saves when
 * it renders the list, so a repeated submit is turned away with a message. It then deletes each
 * selected instance through a fresh EngineAdminModel. After that, in a separate transaction, it
 * deletes the instance's form data. Each outcome is reported through the message handler.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.instance.ProcessEnd;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessEndAdminCmd extends MultiCommand {
	
	private static Log log = LogFactory.getLog(ProcessEndAdminCmd.class);
	
	/**
	 * Builds a new model for each call, keyed by the organ id of the current employee rather than
	 * a person id.
	 */
	private EngineAdminModel getEngineAdminModel()
	{	
		//取当前用户所在机构
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		EngineAdminModel model = new EngineAdminModel(userId);
		
		return model;
	}
	
	/**
	 * Reads the selected instance ids from the repeated primaryKey parameter; if the parameter is
	 * absent, the loop does nothing and the success view is still returned.
	 */
	public String deleteProcessEnd(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
		IMessageHandler messageHandler, ViewHelper viewHelper)
	{
		IProcessEndDao endDao = DaoFactory.getProcessEndDao();
        String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        
		String[] processId = req.getParameterValues("primaryKey");
					
		// When the token is stale (for example, the same delete form posted twice), no deletion
		// runs. Otherwise, resetting the token makes any later post of this form fail the check.
		if(!isTokenValid(req))
		{
			Message ms=new Message("workflow","已经删除！");
			messageHandler.addMessage("workflow",ms);
			return "WfAdminViewChain.processendsuccess";
		}
		else
			resetToken(req);
		
		String processName=null;
		for(int i=0;processId!=null&&i<processId.length;i++)
		{
			try
			{
				// Seeds the name with the id so that a failure before the record is read still
				// logs something identifying.
				processName = processId[i];
				ProcessEnd endProcess = endDao.getProcessEnd(processId[i]);
				processName = endProcess.getName();
				String formId = endProcess.getFormId();				//表单ID
				String dataId = endProcess.getSourceReferenceId();	//表单数据ID
	            //流程删除(包括历史(process_end)及其相关记录)
				getEngineAdminModel().delProcessEnd(processId[i]);	//删除流程包括其它相关
				//删除表单数据
				WfTransaction t=null;
				
				//抄送和转发类型的流程不删除表单数据
				String processType = endProcess.getProcessType();
				// Process deletion has already run, so a failed form-data transaction is rolled
				// back alone and the instance stays deleted; copy and forward types keep their
				// form data and get no success message.
				if(!processType.equals("MakeCopy")&&!processType.equals("Transmit"))
				{
					try
					{
			        	t = WfUtilities.createTransaction();
				        FormDataManagerFactory.getFormDataManager().deleteFormData(formId, dataId,userId,t);
				        WfUtilities.commitTransaction(t);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						WfUtilities.rollbackTransaction(t, new RootException(e));
					}
					finally
					{
			        	WfUtilities.releaseTransaction(t);
					}
					processName = endProcess.getName();
					// The key "workflow"+i gives each row its own message, so several results can
					// appear together.
					Message m = new Message("workflow"+i,"流程["+processName+"]删除成功！");
					messageHandler.addMessage("workflow",m);
				}
			}
			catch (BaseException e)
			{
				log.error("删除结束流程实例["+processName+"]失败",e);
				e.printStackTrace();
				Message m = new Message("workflow"+i,"流程["+processName+"]删除失败！");
				messageHandler.addMessage("workflow",m);
			}
		}//end of for loop
		return "WfAdminViewChain.processendsuccess";
		
	}
}
