package com.zalrotia.workflow.client.xml;

import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * One of several elements, e.g. the BasicType or DeclaredType of a DataType. The chosen one is
 * written in the owner's element and read from the child of its name.
 */
public class XMLChoice extends XMLElement {

	protected Object[] choices;
	protected Object choosen;

	public XMLChoice() {
		super();
	}

	public XMLChoice(Object[] choices, int choosenIndex) {
		super();
		this.choices = choices;
		if (choices != null && choosenIndex >= 0 && choosenIndex < choices.length)
			choosen = choices[choosenIndex];
	}

	public Object[] getChoices() {
		return choices;
	}

	public Object getChoosen() {
		return choosen;
	}

	public void setValue(Object v) {
		choosen = v;
	}

	public Object toValue() {
		return choosen;
	}

	public boolean isEmpty() {
		return choosen == null || (choosen instanceof XMLElement && ((XMLElement) choosen).isEmpty());
	}

	public void toXML(Node parent) throws DOMException {
		if (choosen instanceof XMLElement)
			((XMLElement) choosen).toXML(parent);
	}

	/** Chooses the element whose name has a child element in the node, and reads it. */
	public void fromXML(Node node) {
		if (choices == null)
			return;
		for (int i = 0; i < choices.length; i++) {
			if (!(choices[i] instanceof XMLElement))
				continue;
			XMLElement c = (XMLElement) choices[i];
			Node child = net.privatra.workflow.xpdl.XMLInterface.getChildElement(node, c.name);
			if (child != null) {
				c.fromXML(child);
				choosen = c;
				return;
			}
		}
	}

	/** The combo of the choices, and beneath it the panel of the one chosen there. */
	public XMLPanel getPanel() {
		final XMLComboPanel combo = new XMLComboPanel(this, choices, XMLPanel.BOX_LAYOUT, false, false);
		final XMLPanel p = new XMLGroupPanel(this, new Object[] { combo }, "", XMLPanel.BOX_LAYOUT, true, false);
		ActionListener show = new ActionListener() {
			XMLPanel shown;

			public void actionPerformed(ActionEvent e) {
				if (shown != null) {
					shown.setElements();
					p.remove(shown);
				}
				int i = combo.getComboBox().getSelectedIndex();
				shown = i >= 0 && choices[i] instanceof XMLElement ? ((XMLElement) choices[i]).getPanel() : null;
				if (shown != null)
					p.add(shown);
				p.revalidate();
				if (p.getDialog() != null)
					p.getDialog().pack();
			}
		};
		combo.getComboBox().addActionListener(show);
		show.actionPerformed(null);
		return p;
	}

	public String toString() {
		return choosen == null ? "" : choosen.toString();
	}
}
