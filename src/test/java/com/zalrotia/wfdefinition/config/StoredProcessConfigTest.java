package com.zalrotia.wfdefinition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.wfdefinition.config.flowactconfig.operation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The XPDL and act-config of a stored process definition, read as the form engine reads them. */
class StoredProcessConfigTest {

	@BeforeAll
	static void store() throws Exception {
		SampleProcess.store("leaveRead");
	}

	@Test
	void readsXpdlAndActConfigOfAStoredProcess() {
		XpdlReader xpdl = new XpdlReader("leaveRead");
		assertEquals("apply", xpdl.getBeginAct().getId());
		assertEquals(3, xpdl.getActivities().length);
		assertEquals("approve", xpdl.getTargetAct("apply")[0].getId());
		assertEquals(2, xpdl.getTransByFrom("approve").length);
		assertEquals("DAYS > 3", xpdl.getTransCondition("t2"));
		// the performer's items: a user chosen at design time and a field of the form
		List fixed = xpdl.getStaticParticipants("apply");
		List dynamic = xpdl.getDynamicParticipants("apply");
		assertEquals("u1", ((Map) fixed.get(0)).get("itemValue"));
		assertEquals("LEADER", ((Map) dynamic.get(0)).get("itemValue"));

		FlowActConfigReader config = new FlowActConfigReader("leaveRead");
		// the activity's operations, then the fixed ones of config/menu.xml
		operation[] ops = config.getOperations("apply");
		assertEquals("save,send,close", ops[0].getId() + "," + ops[1].getId() + "," + ops[2].getId());
		assertEquals("\"apply\".equals(curActDefId)", config.getOperationCondi("apply", "send"));
		assertEquals(Arrays.asList("NOTE"), config.getHiddenFieldList("apply"));
		assertEquals(Arrays.asList("TITLE"), config.getNotNullList("apply"));
		assertEquals(Arrays.asList("2"), config.getTabList("apply"));
		assertEquals(Arrays.asList("TITLE", "DAYS"), config.getReadOnlyFieldList("approve"));
		assertEquals("edit", config.getDocRight("apply"));
		assertEquals("true", config.getAdjunctRight("apply").get("docTextCopy"));
		assertEquals("TITLE", config.getItems("leave")[0].getFieldId());
	}
}
