package com.zalrotia.wfdefinition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.wfdefinition.config.flowactconfig.operation;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The XPDL and act-config of a stored process definition, read as the form engine reads them. */
class StoredProcessConfigTest {

	@BeforeAll
	static void store() throws Exception {
		// the sample's act-config, with document rights and a task header at apply
		SampleProcess.store("leaveRead", SampleProcess.text("leave-actconfig.xml").replaceFirst("</operations>",
				"</operations><text-limit docRight=\"edit\" emendRight=\"none\"><ExtendedAttributes>"
						+ "<ExtendedAttribute Name=\"docTextCopy\" Value=\"true\"/></ExtendedAttributes></text-limit>")
				.replace("</act-config>", "<task-header classify=\"leave\"><item field-id=\"TITLE\" index=\"1\" title=\"Title\"/></task-header></act-config>"));
	}

	@Test
	void readsXpdlAndActConfigOfAStoredProcess() {
		XpdlReader xpdl = new XpdlReader("leaveRead");
		assertEquals("apply", xpdl.getBeginAct().getId());
		assertEquals(6, xpdl.getActivities().length);
		assertEquals("approve", xpdl.getTargetAct("apply")[0].getId());
		assertEquals(2, xpdl.getTransByFrom("apply").length);
		assertEquals("DAYS > 3", xpdl.getTransCondition("t_long"));

		FlowActConfigReader config = new FlowActConfigReader("leaveRead");
		// the activity's operations, then the fixed ones of config/menu.xml
		operation[] ops = config.getOperations("apply");
		assertEquals("save,send,close", ops[0].getId() + "," + ops[1].getId() + "," + ops[2].getId());
		assertEquals(Arrays.asList("NOTE"), config.getHiddenFieldList("apply"));
		assertEquals(Arrays.asList("TITLE"), config.getNotNullList("apply"));
		assertEquals(Arrays.asList("2"), config.getTabList("apply"));
		assertEquals(Arrays.asList("TITLE", "DAYS"), config.getReadOnlyFieldList("approve"));
		assertEquals("edit", config.getDocRight("apply"));
		assertEquals("true", config.getAdjunctRight("apply").get("docTextCopy"));
		assertEquals("TITLE", config.getItems("leave")[0].getFieldId());
	}

	/** The sample under the id and version given, the definition and its process named name. */
	static Map definition(String id, String version, String name) throws Exception {
		return SampleProcess.definition(id, name, version, SampleProcess.text("leave.xpdl").replace("Name=\"Leave request\"",
				"Name=\"" + name + "\""), SampleProcess.text("leave-actconfig.xml"));
	}

	@Test
	void eachDefinitionAndVersionKeepsItsOwnDetailAndAnUpdateIsReadAgain() throws Exception {
		// "leaveV" 12 and "leaveV1" 2 run together as the same text
		ProcessManageNew.addProcess(definition("leaveV", "12", "V 12"));
		ProcessManageNew.addProcess(definition("leaveV1", "2", "V1 2"));
		assertEquals("V 12", ProcessManageNew.getProcessDetail("leaveV", "12").get("name"));
		assertEquals("V1 2", ProcessManageNew.getProcessDetail("leaveV1", "2").get("name"));

		assertEquals("V 12", new XpdlReader("leaveV").getWorkflowProcess().getName());
		ProcessManageNew.updateProcess(definition("leaveV", "12", "V 12 changed"));
		assertEquals("V 12 changed", new XpdlReader("leaveV").getWorkflowProcess().getName());
	}
}
