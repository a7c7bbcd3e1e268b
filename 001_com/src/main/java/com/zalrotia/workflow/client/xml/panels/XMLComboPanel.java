package com.zalrotia.workflow.client.xml.panels;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * A label and a combo of the choices given (editable when the element is not read-only and has
 * no fixed choices); the selection becomes the element's value.
 */
public class XMLComboPanel extends XMLPanel {

	private JComboBox combo;

	public XMLComboPanel(XMLElement myOwner, Object[] choices, int layout, boolean isVertical, boolean hasBorder) {
		super(myOwner, 2, "", layout, isVertical, hasBorder);
		add(new JLabel(myOwner.toLabel() + (myOwner.isRequired() ? " *" : "")));
		add(Box.createHorizontalStrut(5));
		combo = new JComboBox(choices != null ? choices : new Object[0]);
		Object v = myOwner.toValue();
		if (v != null) {
			combo.setSelectedItem(v);
			if (combo.getSelectedItem() == null || !combo.getSelectedItem().equals(v)) {
				combo.setEditable(true);
				combo.setSelectedItem(v);
			}
		}
		combo.setEnabled(!myOwner.isReadOnly());
		add(combo);
	}

	public JComboBox getComboBox() {
		return combo;
	}

	public Object getSelectedItem() {
		return combo.getSelectedItem();
	}

	public void setElements() {
		if (!myOwner.isReadOnly() && combo.getSelectedItem() != null)
			myOwner.setValue(combo.getSelectedItem());
	}
}
