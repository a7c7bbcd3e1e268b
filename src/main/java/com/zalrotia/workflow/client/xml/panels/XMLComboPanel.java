package com.zalrotia.workflow.client.xml.panels;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;

/**
 * A label and a combo of the choices given (editable when the element is not read-only and has
 * no fixed choices); the selection becomes the element's value. A text choice shows the bundle's
 * label "<choice>Key" where there is one (the element's value stays the choice).
 */
public class XMLComboPanel extends XMLPanel {

	private JComboBox combo;
	private Object[] choices;
	private Object[] items;

	public XMLComboPanel(XMLElement myOwner, Object[] choices, int layout, boolean isVertical, boolean hasBorder) {
		super(myOwner, 2, "", layout, isVertical, hasBorder);
		add(new JLabel(myOwner.toLabel() + (myOwner.isRequired() ? " *" : "")));
		add(Box.createHorizontalStrut(5));
		this.choices = choices != null ? choices : new Object[0];
		items = new Object[this.choices.length];
		for (int i = 0; i < items.length; i++) {
			String l = this.choices[i] instanceof String ? XMLUtil.getLanguageDependentString(this.choices[i] + "Key") : null;
			items[i] = l != null ? l : this.choices[i];
		}
		combo = new JComboBox(items);
		Object v = myOwner.toValue();
		if (v != null) {
			int found = -1;
			for (int i = 0; i < items.length && found < 0; i++) {
				if (v.equals(this.choices[i]) || v.equals(items[i]))
					found = i;
			}
			combo.setSelectedIndex(found);
			if (found < 0) {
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
		int i = combo.getSelectedIndex();
		if (!myOwner.isReadOnly() && combo.getSelectedItem() != null)
			myOwner.setValue(i >= 0 && items[i] == combo.getSelectedItem() ? choices[i] : combo.getSelectedItem());
	}
}
