/*
 * Shows the collection's members in a scrollable single-selection list. The model is filled once
 * at construction, so later changes to the collection do not appear until a new panel is built.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.zalrotia.workflow.client.xml.XMLCollection;

/**
 * The members of a collection as a list (a DefaultListModel of the elements).
 */
public class XMLListPanel extends XMLPanel {

	private JList list;

	public XMLListPanel(XMLCollection myOwner, String title, boolean hasBorder, boolean isVertical) {
		super(myOwner, 1, title, BOX_LAYOUT, true, hasBorder);
		DefaultListModel lm = new DefaultListModel();
		for (Iterator it = myOwner.toCollection().iterator(); it.hasNext();)
			lm.addElement(it.next());
		list = new JList(lm);
		// Single selection lets callers read one selected member through getList.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(list);
		sp.setPreferredSize(new Dimension(300, 150));
		add(sp);
	}

	public JList getList() {
		return list;
	}
}
