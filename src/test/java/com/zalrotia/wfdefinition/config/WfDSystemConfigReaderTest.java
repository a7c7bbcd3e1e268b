/*
 * Checks the reader of the designer's system settings in two ways: against the configuration file
 * loaded by newInstance, and against XML text passed straight to the constructor. The first test
 * walks agents, tab options, select items and the raw text of the file. The second shows how
 * nested enum values are reached, and that malformed text makes the constructor throw.
 */
package com.zalrotia.wfdefinition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.wfdefinition.config.wfDSystemConfig.AgentDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.OptionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SelectItemDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TabDocument;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The designer's system settings come from config/WfDSystemConfig.xml through the generated XMLBeans types. */
class WfDSystemConfigReaderTest {

	@Test
	void shippedConfigGivesAgentsRightsAndChoices() {
		WfDSystemConfigReader reader = WfDSystemConfigReader.newInstance();
		// With an empty type the reader returns three agents from the shipped file; a later
		// assertion shows that an unmatched type gives an empty list rather than null.
		assertEquals(3, reader.getAgentsByType("").size());
		AgentDocument.Agent agent = reader.getAgentByClass("net.privatra.workflow.wfclient.taskinfo.limit.CommonWarnLimitAgent");
		assertEquals("commonWarnLimit", agent.getId());
		// Lookup by an unknown id gives null, unlike the list lookups in this class, which give
		// empty collections.
		assertNull(reader.getAgentById("none"));
		// No tasks are configured, so getTasks gives an empty array, while getEvents below gives
		// null; an absent section can come back either way, depending on the getter.
		assertEquals(0, reader.getTasks().length);
		// The first condition's string value is compared with the exact string the reader returns;
		// no decoding step comes in between.
		assertEquals("dHJ1ZQ==", reader.getConditions()[0].getStringValue());

		// getTabByFlowType returns a raw List, hence the cast to TabDocument.Tab on the next
		// lines.
		List tabs = reader.getTabByFlowType("anyFlow");
		assertEquals(1, tabs.size());
		TabDocument.Tab tab = (TabDocument.Tab) tabs.get(0);
		assertEquals("vertical", tab.getAlign().toString());
		// Options are indexed from zero, so this is the tab's third option.
		OptionDocument.Option option = tab.getOptionArray(2);
		assertEquals("docTextCopy", option.getKey());
		assertEquals("checkbox", option.getType().toString());
		// getIsdefault is a string attribute, compared as text rather than as a boolean.
		assertEquals("true", option.getIsdefault());

		// Select items are filtered by one of the reader's use-mode constants; the result is an
		// Object array, so each item needs a cast.
		Object[] history = reader.getSelectItems(WfDSystemConfigReader.selectItem_useMode_historyact);
		assertEquals(1, history.length);
		SelectItemDocument.SelectItem item = (SelectItemDocument.SelectItem) history[0];
		assertEquals("historyactselect", item.getKey());
		// The select type is looked up by the item's key, and its first entry is checked.
		assertEquals("radio", reader.getSelectTypes("historyactselect")[0].getSelectType().toString());
		assertEquals(1, reader.getSelectItems(WfDSystemConfigReader.selectItem_useMode_organization).length);
		assertNull(reader.getEvents());
		// The whole configuration is also available as text, checked here for an agent-class
		// attribute.
		assertTrue(reader.getSystemConfigString().contains("agent-class="));
	}

	@Test
	void configFromText() {
		WfDSystemConfigReader reader = new WfDSystemConfigReader(
				"<system-config><adjunct-right><tab flow-type=\"f\"><option key=\"k\">"
						+ "<enum-value key=\"v1\" type=\"radio\"/><enum-group><enum-value key=\"v2\"/></enum-group>"
						+ "</option></tab></adjunct-right></system-config>");
		OptionDocument.Option option = ((TabDocument.Tab) reader.getTabByFlowType("f").get(0)).getOptionArray(0);
		assertEquals("v1", option.getEnumValue1Array(0).getKey());
		assertEquals("v2", option.getEnumGroupArray(0).getEnumValue1Array(0).getKey());
		assertEquals(0, reader.getTabByFlowType("g").size());
		assertEquals(0, reader.getAgentsByType("f").size());
		assertThrows(RuntimeException.class, () -> new WfDSystemConfigReader("<system-config>"));
	}
}
