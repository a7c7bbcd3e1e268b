/*
 * Handles the web actions that manage stored workflow process definitions. Each public action
 * reads servlet request parameters and calls ProcessManageNew for the saved process records. It
 * uses WFDefinition and WFClientExtend for definitions loaded into the engine, and ClientUtils to
 * re-sync new-task permissions. It reports results through the message handler and returns a view
 * key. The form-driven writes (insert, insertLoad, loadProcess, update, updateNewVer) need a token
 * saved earlier by forinsert or forupdate, and they reset it before doing any work. The batch
 * actions (syndata, load, delete) loop over the "primaryKey" values and key each message by its
 * index.
 */
package net.privatra.workflow.wfclient.processmanage.process.cmd;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.wfdefinition.config.XpdlReader;
import com.zalrotia.wfdefinition.config.xpdl.ExtendedAttribute;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import net.privatra.bsp.organization.domain.IOrgan;
import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.licence.WfLicence;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.processmanage.WorkflowObjectFactory;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.support.TransactionTemplate;
import org.xml.sax.SAXException;

public class ProcessCmd extends MultiCommand {
	private static Log log = LogFactory.getLog(ProcessCmd.class);
	/**
	 * Used only by forupdatepro, to turn an owning-organ key into a display name through the
	 * "V_STRU_ORGAN" dictionary. It stays null until setDictService is called.
	 */
	private DictService dictService = null;
	private TransactionTemplate transactionTemplate;
	

	/**
	 * Re-syncs new-task permissions for each selected process in two passes. The first pass checks
	 * that every id is already loaded in the engine and throws, naming the first one that is not,
	 * so nothing is synced unless all ids are loaded. The second pass syncs each id and records a
	 * success or failure message for it.
	 */
	public String syndata(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
		String[] procDefIds = req.getParameterValues("primaryKey");
		for (int i = 0; procDefIds != null && i < procDefIds.length; i++) {
			// A non-null, non-empty map from getProcDef means the definition is loaded in the
			// engine, so the check moves on to the next id.
			Map uploadMap = new WFDefinition().getProcDef(procDefIds[i]);
			if ((uploadMap != null) && (!uploadMap.isEmpty()))
				continue;
			// The definition is not in the engine, so the name for the error text comes from the
			// stored process record instead.
			Map procDefMap = ProcessManageNew.getProcessDetail(procDefIds[i]);
			throw new Exception(
					new StringBuilder().append("[").append(procDefMap.get("name")).append("]还未载入，请载入后再同步！").toString());
		}
		for (int i = 0; i < procDefIds.length; ++i) {
			Map procDefMap = new WFDefinition().getProcDef(procDefIds[i]);
			String procMgrName = (String) procDefMap.get("procMgrName");
			// The package id passed to ClientUtils.syndata is derived from the definition's
			// process-manager name, not read directly.
			String pkgId = WfUtilities.getProcessMgrPkgId(procMgrName);
			String procDefName = (String) procDefMap.get("procDefName");
			String procOrgan = (String) procDefMap.get("procOrgan");
			try {
				ClientUtils.syndata(pkgId, procDefIds[i], procOrgan);
				IMessage message = new Message("syndata",
						new StringBuilder()
						.append("流程[")
						.append(procDefName)
						.append("]更新新建任务权限成功!")
						.toString());
				// Adding the index makes each key distinct, so with two selected processes the
				// messages go under "syndata0" and "syndata1".
				messageHandler.addMessage(new StringBuilder().append("syndata")
						.append(i).toString(), message);
			} catch (Exception e) {
				// Each failure is caught per process, so one failed sync still lets the remaining
				// ids be processed.
				e.printStackTrace();
				IMessage message = new Message("syndata",
						new StringBuilder()
						.append("流程[")
						.append(procDefName)
						.append("]更新新建任务权限失败!")
						.toString());
				messageHandler.addMessage(new StringBuilder().append("syndata")
						.append(i).toString(), message);
			}
		}
		return "processViewChain.success";
	}

