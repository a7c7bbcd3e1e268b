/*
 * Loads the shipped subflow sample's package and form, registers a parent and a child definition
 * in process management, and checks the sub-process round trip through the task API. Each test
 * fills the parent form's PROCDEFID_1 and ORGAN_1 with the child definition and its creator, then
 * sends the parent's draft to runSub. The tests check the child's to-do, its copied attachments,
 * the result given back to the parent, and the refusal of a creator who is not a participant of
 * the child's first step. formId is set in the @BeforeAll and shared by register() and every test.
 */
package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormData;

import net.privatra.workflow.EngineTestSupport;
import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sub-process round trip of the shipped sample subflow.xpdl: the parent's tool activity starts the child
 * named in its form, the child's creator works on it, and the child's last activity gives its
 * result back to the parent form and lets the parent go on.
 */
class SubProcessTest {

	private static String formId;

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
		// The package file is copied into the engine's xpdl folder before packageLoad, which loads
		// it by file name from there.
		Files.write(new File(EngineTestSupport.xpdlFolder(), "subflow.xpdl").toPath(), read("subflow.xpdl"));
		WFClientExtend.packageLoad("subflow.xpdl");
		Map form = FormManagerFactory.getFormManager().createForm(
				new String(read("subflow-form.xml"), StandardCharsets.UTF_8), "", "<html></html>", "CORP",
				"Corp", "office");
		formId = (String) form.get("form-id");
		// Both definitions share one package text and one form, and only the act-config differs,
		// listing each definition's activities by id and name.
		register("subParent", "<activity id=\"draft\" name=\"Draft\"/><activity id=\"runSub\" name=\"Run\"/>"
				+ "<activity id=\"after\" name=\"After\"/>");
		register("subChild", "<activity id=\"handle\" name=\"Handle\"/><activity id=\"giveBack\" name=\"Give back\"/>");
	}

	/** a file of the shipped sample (WEB-INF/samples/subflow) */
	private static byte[] read(String name) throws Exception {
		return Files.readAllBytes(Path.of("src/main/webapp/WEB-INF/samples/subflow", name));
	}

	private static void register(String id, String acts) throws Exception {
		Map p = new HashMap();
		p.put("id", id);
		p.put("name", id);
		p.put("processtype", "office");
		p.put("organize", "CORP");
		p.put("formid", formId);
		p.put("versionid", "1");
		p.put("xpdlcontent", new String(read("subflow.xpdl"), StandardCharsets.UTF_8));
		// The act-config's id and flow-id are both the definition id.
		p.put("xmlcontent", "<act-config id=\"" + id + "\" version=\"1\" flow-id=\"" + id + "\">" + acts + "</act-config>");
		ProcessManageNew.addProcess(p);
	}

	private static Map taskOf(String procDefId, String userId, String processId) throws Exception {
		// Works like RuntimeTestSupport.task but for any definition, and returns null when the
		// process has no row in the user's to-do.
		for (Iterator it = WFTask.newInstance().queryTaskList(null, null, procDefId, userId).iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			if (processId.equals(m.get("sysProcessId")))
				return m;
		}
		return null;
	}

	@Test
	void theParentStartsTheChildAndGoesOnWithItsResult() throws Exception {
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
		fd.getMainFormData().put("TITLE", "parent");
		fd.getMainFormData().put("PROCDEFID_1", "subChild");
		fd.getMainFormData().put("ORGAN_1", "E_WANG");
		WFDocument.DocumentInfo parent = WFDocument.newInstance().createDocument("subParent", fd, "E_LIU", "Liu Yang",
				"create");
		// an attachment of the parent, named for the sub-process by the select row ADJUNCT_1
		Map adjunct = new HashMap();
		adjunct.put("TITLE", "plan");
		AdjunctWriter writer = FormDataManagerFactory.getAdjunctWriter();
		// The select row below reads the map's ID after this insert, so the list and its map are
		// passed mutable.
		writer.insertAdjunct(parent.dataId, new ArrayList(List.of(adjunct)), null);
		// Reloading the form picks up the stored record, and the select row is then added to the
		// data that the send will carry.
		fd = WFClientUtils.getFormData(formId, parent.dataId);
		// The select row ties field ADJUNCT_1 to the attachment's id, which marks the attachment
		// for sub-process 1.
		fd.getSelectData().add(new HashMap(Map.of("ID", "1", "DATAID", parent.dataId, "FORMID", formId, "FIELDNAME",
				"ADJUNCT_1", "KEYVALUE", adjunct.get("ID"))));
		WFTask.newInstance().send("subParent", "draft", parent.processId, parent.activityId[0], "Draft", "runSub",
				"Run sub-process", null, fd, "E_LIU", "Liu Yang", "send");

		// the parent waits in runSub; the child is in its creator's to-do
		assertNull(taskOf("subParent", "E_LIU", parent.processId));
		List rows = WFTask.newInstance().queryTaskList(null, null, "subChild", "E_WANG");
		// Exactly one child was started, at its first step "handle", in the to-do of the creator
		// named in ORGAN_1.
		assertEquals(1, rows.size());
		Map child = (Map) rows.get(0);
		assertEquals("handle", child.get("sysActDefinitionId"));

		// the attachment went along, as the child creator's
		List copies = writer.readAdjunct((String) child.get("sysSourceReferenceId"), false);
		assertEquals("plan", ((Map) copies.get(0)).get("TITLE"));
		// The copy belongs to the child's creator, not to E_LIU.
		assertEquals("E_WANG", ((Map) copies.get(0)).get("USERID"));

		FormData cfd = WFClientUtils.getFormData((String) child.get("sysFormId"), (String) child.get("sysSourceReferenceId"));
		cfd.getMainFormData().put("RESULT", "checked");
		// No next step is given, so the child follows its own routing to giveBack, which returns
		// RESULT to the parent and ends the child.
		WFTask.newInstance().send("subChild", "handle", (String) child.get("sysProcessId"),
				(String) child.get("sysActivityId"), "Handle", null, null, null, cfd, "E_WANG", "Wang Fang", "send");

		// the child has ended; the parent went on from runSub with the child's result
		assertNull(taskOf("subChild", "E_WANG", (String) child.get("sysProcessId")));
		assertEquals("after", taskOf("subParent", "E_LIU", parent.processId).get("sysActDefinitionId"));
		// The parent form now holds the value that was written in the child's form.
		assertEquals("checked", WFClientUtils.getFormData(formId, parent.dataId).getMainFormData().get("RESULT"));
	}

	@Test
	void theChildTakesOnlyTheAttachmentsOfItsOwnSequence() throws Exception {
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
		fd.getMainFormData().put("PROCDEFID_1", "subChild");
		fd.getMainFormData().put("ORGAN_1", "E_ZHANG");
		WFDocument.DocumentInfo parent = WFDocument.newInstance().createDocument("subParent", fd, "E_LIU", "Liu Yang",
				"create");
		// ADJUNCT_1 names the attachment of sub-process 1, ADJUNCT_11 one meant for a sub-process 11
		AdjunctWriter writer = FormDataManagerFactory.getAdjunctWriter();
		Map mine = new HashMap(Map.of("TITLE", "mine"));
		Map other = new HashMap(Map.of("TITLE", "other"));
		writer.insertAdjunct(parent.dataId, new ArrayList(List.of(mine, other)), null);
		fd = WFClientUtils.getFormData(formId, parent.dataId);
		// The test expects ADJUNCT_11 to be left out of sub-process 1's copies even though its
		// name starts with ADJUNCT_1.
		fd.getSelectData().add(new HashMap(Map.of("ID", "21", "DATAID", parent.dataId, "FORMID", formId, "FIELDNAME",
				"ADJUNCT_1", "KEYVALUE", mine.get("ID"))));
		fd.getSelectData().add(new HashMap(Map.of("ID", "22", "DATAID", parent.dataId, "FORMID", formId, "FIELDNAME",
				"ADJUNCT_11", "KEYVALUE", other.get("ID"))));
		WFTask.newInstance().send("subParent", "draft", parent.processId, parent.activityId[0], "Draft", "runSub",
				"Run sub-process", null, fd, "E_LIU", "Liu Yang", "send");

		List rows = WFTask.newInstance().queryTaskList(null, null, "subChild", "E_ZHANG");
		assertEquals(1, rows.size());
		List copies = writer.readAdjunct((String) ((Map) rows.get(0)).get("sysSourceReferenceId"), false);
		assertEquals(1, copies.size());
		assertEquals("mine", ((Map) copies.get(0)).get("TITLE"));
	}

	@Test
	void aCreatorOutsideTheChildsFirstStepStopsTheSend() throws Exception {
		FormData fd = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
		fd.getMainFormData().put("PROCDEFID_1", "subChild");
		fd.getMainFormData().put("ORGAN_1", "E_LI");
		WFDocument.DocumentInfo parent = WFDocument.newInstance().createDocument("subParent", fd, "E_LIU", "Liu Yang",
				"create");

		// E_LI is not a participant of the child's first step, so the send must throw.
		Throwable e = assertThrows(Exception.class, () -> WFTask.newInstance().send("subParent", "draft", parent.processId,
				parent.activityId[0], "Draft", "runSub", "Run sub-process", null,
				WFClientUtils.getFormData(formId, parent.dataId), "E_LIU", "Liu Yang", "send"));
		// Unwraps the exception to its root cause, whose message must contain the expected text.
		while (e.getCause() != null)
			e = e.getCause();
		assertTrue(e.getMessage().contains("第一环节参与者"), e.toString());
		// The parent stays at draft in E_LIU's to-do, and no child was started for E_LI.
		assertEquals("draft", taskOf("subParent", "E_LIU", parent.processId).get("sysActDefinitionId"));
		assertTrue(WFTask.newInstance().queryTaskList(null, null, "subChild", "E_LI").isEmpty());
	}
}
