/*
 * Lays out a label, a combo of the collection's current members and a "..." button side by side.
 * The combo's selection is written back to the owner element only when setElements is called. No
 * action is attached to the button here, so callers add one through getComboButton.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * A combo of the members of a collection with a button beside it; the selection becomes the
 * element's value.
 */
public class XMLComboButtonPanel extends XMLPanel {

	protected XMLCollection refCollection;
	private JComboBox combo;
	private JButton button;

	public XMLComboButtonPanel(XMLElement myOwner, XMLCollection refCollection) {
		super(myOwner, 3, "", BOX_LAYOUT, false, false);
		this.refCollection = refCollection;
		add(new JLabel(myOwner.toLabel()));
		add(Box.createHorizontalStrut(5));
		combo = new JComboBox(refCollection.toCollection().toArray());
		// If the value is not among the members, the non-editable combo keeps its first item
		// selected, and setElements would then store that item.
		Object v = myOwner.toValue();
		if (v != null)
			combo.setSelectedItem(v);
		combo.setEnabled(!myOwner.isReadOnly());
		add(combo);
		button = new JButton("...");
		button.setPreferredSize(new Dimension(25, 20));
		add(button);
	}

	public JComboBox getComboBox() {
		return combo;
	}

	public JButton getComboButton() {
		return button;
	}

	public Object getSelectedItem() {
		return combo.getSelectedItem();
	}

	public void setElements() {
		if (!myOwner.isReadOnly())
			myOwner.setValue(combo.getSelectedItem());
	}
}