	/**
	 * 进入插入流程类型的页面
	 */
	public String forinsertpro(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// vm stays empty and becomes the view model when the page is allowed to open.
		Map vm = new HashMap();
		String extReturlUrl = req.getParameter("extReturlUrl");
		// Without the workflow module in the licence, the action forwards to the error view and
		// passes extReturlUrl back so that page can link the user onward.
		if (!WfLicence.getInstance().getIsBpm()) {
			String warning = "此程序没有工作流模块";
			IMessage message = new net.privatra.waf.mvc.Message("workflow",
					warning);
			messageHandler.addMessage("workflow", message);
			req.setAttribute("extReturlUrl", extReturlUrl);
			return "processView.errorforward";
		}
		// The process count comes from the full stored list. A wfMaxNum of 0 or less means no
		// limit: 10 existing with a max of 10 blocks the page, while a max of 0 never blocks it.
		int currentWfDNum = ProcessManageNew.getAllProcessList().size();
		int wfMaxNum = WfLicence.getInstance().getWfMaxNum();
		if ((currentWfDNum >= wfMaxNum) && (wfMaxNum > 0)) {
			String warning = "已经达到最大工作流数";
			IMessage message = new net.privatra.waf.mvc.Message("workflow",
					warning);
			messageHandler.addMessage("workflow", message);
			req.setAttribute("extReturlUrl", extReturlUrl);
			return "processView.errorforward";
		} else {
			viewHelper.setView(vm);
			// Resolves the user's access-root structure node to its organ, so the insert-type page
			// gets the root organ id, the root organ name and the structure id as request
			// attributes.
			String accessRootId = GetBspInfo.getBspInfo()
					.getAccessRootId();
			IStru struDomain = DaoFactory.getStruDomain();
			Stru stru = (Stru) struDomain.get(accessRootId);
			String organId = stru.getOrganId();
			IOrgan organDomain = DaoFactory.getOrganDomain();
			String organName = organDomain.getNameById(organId);
			req.setAttribute("rootOrganId", organId);
			req.setAttribute("rootOrganName", organName);
			req.setAttribute("rootStruId", accessRootId);
			return "processView.forinsertpro";
		}
	}

