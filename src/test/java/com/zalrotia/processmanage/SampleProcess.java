package com.zalrotia.processmanage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.zalrotia.workform.manager.formimps.FormManagerFactory;

/**
 * The form area's tests run on the program's Spring context (through ComponentFactory) over the
 * in-memory H2 database the engine's tests use, and on the sample leave process the program ships
 * (WEB-INF/samples/leave): its XPDL and act-config, stored as a definition is, and its form, drawn
 * by its template.
 */
public class SampleProcess {

	/** Call before the first bean is looked up. */
	public static void useTestDatabase() {
		System.setProperty("workflow.jdbc.url", "jdbc:h2:mem:engine;MODE=Oracle;DB_CLOSE_DELAY=-1");
	}

	/** A file of the shipped sample. */
	public static String text(String name) throws Exception {
		return Files.readString(Path.of("src/main/webapp/WEB-INF/samples/leave", name));
	}

	/** Stores the sample process under the id given, of process type "office". */
	public static void store(String processId) throws Exception {
		store(processId, text("leave-actconfig.xml"));
	}

	/** Stores the sample process under the id given with the act-config given. */
	public static void store(String processId, String actConfig) throws Exception {
		useTestDatabase();
		ProcessManageNew.addProcess(definition(processId, "Leave", "1", text("leave.xpdl"), actConfig));
	}

	/** A definition of process type "office" as ProcessManageNew stores it. */
	public static Map definition(String processId, String name, String version, String xpdl, String actConfig) {
		Map p = new HashMap();
		p.put("id", processId);
		p.put("name", name);
		p.put("processtype", "office");
		p.put("versionid", version);
		p.put("xpdlcontent", xpdl);
		p.put("xmlcontent", actConfig);
		return p;
	}

	/** Creates the sample form (with its tables) and gives its id. */
	public static String createForm() throws Exception {
		useTestDatabase();
		Map form = FormManagerFactory.getFormManager().createForm(text("leave-form.xml"),
				text("leave-template.ftl"), "<p>leave</p>", "org1", "Org", "office");
		return (String) form.get("form-id");
	}
}
