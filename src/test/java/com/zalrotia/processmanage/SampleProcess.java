package com.zalrotia.processmanage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.zalrotia.workform.manager.formimps.FormManagerFactory;

/**
 * The form area's tests run on the program's Spring context (through ComponentFactory) over the
 * in-memory H2 database the engine's tests use, and on the sample leave process: its XPDL
 * (forms/leave.xpdl) and act-config (forms/leave-actconfig.xml), stored as a definition is, and its
 * form (forms/leave-form.xml, drawn by forms/leave-template.ftl).
 */
public class SampleProcess {

	/** Call before the first bean is looked up. */
	public static void useTestDatabase() {
		System.setProperty("workflow.jdbc.url", "jdbc:h2:mem:engine;MODE=Oracle;DB_CLOSE_DELAY=-1");
	}

	public static String text(String resource) throws Exception {
		return new String(SampleProcess.class.getResourceAsStream("/" + resource).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Stores the sample process under the id given, of process type "office". */
	public static void store(String processId) throws Exception {
		useTestDatabase();
		Map p = new HashMap();
		p.put("id", processId);
		p.put("name", "Leave");
		p.put("processtype", "office");
		p.put("versionid", "1");
		p.put("xpdlcontent", text("forms/leave.xpdl"));
		p.put("xmlcontent", text("forms/leave-actconfig.xml"));
		ProcessManageNew.addProcess(p);
	}

	/** Creates the sample form (with its tables) and gives its id. */
	public static String createForm() throws Exception {
		useTestDatabase();
		Map form = FormManagerFactory.getFormManager().createForm(text("forms/leave-form.xml"),
				text("forms/leave-template.ftl"), "<p>leave</p>", "org1", "Org", "office");
		return (String) form.get("form-id");
	}
}
