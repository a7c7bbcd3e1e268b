/*
 * Web command for the workflow upgrade pages, with three actions. One action shows the main page.
 * One changes the schema through IUpgradeService: it adds columns and then creates the audit
 * table. One fills in process type and name for every process-manager row. According to the
 * message it sets, the server must be restarted between the schema step and the data step. The
 * service is injected through the setter and is null until set.
 */
package net.privatra.workflow.upgrade.cmd;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.upgrade.service.IUpgradeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpgradeCmd extends MultiCommand{

	private static Log log = LogFactory.getLog(UpgradeCmd.class);

	private IUpgradeService upgradeService = null;
	
	public String upgrade(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper){
		return "upgradeView.main";
	}

	public String upgradeTable(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// The columns are added before the new table is created. Both steps tolerate reruns,
		// skipping or printing errors for work that was already done.
		getUpgradeService().alterTable();
		getUpgradeService().addTable();
		req.setAttribute("upgradeInfo","表结构升级完毕,请重新启动服务器后再进行数据升级.");
		return "upgradeView.resp";
	}
	
	public String upgradeData(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// Relies on the PROCESS_TYPE and PROCESS_NAME columns that upgradeTable adds.
		getUpgradeService().updateAllWfProcessMgrInfo();
		req.setAttribute("upgradeInfo","数据升级完毕,工作流已可以正常使用.");
		return "upgradeView.resp";
	}
	
	public IUpgradeService getUpgradeService(){
		return upgradeService;
	}

	public void setUpgradeService(IUpgradeService upgradeService){
		this.upgradeService = upgradeService;
	}
}
