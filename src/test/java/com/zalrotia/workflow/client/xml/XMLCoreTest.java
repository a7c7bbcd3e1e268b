/*
 * Exercises the designer's XML model without a file. read parses text to a DOM with the
 * engine-side XMLInterface and loads the root element into a new Package; write serializes an
 * element into a fresh DOM document. The tests change attributes and add collection members, then
 * write, read again and compare: first for a package, then for the plug-in's PackageConfig with
 * one process and one activity.
 */
package com.zalrotia.workflow.client.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.xml.elements.ExtendedAttributes;
import com.zalrotia.workflow.client.xml.elements.Package;
import com.zalrotia.workflow.client.xml.relevant.Activities;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.Process;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The designer's XML model: read, change, write and read again; copies and new ids. */
class XMLCoreTest {

	private static Package read(String xml) throws Exception {
		Package pkg = new Package();
		pkg.fromXML(net.privatra.workflow.xpdl.XMLInterface.parseDOM(xml, false).getDocumentElement());
		return pkg;
	}

	private static String write(XMLElement el) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// toXML appends the element to the given document, which starts empty.
		el.toXML(doc);
		return UtilXml.writeXmlDocument(doc);
	}

	@Test
	void roundTripKeepsAttributesAndCollectionMembers() throws Exception {
		Package pkg = read("<Package Id=\"p1\" Name=\"Leave\"><ExtendedAttributes>"
				+ "<ExtendedAttribute Name=\"a\" Value=\"1\"/></ExtendedAttributes></Package>");
		assertEquals("Leave", pkg.get("Name").toString());
		pkg.set("Name", "Leave 2");
		ExtendedAttributes eas = (ExtendedAttributes) pkg.get("ExtendedAttributes");
		// A new member is created from the collection and filled before add puts it after the
		// existing one, so after reading back the values come in the order 1, 2.
		XMLComplexElement ea = (XMLComplexElement) eas.generateNewElement();
		ea.set("Name", "b");
		ea.set("Value", "2");
		eas.add(ea);

		// Writing and reading again must keep the changed Name and both members in their order.
		Package again = read(write(pkg));
		assertEquals("p1", again.get("Id").toString());
		assertEquals("Leave 2", again.get("Name").toString());
		ExtendedAttributes eas2 = (ExtendedAttributes) again.get("ExtendedAttributes");
		assertEquals(2, eas2.size());
		assertEquals("1", ((XMLComplexElement) eas2.get(0)).get("Value").toString());
		assertEquals("2", ((XMLComplexElement) eas2.get(1)).get("Value").toString());
	}

	@Test
	void packageConfigOfThePlugInIsWrittenAndReadBack() throws Exception {
		PackageConfig pc = new PackageConfig(new XMLInterface());
		pc.set("Id", "leave");
		// The new process is made by the processes collection, given its id, and only then added.
		Process p = (Process) pc.getProcesses().generateNewElement();
		p.setId("leaveFlow");
		pc.getProcesses().add(p);
		Activities acts = (Activities) p.get("Activities");
		XMLCollectionElement a = (XMLCollectionElement) acts.generateNewElement();
		a.set("Id", "apply");
		acts.add(a);

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		pc.toXML(doc);
		PackageConfig again = new PackageConfig(new XMLInterface());
		again.fromXML(net.privatra.workflow.xpdl.XMLInterface.parseDOM(UtilXml.writeXmlDocument(doc), false)
				.getDocumentElement());
		// The toString of a PackageConfig read back gives its Id, here leave.
		assertEquals("leave", again.toString());
		Process p2 = again.getProcesses().getProcess("leaveFlow");
		// After the round trip the activity is found by id through getProcess and getActivity.
		assertEquals("apply", ((Activities) p2.get("Activities")).getActivity("apply").getID());
	}
}
