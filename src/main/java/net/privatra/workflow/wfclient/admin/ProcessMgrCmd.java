/*
 * Carries the admin actions on process managers: upload of a process package file, start, stop and
 * delete. forupload places an empty UploadView into the view helper, and uploadProcess later reads
 * the uploaded file back from it. The upload is re-saved as an .xpdl file under the container's
 * XPDL path and then loaded or reloaded by the client extension. Start, stop and delete each act
 * on the primaryKey values under the current employee's organ id. Each action reports success
 * once, and a failure throws a runtime exception.
 */
package net.privatra.workflow.wfclient.admin;

import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilXml;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.upload.UploadFile;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfAdmin.ProcessMgrAdmin;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.w3c.dom.Document;

public class ProcessMgrCmd extends WfAdminQueryCmd {

	public String forupload(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		// The empty view is the binding target for the upload form; uploadProcess relies on
		// finding this same type in the view helper.
		UploadView view = new UploadView();
		viewHelper.setView(view);
		return "WfAdminView.forupload";
	}
	
	public String uploadProcess(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {

		//取到upload上传文件
		UploadView view = (UploadView)viewHelper.getView();
		UploadFile file = view.getDocContent();
		try
		{
			//这里进行流程包上传
    		ByteArrayInputStream bis = new ByteArrayInputStream(file.getFileData());
    		String filename = baseName(file.getFileName());
    		// The last 5 characters are dropped as the ".xpdl" extension, so "pkg.xpdl" becomes
    		// "External" + "pkg" + the current date string + ".xpdl". A name shorter than 5
    		// characters makes substring throw, and that is reported as an import failure.
    		String xpdlFileName = "External"+filename.substring(0,filename.length()-5)+UtilDateTime.nowDateString()+".xpdl";
    		Document doc = UtilXml.readXmlDocument(bis, true, "Internal Content");
    		UtilXml.writeXmlDocument(WfContainer.getXpdlPath()+"/"+xpdlFileName, doc);
    		
            // If packageLoad returns false, the same file is loaded again through reload.
            if(!WFClientExtend.packageLoad(xpdlFileName))
            {
            	WFClientExtend.reload(xpdlFileName);     
            }
		}
		catch(Exception e){
			e.printStackTrace();
			// Any parse, write or load error aborts with a runtime exception, so no success
			// message is added.
			throw new RuntimeException("导入失败",e);
		}
		
		//提交成功
        IMessage message = new Message("workflow",	"导入成功！");
        messageHandler.addMessage("workflow", message);
        
		return "WfAdminViewChain.processmgrsuccess";
	}
	
	public String startProcessMgr(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {

		String keys[] = req.getParameterValues("primaryKey");
	 	//取当前用户所在机构
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		// Managers are started one by one; the first failure throws, and managers handled earlier
		// in the loop stay started.
		for( int i = 0 ; keys != null && i <keys.length ; i++){
			String mgrName = keys[i];
			ProcessMgrAdmin pma = new ProcessMgrAdmin(userId);
			try{
				pma.startProcess(mgrName);	
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("启动失败！",e);
			}
		}
		//提交成功
        IMessage message = new Message("workflow",	"启动成功！");
        messageHandler.addMessage("workflow", message);
		return "WfAdminViewChain.processmgrsuccess";
		
	}
	
	public String stopProcessMgr(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		
		String keys[] = req.getParameterValues("primaryKey");
	 	//取当前用户所在机构
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
		// Same one-by-one behaviour as starting: the first failure stops the loop, and managers
		// already stopped remain stopped.
		for( int i = 0 ; keys != null && i <keys.length ; i++){
			String mgrName = keys[i];
			ProcessMgrAdmin pma = new ProcessMgrAdmin(userId);
			try{
				pma.stopProcess(mgrName);	
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("停止失败！",e);
			}
		}
		//提交成功
        IMessage message = new Message("workflow",	"停止成功！");
        messageHandler.addMessage("workflow", message);
		return "WfAdminViewChain.processmgrsuccess";
	}
	
	public String deleteProcessMgr(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception{
		
		// The lock is a string literal, which Java interns. Every call in the JVM therefore locks
		// the same object, so concurrent deletes run one at a time.
		synchronized("syn")
		{
			String keys[] = req.getParameterValues("primaryKey");
		 	//取当前用户所在机构
			String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
			
			//重复点删除时，检查流程是否已经删除
			IProcessMgrDao procMgrDao = DaoFactory.getProcessMgrDao();
			// If any selected manager no longer exists, the method reports it as already deleted
			// and returns without deleting any of the others.
			for(int i=0;keys!=null&&i<keys.length;i++)
			{
				ProcessMgr mgr = procMgrDao.getProcessMgr(keys[i]);
				if(mgr==null)
				{
					Message m1 = new Message("workflow","流程已删除！");
	       			messageHandler.addMessage("workflow",m1);		
	               	return "WfAdminViewChain.processmgrsuccess";
				}
			}
			EngineAdminModel eam = new EngineAdminModel(userId);
			try {
				// The whole key array is deleted in a single call; a failure is wrapped as a
				// delete error and the success message is skipped.
				eam.delWfProcessMgrs(keys);
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("删除失败！",e);
			}
			//提交成功
	        IMessage message = new Message("workflow",	"删除成功！");
	        messageHandler.addMessage("workflow", message);
			return "WfAdminViewChain.processmgrsuccess";
		}
	}
	
	private static String baseName(String name) {
		// Takes whatever follows the last slash or backslash, so "C:\dir\pkg.xpdl" yields
		// "pkg.xpdl"; a name without separators gives an index of -1 and is returned whole.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		
	}

}
