/*
 * Takes the sample act-config through the plug-in's model and into the form engine. read parses
 * act-config text into a PackageConfig; apply and title reach the apply activity and its first
 * field; edit changes three of its settings; and store saves the result, with the sample XPDL, as
 * a process in the test database before FlowActConfigReader reads it by id. The tests write the
 * activities element into a new act-config document, or let the plug-in's saveXml build it, and
 * compare what the engine reads. One test rebuilds a condition given as Base64 text.
 */
package com.zalrotia.workflow.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.zalrotia.commons.util.Base64;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.WfDHost;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.elements.Package;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.plugin.xml.relevant.ActivitiesWrapper;
import com.zalrotia.workflow.plugin.xml.relevant.ActivityWrapper;
import com.zalrotia.workflow.plugin.xml.relevant.Condition;
import com.zalrotia.workflow.plugin.xml.relevant.Operation;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The plug-in's act-config: read, edited, written, and read by the form engine (FlowActConfigReader). */
class ActConfigTest {

	private static PackageConfig read(String xml) {
		return new XMLInterface().loadDocumentByXmlString(xml);
	}

	private static ActivityWrapper apply(PackageConfig pc) {
		// Each step is cast to the plug-in's wrapper classes, and the activity is found by its id,
		// apply.
		return (ActivityWrapper) ((ActivitiesWrapper) pc.getProcesses().getFirstProcess().get("Activities")).getActivity("apply");
	}

	/** The field TITLE of apply's first form tab. */
	private static XMLComplexElement title(PackageConfig pc) {
		XMLComplexElement tab = (XMLComplexElement) ((XMLCollection) apply(pc).get("FormTabs")).get(0);
		return (XMLComplexElement) ((XMLCollection) tab.get("Fields")).get(0);
	}

	/** Sets TITLE read-only, apply's document right and a condition on its "send" operation. */
	private static void edit(PackageConfig pc) {
		title(pc).set("permission", "READONLY");
		((XMLComplexElement) apply(pc).get("text-limit")).set("docRight", "edit");
		Operation send = (Operation) ((XMLCollection) apply(pc).get("operations")).getCollectionElement("send");
		// condistr holds the condition text Base64-encoded; getOperationCondi later returns the
		// plain text.
		send.getCondition().set("condistr", Base64.base64Encode("DAYS > 3"));
	}

	private static FlowActConfigReader store(String id, String xml) throws Exception {
		// Persistence is switched to the test database before the process is added.
		SampleProcess.useTestDatabase();
		// The raw map carries the columns passed to addProcess: xmlcontent holds the act-config
		// under test, and xpdlcontent holds the sample process.
		Map p = new HashMap();
		p.put("id", id);
		p.put("name", "Leave");
		p.put("processtype", "office");
		p.put("versionid", "1");
		p.put("xpdlcontent", SampleProcess.text("leave.xpdl"));
		p.put("xmlcontent", xml);
		ProcessManageNew.addProcess(p);
		// The reader loads the stored act-config by process id, so each test stores under its own
		// id.
		return new FlowActConfigReader(id);
	}

	@Test
	void activitiesEditedInThePlugInAreReadByTheFormEngine() throws Exception {
		PackageConfig pc = read(SampleProcess.text("leave-actconfig.xml"));
		edit(pc);
		Document doc = UtilXml.makeEmptyXmlDocument("act-config");
		// Only the activities are written by the model; the act-config root and its flow-id
		// attribute are built here.
		doc.getDocumentElement().setAttribute("flow-id", "leave");
		pc.getProcesses().getFirstProcess().get("Activities").toXML(doc.getDocumentElement());
		String xml = UtilXml.writeXmlDocument(doc);

		// The text is first read back by the plug-in, then handed to the engine.
		assertEquals("READONLY", title(read(xml)).get("permission").toString());
		FlowActConfigReader config = store("pluginEdited", xml);
		// After the edit, TITLE is the only read-only field of apply.
		assertEquals(Arrays.asList("TITLE"), config.getReadOnlyFieldList("apply"));
		assertEquals("DAYS > 3", config.getOperationCondi("apply", "send"));
		assertEquals("edit", config.getDocRight("apply"));
	}

	@Test
	void theShippedSampleKeepsItsRightsAndItsIdsThroughThePlugIn() throws Exception {
		String sample = SampleProcess.text("leave-actconfig.xml");
		Document doc = UtilXml.makeEmptyXmlDocument("act-config");
		read(sample).getProcesses().getFirstProcess().get("Activities").toXML(doc.getDocumentElement());
		String xml = UtilXml.writeXmlDocument(doc);
		// Activities are written with a lower-case id attribute, and no capitalised Id attribute
		// appears anywhere in the text.
		assertTrue(xml.contains("<activity id=\"approve\"") && !xml.contains(" Id="), xml);
		FlowActConfigReader config = store("sampleSaved", xml);
		// The sample's own rights survive: approve has two read-only fields in this order, and
		// apply hides NOTE.
		assertEquals(Arrays.asList("TITLE", "DAYS"), config.getReadOnlyFieldList("approve"));
		assertEquals(Arrays.asList("NOTE"), config.getHiddenFieldList("apply"));
	}

	@Test
	void anOperationConditionInTheOlderFormKeepsItsValues() throws Exception {
		Condition c = new Condition();
		c.set("condistr", Base64.base64Encode("DAYS > 3"));
		c.set("condixml", Base64.base64Encode("<condition type=\"AND\"><expression key=\"DAYS\" sign=\"&gt;\" type=\"Long\">3</expression></condition>"));
		// initConditions builds the condition structure from the encoded condixml, so toExp can
		// rebuild an expression naming DAYS and 3.
		c.initConditions();
		String exp = c.getConditions().toExp();
		assertTrue(exp.contains("DAYS") && exp.contains("3"), exp);
	}

	@Test
	void saveXmlGivesTheActConfigOfTheDesignersProcess() throws Exception {
		// The test is skipped without a display, because a WfD is created before the plug-in.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "WfD is an applet: needs a display");
		// The WfD gets a host stub before the plug-in is constructed.
		new WfD().setStub(new WfDHost());
		final PackageConfig pc = read(SampleProcess.text("leave-actconfig.xml"));
		edit(pc);
		// An anonymous subclass puts the edited PackageConfig into the inherited field and fixes
		// the process id, so saveXml works on this model.
		wfdform32 plugin = new wfdform32(new HashMap(), new XMLInterface(), new Package()) {
			{
				pkgConfig = pc;
			}

			public String getProcessId() {
				return "leaveSaved";
			}
		};
		String xml = plugin.saveXml();
		assertTrue(xml.startsWith("<act-config"));
		FlowActConfigReader config = store("pluginSaved", xml);
		// The engine sees leaveSaved as flow-id, the value getProcessId returns.
		assertEquals("leaveSaved", config.getActConfig().getAttributeValue("flow-id"));
		assertEquals(Arrays.asList("TITLE"), config.getReadOnlyFieldList("apply"));
		assertEquals("DAYS > 3", config.getOperationCondi("apply", "send"));
	}
}
