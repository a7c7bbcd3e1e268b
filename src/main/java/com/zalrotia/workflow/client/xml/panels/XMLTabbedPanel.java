/*
 * Shows each non-null panel as a tab and forwards setElements to all non-null panels in array
 * order.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The panels given as tabs, titled by their titles.
 */
public class XMLTabbedPanel extends XMLPanel {

	private JTabbedPane tabbed = new JTabbedPane();
	private XMLPanel[] panels;

	public XMLTabbedPanel(XMLElement myOwner, XMLPanel[] panels) {
		super();
		this.myOwner = myOwner;
		this.panels = panels;
		setLayout(new BorderLayout());
		for (int i = 0; i < panels.length; i++) {
			if (panels[i] == null)
				continue;
			String t = panels[i].getTitle();
			// An untitled panel takes its owner's label, or else its array position plus one; for
			// example, index 3 gives "4".
			if (t == null || t.length() == 0)
				t = panels[i].getOwner() != null ? panels[i].getOwner().toLabel() : String.valueOf(i + 1);
			tabbed.addTab(t, panels[i]);
		}
		add(tabbed, BorderLayout.CENTER);
	}

	/**
	 * The index counts tabs, which differs from the array index once a null panel has been
	 * skipped.
	 */
	public void setSelectedTab(int i) {
		tabbed.setSelectedIndex(i);
	}

	public void setElements() {
		for (int i = 0; i < panels.length; i++) {
			if (panels[i] != null)
				panels[i].setElements();
		}
	}
}