	/**
	 * 进入插入流程的页面
	 */
	public String forinsert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		// Only processtype is carried into the view model.
		String processtype = req.getParameter("processtype");
		String formtype = req.getParameter("formType");// 窗口类型
		Map m = new HashMap();
		m.put("processtype", processtype);
		viewHelper.setView(m);
		req.setAttribute("author", GetBspInfo.getBspInfo().getUserName());
		// Stores the form token that insert, insertLoad or loadProcess checks on submit. Without
		// it those actions throw the repeated-submission error.
		saveToken(req);
		return "processView.forinsert";
	}

	/**
	 * 详细信息
	 */
	public String detail(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Builds the read-only detail view from the stored record, the linked form's name, the
		// process type's physical name and the form plugin.
		String processid = req.getParameter("processid");
		Map processDetail = new HashMap();
		try {
			processDetail = ProcessManageNew.getProcessDetail(processid);
			String formid = (String) processDetail.get("formid");
			Map formMap = new HashMap();
			// A failed form lookup is only printed. Together with the null checks below, the form
			// name falls back to "" instead of failing the page.
			try {
				formMap = FormManagerFactory.getFormManager().getForm(formid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null == formMap)
				formMap = new HashMap();
			String formName = (String) formMap.get("name");
			if (null == formName)
				formName = "";
			Map typeMap = ProcessManageNew
					.getProcessTypeByProcessId(processid);
			// 获得formplugin
			String formPlugin = "";
			// The form plugin comes from the "initFormPlugin" extended attribute of the process in
			// its XPDL. A missing attribute leaves "" and triggers the default below.
			ExtendedAttribute ea = new XpdlReader(processid)
					.getWorkflowProcess()
					.getExtendedAttributes()
					.getExtendedAttributeByName("initFormPlugin");
			if (ea != null) {
				formPlugin = ea.getValue();
			}
			// 没有formplugin时取默认值
			if ("".equals(formPlugin)) {
				formPlugin = "wfd_32.bsh";
			}
			req.setAttribute("formplugin", formPlugin);
			processDetail.put("processid", processid);
			processDetail.put("processtype", typeMap.get("physicalname"));
			processDetail.put("formname", formName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取流程数据失败!");
		}
		viewHelper.setView(processDetail);
		// The page reads the map under the attribute name "processDetial", spelled as here.
		req.setAttribute("processDetial", processDetail);
		return "processView.detail";
	}

	/**
	 * 修改流程的属性
	 */
	public String forupdatepro(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Prepares the edit page for process properties. It refuses with a RuntimeException when
		// the user's access root may not edit the process's owning unit.
		String processid = req.getParameter("processid");
		// processtype is taken from the request and put into the view map, overriding any value
		// read from the stored record.
		String processtype = req.getParameter("processtype");
		Map processDetial = new HashMap();
		try {
			processDetial = ProcessManageNew.getProcessDetail(processid);
		} catch (Exception e) {
			throw new Exception("获取流程数据失败!");
		}
		processDetial.put("processid", processid);
		processDetial.put("processtype", processtype);
		// 按流程归属单位检查修改权限
		String organize = (String)processDetial.get("organize");		
		String accessRootId = GetBspInfo.getBspInfo()
		.getAccessRootId();
		boolean canEdit = ClientUtils.canEdit(organize, accessRootId);		
		if (!canEdit)
			throw new RuntimeException("没有修改该流程定义的权限！");
		String organizeName = "";
		// The dictionary is queried only for a non-blank organize. A blank or null organize leaves
		// organizeName as "".
		if ((organize != null) && (!organize.trim().equals(""))) {
			organizeName =
				getDictService().getValueByKeyAsString(
					"V_STRU_ORGAN",
					organize);
		}
		// Dictionary results that are null, blank or the literal text "null" (in any case, e.g. "
		// NULL ") are all normalised to "" before display.
		if((organizeName == null) || (organizeName.trim().toLowerCase().equals("null")) || (organizeName.trim().equals("")))
			organizeName = ""; 

		processDetial.put("organizeName", organizeName);
		req.setAttribute("reservetype", processDetial.get("reservetype"));
		viewHelper.setView(processDetial);
		return "processView.forupdatepro";
	}

	/**
	 * 修改流程
	 */
	public String forupdate(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Prepares the full edit form: the stored record, the resolved form plugin, the current
		// user as author and a fresh form token.
		String processid = req.getParameter("processid");
		String processtype = req.getParameter("processtype");
		Map processDetial = new HashMap();
		try {
			processDetial = ProcessManageNew.getProcessDetail(processid);
		} catch (Exception e) {
			throw new Exception("获取流程数据失败!");
		}
		// Resolves the plugin the same way as detail: the "initFormPlugin" attribute if present,
		// otherwise the default script name.
		String formPlugin = "";
		ExtendedAttribute ea = new XpdlReader(processid)
				.getWorkflowProcess().getExtendedAttributes()
				.getExtendedAttributeByName("initFormPlugin");
		if (ea != null) {
			formPlugin = ea.getValue();
		}
		// 没有formplugin时取默认值
		if ("".equals(formPlugin)) {
			formPlugin = "wfd_32.bsh";
		}
		req.setAttribute("formplugin", formPlugin);
		viewHelper.setView(processDetial);
		req.setAttribute("author", GetBspInfo.getBspInfo().getUserName());
		// The token saved here is the one consumed by update, updateNewVer or loadProcess when the
		// form is submitted.
		saveToken(req);
		return "processView.forupdate";
	}

	/**
	 * 插入流程
	 */
	public String insert(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Consumes the token: the first submit passes and resets it, and a second submit of the
		// same form throws before anything is saved.
		if (isTokenValid(req)) {
			resetToken(req);
		} else {
			throw new RuntimeException("对不起，不允许重复提交，请返回！");
		}
		// An empty prefix gathers the request's data without filtering by prefix.
		Map processData = ClientUtils.getRequestDataWithPrefix(req, "");
		ProcessManageNew.addProcess(processData);
		// processtype is echoed back so the chained list view can show the same type.
		req.setAttribute("processtype", processData.get("processtype"));
		IMessage message = new net.privatra.waf.mvc.Message("insert",
				"流程保存成功!");
		messageHandler.addMessage("process", message);
		return "processViewChain.success";
	}

	/**
	 * 插入流程
	 */
	public String insertLoad(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Saves a new record, loads its XPDL into the engine, then syncs new-task permissions. The
		// first two stages stop with a message and the success view on failure. A sync failure is
		// only reported as a message.
		if (isTokenValid(req)) {
			resetToken(req);
		} else {
			throw new RuntimeException("对不起，不允许重复提交，请返回！");
		}
		Map processData = ClientUtils.getRequestDataWithPrefix(req, "");
		String processId = (String) processData.get("id");
		Map procm = null;
		procm = ProcessManageNew.getProcessDetail(processId);
		// A non-null detail for the submitted id means a record already exists, so nothing is
		// saved and a duplicate-id message is shown.
		if (procm != null) {
			req.setAttribute("processtype", processData
					.get("processtype"));
			IMessage message = new net.privatra.waf.mvc.Message(
					"insert", "流程保存失败：已经存在相同ID的流程!");
			messageHandler.addMessage("process", message);
			return "processViewChain.success";
		}
		try {
			ProcessManageNew.addProcess(processData);
			IMessage message = new net.privatra.waf.mvc.Message("save",
					"流程保存成功!");
			messageHandler.addMessage("save", message);
		} catch (Exception e) {
			e.printStackTrace();
			IMessage message = new net.privatra.waf.mvc.Message("insert",
					"流程保存失败!");
			messageHandler.addMessage("insert", message);
			return "processViewChain.success";
		}
		
		// Throwable is caught here, so errors as well as exceptions during loading give the
		// load-failure message. The record saved above remains in place.
		try {
			String xpdlcontent = (String) processData.get("xpdlcontent");
			WFClientExtend.reloadByXpdlString(xpdlcontent);
		} catch (Throwable e) {
			e.printStackTrace();
			IMessage message = new net.privatra.waf.mvc.Message("load",
					"载入流程失败!");
			messageHandler.addMessage("load", message);
			return "processViewChain.success";
		}

		req.setAttribute("processtype", processData.get("processtype"));
		IMessage message = new net.privatra.waf.mvc.Message("insert", "流程载入成功!");
		messageHandler.addMessage("process", message);

		// The sync runs only when the engine now reports a definition for this id. Otherwise the
		// method returns after the load message.
		Map procDefMap = new WFDefinition().getProcDef(processId);
		if ((procDefMap == null) || (procDefMap.isEmpty())) {
			return "processViewChain.success";
		}
		String procMgrName = (String) procDefMap.get("procMgrName");
		String pkgId = WfUtilities.getProcessMgrPkgId(procMgrName);
		String procDefName = (String) procDefMap.get("procDefName");
		String procOrgan = (String) procDefMap.get("procOrgan");
		try {
			ClientUtils.syndata(pkgId,processId,procOrgan);
			IMessage message1 = new net.privatra.waf.mvc.Message("syndata", new StringBuilder().append("流程[").append(procDefName).append("]更新新建任务权限成功!").toString());
			messageHandler.addMessage("syndata", message1);
		} catch (Exception e) {
			e.printStackTrace();
			IMessage message1 = new net.privatra.waf.mvc.Message("syndata", new StringBuilder().append("流程[").append(procDefName).append("]更新新建任务权限失败!").toString());
			messageHandler.addMessage("syndata", message1);
		}
		return "processViewChain.success";
	}

	/**
	 * 调用wf的接口载入流程
	 */
	public String load(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws SAXException,
			ParserConfigurationException, IOException, BaseException {
		// Loads the stored XPDL of each selected process into the engine, then runs a second pass
		// that syncs new-task permissions for those the engine now knows.
		String name[] = req.getParameterValues("primaryKey");
		for (int i = 0; name != null && i < name.length; i++) {
			Map m = ProcessManageNew.getProcessDetail(name[i]);

			String procDefName = (String) m.get("name");
			try {
				String xpdlcontent = (String) m.get("xpdlcontent");
				// A missing XPDL ends the whole request with an alert on the "warn.close" view.
				// Processes earlier in the list that already loaded stay loaded, and no syncing
				// runs.
				if (xpdlcontent == null || "".equals(xpdlcontent)) {
					req.setAttribute("ALERTMESSAGE", "流程未定义！");
					return "warn.close";
				}
				WFClientExtend.reloadByXpdlString(xpdlcontent);

				IMessage message = new net.privatra.waf.mvc.Message("load",
						new StringBuilder().append("流程[").append(procDefName)
								.append("]载入成功!").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
			} catch (Exception e) {
				IMessage message = new net.privatra.waf.mvc.Message("load",
						new StringBuilder().append("流程[").append(procDefName)
								.append("]载入失败!").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				e.printStackTrace();
			}
		}
		for (int i = 0; i < name.length; ++i) {
			Map procDefMap = new WFDefinition().getProcDef(name[i]);
			// Ids that the engine still does not know, such as those whose load failed above, are
			// skipped instead of synced.
			if ((procDefMap == null) || (procDefMap.isEmpty())) {
				continue;
			}
			String procMgrName = (String) procDefMap.get("procMgrName");
			String pkgId = WfUtilities.getProcessMgrPkgId(procMgrName);
			String procDefName = (String) procDefMap.get("procDefName");
			String procOrgan = (String) procDefMap.get("procOrgan");
			try {
				ClientUtils.syndata(pkgId, name[i],procOrgan);
				IMessage message = new net.privatra.waf.mvc.Message("syndata",
						new StringBuilder().append("流程[").append(procDefName)
								.append("]更新新建任务权限成功!").toString());
				messageHandler.addMessage(new StringBuilder().append("syndata")
						.append(i).toString(), message);
			} catch (Exception e) {
				e.printStackTrace();
				IMessage message = new net.privatra.waf.mvc.Message("syndata",
						new StringBuilder().append("流程[").append(procDefName)
								.append("]更新新建任务权限失败!").toString());
				messageHandler.addMessage(new StringBuilder().append("syndata")
						.append(i).toString(), message);
			}
		}
		return "processViewChain.success";
	}

	/**
	 * 调用wf的接口载入流程
	 */
	public String loadProcess(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		// Saves the edited record, then loads its XPDL into the engine, either as a fresh load or,
		// with flag "fugai", over the version already loaded. It then syncs new-task permissions.
		if (isTokenValid(req)) {
			resetToken(req);
		} else {
			throw new RuntimeException("对不起，不允许重复提交，请返回！");
		}
		Map processData = ClientUtils.getRequestDataWithPrefix(req, "");
		String processId = "";
		String flag = req.getParameter("flag");
		try {
			ProcessManageNew.updateProcess(processData);
			messageHandler.addMessage("save", "流程保存成功!");
		} catch (Exception e) {
			e.printStackTrace();
			IMessage message = new net.privatra.waf.mvc.Message("insert",
					"流程保存失败!");
			messageHandler.addMessage("insert", message);
			return "processViewChain.success";
		}
		
		try {
			processId = (String) processData.get("id");
			String xpdlcontent = (String) processData.get("xpdlcontent");
			// With flag "fugai", a process never loaded before only gets a warning message and
			// then a normal load. A loaded one has its current pkgVersion replaced through
			// updateLoadByVersion.
			if ("fugai".equals(flag)) {
				String version = "";
				Map procDefMap = new WFDefinition().getProcDef(processId);
				if ((procDefMap == null) || (procDefMap.isEmpty())) {
					messageHandler
							.addMessage("load2", "流程之前没有载入过,不能覆盖上一版本");
					if (xpdlcontent == null || "".equals(xpdlcontent)) {
						req.setAttribute("ALERTMESSAGE", "流程未定义！");
						return "warn.close";
					}
					WFClientExtend.reloadByXpdlString(xpdlcontent);
				} else {
					version = (String) procDefMap.get("pkgVersion");
					WorkflowObjectFactory.getProcessService().updateLoadByVersion(
							processId, xpdlcontent, version);
					// Removes this id's entry from the shared WFDefinition.wfDef after the
					// versioned update, before getProcDef is called again below.
					WFDefinition.wfDef.remove(processId);
				}

			} else {
				if (xpdlcontent == null || "".equals(xpdlcontent)) {
					req.setAttribute("ALERTMESSAGE", "流程未定义！");
					return "warn.close";
				}
				WFClientExtend.reloadByXpdlString(xpdlcontent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			IMessage message = new net.privatra.waf.mvc.Message("load", "流程载入失败!");
			messageHandler.addMessage("load", message);
			return "processViewChain.success";
		}

		// Reached only when saving and loading both succeeded, since every failure path returns
		// earlier.
		messageHandler.addMessage("load", "流程载入成功!");

		Map procDefMap = new WFDefinition().getProcDef(processId);
		if ((procDefMap == null) || (procDefMap.isEmpty())) {
			return "processViewChain.success";
		}
		String procMgrName = (String) procDefMap.get("procMgrName");
		String pkgId = WfUtilities.getProcessMgrPkgId(procMgrName);
		String procDefName = (String) procDefMap.get("procDefName");
		String procOrgan = (String) procDefMap.get("procOrgan");
		try {
			ClientUtils.syndata(pkgId, processId,procOrgan);
			IMessage message1 = new net.privatra.waf.mvc.Message("syndata", new StringBuilder().append("流程[").append(procDefName).append("]更新新建任务权限成功!").toString());
			messageHandler.addMessage("syndata", message1);
		} catch (Exception e) {
			e.printStackTrace();
			IMessage message1 = new net.privatra.waf.mvc.Message("syndata", new StringBuilder().append("流程[").append(procDefName).append("]更新新建任务权限失败!").toString());
			messageHandler.addMessage("syndata", message1);
		}
		return "processViewChain.success";
	}

	/**
	 * 修改保存流程
	 */
	public String update(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Saves edits to an existing record after the token check and a permission check against
		// the owning unit of the stored record.
		if (isTokenValid(req)) {
			resetToken(req);
		} else {
			throw new RuntimeException("对不起，不允许重复提交，请返回！");
		}
		Map processData = ClientUtils.getRequestDataWithPrefix(req, "");
		// 按流程归属单位检查修改权限
		Map processDetial = ProcessManageNew.getProcessDetail((String) processData.get("id"));
		String organize = (processDetial == null) ? null : (String) processDetial.get("organize");
		if (!ClientUtils.canEdit(organize, GetBspInfo.getBspInfo().getAccessRootId()))
			throw new RuntimeException("没有修改该流程定义的权限！");
		try {
			ProcessManageNew.updateProcess(processData);
		} catch (Exception e) {
			throw new Exception("更新流程数据失败！");
		}
		IMessage message = new net.privatra.waf.mvc.Message("insert", "流程修改成功!");
		messageHandler.addMessage("process", message);
		return "processViewChain.success";
	}

	/**
	 * 修改保存为新版本流程
	 */
	public String updateNewVer(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper)
			throws Exception {
		// Saves the edited data as a new version. It is rejected when isVersionValid refuses the
		// submitted versionid for this id, which the message describes as not greater than the
		// existing versions.
		if (isTokenValid(req)) {
			resetToken(req);
		} else {
			throw new RuntimeException("对不起，不允许重复提交，请返回！");
		}
		Map processData = ClientUtils.getRequestDataWithPrefix(req, "");

		if (!ProcessManageNew.isVersionValid(
				(String) processData.get("id"),
				(String) processData.get("versionid"))) {
			throw new RuntimeException(
					"对不起，你输入的版本号无效！新增的版本号必须大于先前存在的版本号!");
		}
		try {
			ProcessManageNew.updateProcessNewVersion(processData);
		} catch (Exception e) {
			throw new Exception("保存流程数据为新版本失败！");
		}
		IMessage message = new net.privatra.waf.mvc.Message("insert",
				"流程保存为新版本成功!");
		messageHandler.addMessage("process", message);
		return "processViewChain.success";
	}

	/**
	 * 删除流程
	 */
	public String delete(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception {
		// Deletes each selected process after ordered checks: the record exists, it is not built
		// in, it is not in use, the user has permission, and it has no definition loaded in the
		// engine. Each refusal or failure adds an indexed message and moves on to the next id.
		String accessRootId;
		String organ = GetBspInfo.getBspInfo().getEmployee().getOrganId();
		String processDefId[] = req.getParameterValues("primaryKey");
		// processDefName holds comma-separated names aligned by index with primaryKey. They label
		// the messages for ids whose record could not be read.
		String names = req.getParameter("processDefName");
		String name[] = names.split(",");
		accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		for (int i = 0; processDefId != null && i < processDefId.length; i++) {
			Map map = null;
			try {
				map = ProcessManageNew.getProcessDetail(processDefId[i]);
			} catch (Exception e) {
				// An exception whose message contains the not-found text is reported as "already
				// deleted" rather than as a failure.
				if (e.getMessage() != null
						&& e.getMessage().indexOf("没有找到指定流程id[") != -1) {
					IMessage message = new net.privatra.waf.mvc.Message("delete",
							new StringBuilder().append("流程[").append(name[i])
									.append("]已被删除！").toString());
					messageHandler.addMessage(new StringBuilder().append(
							"process").append(i).toString(), message);
					continue;
				}
				e.printStackTrace();
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(name[i])
								.append("]删除失败!").toString());
				messageHandler.addMessage(new StringBuilder().append(
						"process").append(i).toString(), message);
				continue;
			}
			if (map == null) {
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(name[i])
								.append("]不存在！").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				continue;
			}
			// Once the record is found, messages use its stored name instead of the submitted one.
			String procName = (String) map.get("name");
			boolean isInternalProcess = ClientUtils
					.isInternalProcess(processDefId[i]);
			if (isInternalProcess) {
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(procName)
								.append("]是内置流程，不允许删除！").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				continue;
			}
			// 如果流程已经被使用，不允许删除
			boolean canDelete = ProcessUtils.canDelete(processDefId[i]);
			if (!canDelete) {
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(procName)
								.append("]已经被使用，不允许删除！").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				continue;
			}
			String organize = (String) map.get("organize");
			boolean canEdit = ClientUtils.canEdit(organize, accessRootId);

			if (!canEdit) {
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(procName)
								.append("]删除失败：没有权限!").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				continue;
			}
			// A definition with a non-blank pkgId is still loaded in the engine, so the stored
			// record is kept until that engine definition is deleted first.
			try {
				Map m = new WFDefinition().getProcDef(processDefId[i]);
				if (m != null) {
					String pkgId = (String) m.get("pkgId");
					// 已载入引擎的定义须先删除
					if ((pkgId != null) && !pkgId.trim().equals("")) {
						IMessage message = new net.privatra.waf.mvc.Message("delete",
								new StringBuilder().append("流程[").append(procName)
										.append("]删除失败：请先删除已经载入引擎的对应定义!").toString());
						messageHandler.addMessage(new StringBuilder().append(
								"process").append(i).toString(), message);
						continue;
					}
				}
				ProcessManageNew.deleteProcess(processDefId[i]);
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(procName)
								.append("]删除成功!").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
			} catch (Exception e) {
				e.printStackTrace();
				IMessage message = new net.privatra.waf.mvc.Message("delete",
						new StringBuilder().append("流程[").append(procName)
								.append("]删除失败!").toString());
				messageHandler.addMessage(new StringBuilder().append("process")
						.append(i).toString(), message);
				continue;
			}
			// Reached only after deleteProcess succeeded, because every refusal or failure above
			// ends with continue.
			ClientUtils.deldata(processDefId[i]);
		}
		return "processViewChain.success";
	}

	// //////////////////////////////////////////////////////////////////////////
	// ////-----------------------SETS_______AND______GET-------------------/////
	// //////////////////////////////////////////////////////////////////////////

	public DictService getDictService() {
		return dictService;
	}

	/**
	 * Must be set before forupdatepro handles a process with a non-blank organize, since that path
	 * calls getDictService().
	 */
	public void setDictService(DictService dictService) {
		this.dictService = dictService;
	}

	public TransactionTemplate getTransactionTemplate() {
		return transactionTemplate;
	}

	public void setTransactionTemplate(
			TransactionTemplate transactionTemplate) {
		this.transactionTemplate = transactionTemplate;
	}
	
	
}
