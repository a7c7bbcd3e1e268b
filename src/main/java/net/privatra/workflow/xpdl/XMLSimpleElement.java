package net.privatra.workflow.xpdl;

import org.w3c.dom.Node;

/**
 * An element holding text only, e.g. Limit or Author. Empty when absent from the file.
 */
public class XMLSimpleElement extends XMLElement {

	public XMLSimpleElement(String name) {
		super(name);
	}

	public void fromXML(Node node) {
		value = node.getTextContent().trim();
	}
}
