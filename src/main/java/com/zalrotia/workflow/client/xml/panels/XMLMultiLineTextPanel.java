/*
 * Edits an element's text in a scrollable text area of four rows by thirty columns, filled from
 * the element's string form. setElements copies the text back unless the element is read-only.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * A label and a text area for the element's value.
 */
public class XMLMultiLineTextPanel extends XMLPanel {

	private JTextArea text;

	public XMLMultiLineTextPanel(XMLElement myOwner) {
		// Defaults: vertical box layout, no border and wrapped lines.
		this(myOwner, BOX_LAYOUT, true, false, true);
	}

	public XMLMultiLineTextPanel(XMLElement myOwner, int layout, boolean isVertical, boolean hasBorder, boolean isWrapped) {
		super(myOwner, 2, "", layout, isVertical, hasBorder);
		// A required element's label ends with " *".
		add(new JLabel(myOwner.toLabel() + (myOwner.isRequired() ? " *" : "")));
		text = new JTextArea(myOwner.toString(), 4, 30);
		text.setLineWrap(isWrapped);
		text.setEditable(!myOwner.isReadOnly());
		JScrollPane sp = new JScrollPane(text);
		sp.setPreferredSize(new Dimension(300, 80));
		add(sp);
	}

	public void setElements() {
		if (!myOwner.isReadOnly())
			myOwner.setValue(text.getText());
	}
}
