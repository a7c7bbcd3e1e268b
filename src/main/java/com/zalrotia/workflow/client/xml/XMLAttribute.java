package com.zalrotia.workflow.client.xml;

import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XML attribute. With choices it starts at the choice of the given index and is edited in a combo.
 */
public class XMLAttribute extends XMLElement {

	protected String[] choices;

	public XMLAttribute(String name) {
		super(name);
	}

	public XMLAttribute(String name, String[] choices, int choosenIndex) {
		super(name);
		this.choices = choices;
		if (choices != null && choosenIndex >= 0 && choosenIndex < choices.length)
			value = choices[choosenIndex];
	}

	public XMLAttribute(String name, String[] choices, int choosenIndex, boolean isRequired, boolean isReadOnly) {
		this(name, choices, choosenIndex);
		this.isRequired = isRequired;
		this.isReadOnly = isReadOnly;
	}

	public String[] getChoices() {
		return choices;
	}

	/** Sets the attribute on the parent element (written when not empty or required). */
	public void toXML(Node parent) throws DOMException {
		if (parent == null || (isEmpty() && !isRequired))
			return;
		((Element) parent).setAttribute(name, toString());
	}

	/** The node is the attribute node itself. */
	public void fromXML(Node node) {
		value = node.getNodeValue();
	}

	public XMLPanel getPanel() {
		if (choices != null)
			return new XMLComboPanel(this, choices, XMLPanel.BOX_LAYOUT, false, false);
		return super.getPanel();
	}
}
