/*
 * Edits the set of end operations as a table of menu items. Rows are the current flow type's items
 * followed by the public read-only items, each marked "是" or "否". On save, only the Operations of
 * rows marked "是" are stored in the collection.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.wfdefinition.config.menu.menuItem;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.wfdform32;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class EndOperations extends XMLCollection {
	public EndOperations(XMLComplexElement myOwner) {
		super(myOwner);
		this.labelName = "end-operations";
		this.name = "end-operations";
	}

	public XMLElement generateNewElement() {
		Operation o = new Operation(this);
		o.setRequired(true);
		return o;
	}

	public XMLPanel getPanel() {
		return new EndOperationsPanel(this);
	}

	private class EndOperationsPanel extends XMLPanel {
		private EndOperations myOwner;
		private JTable table = null;
		/**
		 * One row per menu item in getEndOperateByType order; stays null when there are no items.
		 */
		private OperationTireItem[] items = null;
		private OperationTableModel dtm = new OperationTableModel(false);

		public EndOperationsPanel(EndOperations owner) {
			this.myOwner = owner;
			buildPanel();
		}

		/**
		 * Each row gets a new Operation with the item's Id and Title, marked "是" when the default
		 * action is "true". A stored Operation with the same Id replaces it, forces the row to "是"
		 * and is linked back to the row, so saved operations appear selected.
		 */
		@SuppressWarnings("unchecked")
		public void buildPanel() {
			setLayout(new BorderLayout());
			JScrollPane jsp = new JScrollPane(buildTable());
			this.add(jsp, BorderLayout.CENTER);
			menuItem[] menus = getEndOperateByType();
			if(menus.length > 0){
				items = new OperationTireItem[menus.length];
				for (int i = 0; i < menus.length; i++) {
					items[i] = new OperationTireItem();
					items[i].setId(menus[i].getId());
					items[i].setTitle(menus[i].getTitle());
					items[i].setDescription(menus[i].getDescription());
					items[i].setIsVisible("true".equals(menus[i].getDefaultAction()) ? "是" : "否");
					items[i].setMenu(menus[i]);
					Operation o = new Operation(myOwner);
					o.set("Id",menus[i].getId());
					o.set("Title",menus[i].getTitle());
					items[i].setOperation(o);
					if(EndOperations.this.refCollectionElements.size() > 0){
						for(Iterator<XMLElement> it = EndOperations.this.refCollectionElements.iterator(); it.hasNext();){
							o = (Operation)it.next();
							if(o.get("Id").toValue().toString().equals(menus[i].getId())){
								items[i].setOperation(o);
								items[i].setIsVisible("是");
								o.setOperationTireItem(items[i]);
							}
						}
					}
				}
				dtm.setRowCount(items.length);
				dtm.setTires(items);
			}
		}
		
		/**
		 * 根据流程类型取得menuitems类别
		 */
		public menuItem[] getEndOperateByType(){
			String sType = WfD.getInstance().getFlowType();
			menuItem[] mi = wfdform32.getMenuReader().getMenuItemsByType(sType);
			menuItem[] pmi = wfdform32.getMenuReader().getReadonlyMenuItems("public");
			if(pmi.length == 0) pmi = wfdform32.getMenuReader().getReadonlyMenuItems("");
			if(mi.length > 0){
				if(pmi.length > 0){
					menuItem[] mis = new menuItem[mi.length + pmi.length];
					for(int i = 0; i < mi.length; i++){
						mis[i] = mi[i];
					}
					for(int i = 0; i < pmi.length; i++){
						mis[mi.length + i] = pmi[i];
					}
					return mis;
				}else{
					return mi;
				}
			}else{
				return pmi;
			}
		}

		/**
		 * Columns 0 to 2 are centred, and column 2 is edited through a fixed combo offering only
		 * "是" and "否", the value setElements compares against.
		 */
		private JTable buildTable() {
			table = new JTable(dtm);
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);
			table.setRowHeight(20);
			table.setDragEnabled(false);
			TableColumnModel columnModel = table.getColumnModel();

			columnModel.getColumn(0).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(1).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(2).setCellRenderer(new EditableRenderer());

			@SuppressWarnings("unchecked")
			JComboBox cBox = new JComboBox();
			cBox.addItem("是");
			cBox.addItem("否");
			cBox.setEditable(false);
			columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));
			return table;
		}

		class EditableRenderer extends DefaultTableCellRenderer {
			/**
			 * Alignment is reapplied on every value because the renderer component is reused for
			 * each cell.
			 */
			protected void setValue(Object value) {
				super.setValue(value);
				setHorizontalAlignment(SwingConstants.CENTER);
			}
		}

		@SuppressWarnings("unchecked")
		public void setElements() {
			if (dtm != null) {
				myOwner.clear();
				HashSet newOperations = new HashSet();
				// items stays null when no menu items are available
				if (items != null) {
					for (int i = 0; i < items.length; i++) {
						if ("是".equals(items[i].getIsVisible())) {
							newOperations.add(items[i].getOperation());
						}
					}
				}
				myOwner.refreshCollection(newOperations, true);
			}
		}
	}
	
}
