package net.privatra.workflow.runtime;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.EngineTestSupport;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;

/**
 * The engine with the engine tests' package (xpdl/leave.xpdl) loaded, and the leave form and act-config
 * the program ships (WEB-INF/samples/leave, data in LEAVE_FORM, which the bean "leave" joins to the task
 * grids) created and the process registered in process management once. Users are organs of the seed: E_LIU (Sales, a clerk),
 * his leader E_LI, and the Finance staff E_WANG and E_ZHANG.
 */
class RuntimeTestSupport {

	private static String formId;

	static synchronized void start() throws Exception {
		EngineTestSupport.start();
		WFClientExtend.packageLoad("leave.xpdl");
		if (formId == null) {
			Map form = FormManagerFactory.getFormManager().createForm(
					SampleProcess.text("leave-form.xml"), "",
					"<html></html>", "CORP", "Corp", "office");
			formId = (String) form.get("form-id");
			// the process in process management, with the configuration of its activities
			Map process = new HashMap();
			process.put("id", "leave");
			process.put("name", "Leave request");
			process.put("processtype", "office");
			process.put("organize", "CORP");
			process.put("formid", formId);
			process.put("versionid", "1");
			process.put("xpdlcontent", read("/xpdl/leave.xpdl"));
			process.put("xmlcontent", SampleProcess.text("leave-actconfig.xml"));
			ProcessManageNew.addProcess(process);
		}
	}

	private static String read(String resource) throws Exception {
		return new String(RuntimeTestSupport.class.getResourceAsStream(resource).readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * A new record of the leave form; days is also the process variable the conditions read.
	 */
	static FormData form(String title, long days) throws Exception {
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
		fd.getMainFormData().put("TITLE", title);
		fd.getMainFormData().put("days", String.valueOf(days));
		return fd;
	}

	/** The user's to-do row of the process, or null. */
	static Map task(String userId, String processId) throws Exception {
		List rows = WFTask.newInstance().queryTaskList(null, null, "leave", userId);
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId"))) {
				return m;
			}
		}
		return null;
	}

	/** A leave of E_LIU waiting for the manager E_LI. */
	static String atApproval() throws Exception {
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, form("leave", 5),
				"E_LIU", "Liu Yang", "send", "approve", "Manager approval", party("E_LI", "Li Na")).processId;
	}

	static WFTask.SelParty party(String id, String name) {
		WFTask.SelParty p = new WFTask.SelParty();
		p.addParty(id, name);
		return p;
	}
}
