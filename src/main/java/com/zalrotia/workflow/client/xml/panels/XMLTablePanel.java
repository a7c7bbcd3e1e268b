package com.zalrotia.workflow.client.xml.panels;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.tablesorting.SortingTable;

/**
 * The members of a collection as table rows. Column 0 of the model holds the element itself and
 * is not shown; the other columns are the values of its members, less the collection's
 * invisible ordinals.
 */
public class XMLTablePanel extends XMLPanel {

	private JTable table;
	private DefaultTableModel dtm;

	public XMLTablePanel(XMLCollection myOwner, String title, boolean hasBorder, boolean isVertical) {
		this(myOwner, title, hasBorder, isVertical, false);
	}

	public XMLTablePanel(XMLCollection myOwner, String title, boolean hasBorder, boolean isVertical, boolean miniDimension) {
		super(myOwner, 1, title, BOX_LAYOUT, true, hasBorder);
		Vector columns = new Vector();
		columns.add("");
		XMLElement proto = myOwner.size() > 0 ? myOwner.get(0) : myOwner.generateNewElement();
		if (proto instanceof XMLComplexElement) {
			int n = ((XMLComplexElement) proto).toComplexTypeValues().size();
			for (int i = 0; i < n; i++)
				columns.add(((XMLComplexElement) proto).get(i).toLabel());
		} else {
			columns.add(myOwner.toLabel());
		}
		dtm = new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		for (Iterator it = myOwner.getTableElements().iterator(); it.hasNext();)
			dtm.addRow(rowOf((XMLElement) it.next()));
		table = new SortingTable(dtm);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// column 0 and the invisible ordinals (counted after it) are taken out of the view
		ArrayList hidden = new ArrayList();
		hidden.add(table.getColumnModel().getColumn(0));
		int[] inv = myOwner.getInvisibleTableFieldOrdinals();
		for (int i = 0; inv != null && i < inv.length; i++) {
			if (inv[i] + 1 < table.getColumnModel().getColumnCount())
				hidden.add(table.getColumnModel().getColumn(inv[i] + 1));
		}
		for (Iterator it = hidden.iterator(); it.hasNext();)
			table.removeColumn((TableColumn) it.next());
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(miniDimension ? new Dimension(300, 100) : new Dimension(450, 200));
		add(sp);
	}

	private static Vector rowOf(XMLElement e) {
		Vector v;
		if (e instanceof XMLComplexElement)
			v = new Vector(((XMLComplexElement) e).toComplexTypeValues());
		else {
			v = new Vector();
			v.add(e.toString());
		}
		v.add(0, e);
		return v;
	}

	public JTable getTable() {
		return table;
	}

	/** The element of the selected row, or null. */
	public XMLElement getSelectedElement() {
		int r = table.getSelectedRow();
		if (r < 0)
			return null;
		return (XMLElement) dtm.getValueAt(table.convertRowIndexToModel(r), 0);
	}

	private int rowOfElement(XMLElement e) {
		for (int i = 0; i < dtm.getRowCount(); i++) {
			if (dtm.getValueAt(i, 0) == e)
				return i;
		}
		return -1;
	}

	/** Shows the element's values again after it was edited. */
	public void modifyElement(XMLElement e) {
		int r = rowOfElement(e);
		if (r < 0)
			return;
		Vector v = rowOf(e);
		for (int c = 1; c < v.size() && c < dtm.getColumnCount(); c++)
			dtm.setValueAt(v.get(c), r, c);
	}

	/** Takes the element out of the collection and the table. */
	public void removeElement(XMLElement e) {
		((XMLCollection) myOwner).remove(e);
		int r = rowOfElement(e);
		if (r >= 0)
			dtm.removeRow(r);
	}
}
