package net.privatra.workflow.xpdl;

import org.w3c.dom.Node;

/**
 * An XML attribute, e.g. Id or Type. Empty when absent from the file.
 */
public class XMLAttribute extends XMLElement {

	public XMLAttribute(String name) {
		super(name);
	}

	public void fromXML(Node node) {
		value = node.getNodeValue();
	}
}
