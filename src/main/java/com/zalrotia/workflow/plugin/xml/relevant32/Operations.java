/*
 * Operation settings keyed to the workflow's menu items. The panel lists every menu item. A row
 * whose Id matches a stored Operation is shown visible and linked to it. Other rows get a new
 * Operation that is not yet in the collection. Pressing on column 3 opens a dialog that edits that
 * row's Operation. setElements clears the collection and refills it with the operations of rows
 * marked visible, so rows switched off drop their stored operations.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.wfdefinition.config.menu.menuItem;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.wfdform32;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class Operations extends XMLCollection {

	public Operations(XMLComplexElement myOwner) {
		super(myOwner);
		labelName = "operations";
		name = "operations";
	}

	public XMLElement generateNewElement() {
		Operation o = new Operation(this);
		o.setRequired(true);
		return o;
	}

	/**
	 * 操作面板
	 */
	public XMLPanel getPanel() {
		return new OperationsPanel(this);
	}

	private class OperationsPanel extends XMLPanel implements MouseListener {
		private Operations myOwner = null;

		private JTable table = null;

		private OperationTireItem[] items = null;

		private OperationTableModel dtm = new OperationTableModel(true);

		/**
		 * Leaves the owner null and never calls buildPanel.
		 */
		public OperationsPanel() {
			super();
		}

		public OperationsPanel(Operations owner) {
			myOwner = owner;
			buildPanel();
		}

		public void buildPanel() {
			setLayout(new BorderLayout());
			// 参数table
			JScrollPane s = new JScrollPane(buildTable());
			add(s, BorderLayout.CENTER);

			menuItem menus[] = wfdform32.getMenuReader().getAllMenuItemsInfo();
			if (menus.length > 0) {
				items = new OperationTireItem[menus.length];
				for (int i = 0; i < menus.length; i++) {
					items[i] = new OperationTireItem();
					items[i].setId(menus[i].getId());
					items[i].setTitle(menus[i].getTitle());
					items[i].setDescription(menus[i].getDescription());
					items[i]
							.setIsVisible(("true".equals(menus[i].getDefaultAction()) ? "是" : "否"));
					items[i].setShowcondi("");
					items[i].setMenu(menus[i]);
					// A new Operation per menu item. It is replaced below if a stored one has the
					// same Id, and it joins the collection only if the row is visible at
					// setElements.
					Operation o = new Operation(myOwner);
					o.set("Id", menus[i].getId());
					o.set("Title", menus[i].getTitle());
					items[i].setOperation(o);
					// Every stored operation is compared with every menu item; if two stored
					// operations share an Id, the last one iterated wins.
					if (refCollectionElements.size() > 0) {
						Iterator it = refCollectionElements.iterator();
						while (it.hasNext()) {
							o = (Operation) it.next();

							if (o.get("Id").toValue().toString().equals(menus[i].getId())) {
								items[i].setOperation(o);
								items[i].setIsVisible("是");
								// The condition column reads "查看" only when the stored operation
								// returns a non-null Condition.
								if (o.get("Condition") != null) {
									items[i].setShowcondi("查看");
								}
								// Links back so that Operation.getOperationTireItem returns this
								// row.
								o.setOperationTireItem(items[i]);
							}
						}
					}
				}
			}

			// 没有可用菜单时使用空列表
			if (items == null)
				items = new OperationTireItem[0];

			dtm.setRowCount(items.length);
			dtm.setTires(items);
		}

		private JTable buildTable() {
			table = new JTable(dtm);
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);

			table.setRowHeight(20);
			table.setDragEnabled(false);
			// The panel itself handles the table's mouse events, so mousePressed can open the
			// condition dialog.
			table.addMouseListener(this);

			TableColumnModel columnModel = table.getColumnModel();

			// 设定单元格回显组件
			columnModel.getColumn(0).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(1).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(2).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(3).setCellRenderer(new EditableRenderer());

			JComboBox cBox = new JComboBox();
			cBox.addItem("是");
			cBox.addItem("否");
			cBox.setEditable(false);
			// Only column 2 gets an editor, matching the model, where it is the only editable
			// column.
			columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));

			return table;
		}

		/**
		 * 内部类，用于设置JTable的编辑单元样式
		 */
		class EditableRenderer extends DefaultTableCellRenderer {
			protected void setValue(Object value) {
				super.setValue(value);
				setHorizontalAlignment(JLabel.CENTER);
			}
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			int rc = table.getSelectedRow();
			int cc = table.getSelectedColumn();
			// The press is ignored unless a row is selected and the selected column is 3, the
			// condition-setting column.
			if (rc < 0 | !(cc == 3)) {
				return;
			}
			XMLElementDialog operateCondiPanel = new XMLElementDialog(this.getDialog(), "操作-"
					+ dtm.getValueAt(rc, 0).toString(), true);
			// Edits the row's Operation in place; a new operation edited here is kept only if its
			// row is visible when setElements runs.
			operateCondiPanel.editXMLElement(items[rc].getOperation().getPanel(), true, false);

		}

		public void mouseReleased(MouseEvent e) {
		}

		public void setElements() {
			if (dtm != null) {
				// The collection is cleared and rebuilt from visible rows, so it ends with exactly
				// the operations marked "是"; the HashSet does not preserve table order.
				myOwner.clear();
				HashSet newOperations = new HashSet();
				for (int i = 0; i < items.length; i++) {
					// 操作页面
					if ("是".equals(items[i].getIsVisible())) {
						newOperations.add(items[i].getOperation());
					}
				}

				myOwner.refreshCollection(newOperations, true);

			}
		}
	}
}
