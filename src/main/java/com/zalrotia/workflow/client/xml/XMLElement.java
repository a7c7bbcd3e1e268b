package com.zalrotia.workflow.client.xml;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTextField;

import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The base of the designer's XML model: an element with a name, a label, a value and the
 * required/read-only flags. Without a name of its own it takes the unqualified name of its class.
 */
public class XMLElement implements Serializable, Cloneable {

	protected String name;
	protected String labelName;
	protected Object value = "";
	protected boolean isRequired = false;
	protected boolean isReadOnly = false;

	public XMLElement() {
		Class c = getClass();
		while (c.isAnonymousClass())
			c = c.getSuperclass();
		name = c.getSimpleName();
		labelName = name;
	}

	public XMLElement(String name) {
		this.name = name;
		this.labelName = name;
	}

	public void setValue(Object v) {
		value = v;
	}

	public Object toValue() {
		return value;
	}

	public String toName() {
		return name;
	}

	public String toLabel() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/** Takes the label from the language bundle where it has one for the name. */
	public void refreshLabelName() {
		String l = XMLUtil.getLanguageDependentString(name + "Key");
		labelName = l != null ? l : name;
	}

	public boolean isEmpty() {
		return value == null || value.toString().trim().length() == 0;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/** Writes the value as the text of a child element of the element's name. */
	public void toXML(Node parent) throws DOMException {
		if (parent == null || (isEmpty() && !isRequired))
			return;
		Node node = XMLUtil.getDocument(parent).createElement(name);
		node.appendChild(XMLUtil.getDocument(parent).createTextNode(toString()));
		parent.appendChild(node);
	}

	/** Reads the value from the text of the element's own node. */
	public void fromXML(Node node) {
		value = node.getTextContent();
	}

	/** A label and a text field; the text goes to the value on setElements. */
	public XMLPanel getPanel() {
		final JTextField tf = new JTextField(toString());
		tf.setEditable(!isReadOnly);
		XMLPanel p = new XMLPanel() {
			public void setElements() {
				if (!isReadOnly)
					setValue(tf.getText());
			}
		};
		p.setOwner(this);
		p.setLayout(new BorderLayout(5, 0));
		p.add(new JLabel(toLabel() + (isRequired ? " *" : "")), BorderLayout.WEST);
		p.add(tf, BorderLayout.CENTER);
		return p;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}
}
