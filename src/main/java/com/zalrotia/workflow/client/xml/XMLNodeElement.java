package com.zalrotia.workflow.client.xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * A part of XPDL the designer has no panel for (Implementation, StartMode, TransitionRestrictions...):
 * kept as the XML read and written back as it was.
 */
public class XMLNodeElement extends XMLElement {

	private Node node;

	public XMLNodeElement(String name) {
		super(name);
		isReadOnly = true;
	}

	public boolean isEmpty() {
		return node == null;
	}

	public void fromXML(Node node) {
		this.node = node;
		value = node.getTextContent().trim();
	}

	public void toXML(Node parent) throws DOMException {
		if (node != null)
			parent.appendChild(XMLUtil.getDocument(parent).importNode(node, true));
	}
}
