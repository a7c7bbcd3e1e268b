/*
 * Holds the field-display settings of one form tab and writes each setting to XML directly under
 * the given parent. Its owner must be a FormTab, whose tab index selects the form fields. The
 * panel shows one table row per field, with Yes/No choices in columns 1 to 4. On first open with
 * no stored fields, it builds Field entries from the form's field map for that tab and hands them
 * to refreshCollection. Otherwise it reads rows from the stored Fields. setElements writes the
 * edited choices back to the Field that has each row's Id, so table rows and collection members
 * must share Ids.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * 编辑字段显示
 */
public class Fields extends XMLCollection {
	public Fields(XMLComplexElement myOwner) {
		super(myOwner);
	}

	/**
	 * Every new field entry is marked required.
	 */
	public XMLElement generateNewElement() {
		Field f = new Field(this);
		f.setRequired(true);
		return f;
	}

	public void toXML(org.w3c.dom.Node parent) throws org.w3c.dom.DOMException {
		// Nothing is written when the collection is empty and not required; a null parent also
		// returns without writing.
		if ((!this.isEmpty()) || this.isRequired()) {
			if (parent == null) {
				return;
			}
			XMLElement f;

			Iterator it = refCollectionElements.iterator();
			while (it.hasNext()) {
				f = (XMLElement) it.next();
				f.toXML(parent);
			}
		}
	}

	public XMLPanel getPanel() {
		XMLPanel p = new FieldsPanel(this);

		return p;
	}

	private class FieldsPanel extends XMLPanel {
		private Fields myOwner;

		private FieldTireItem[] items = null;

		private FieldTableModel dtm = new FieldTableModel();;

		public FieldsPanel(Fields owner) {
			myOwner = owner;
			buildPanel();
		}

		public void buildPanel() {
			setLayout(new BorderLayout());
			// 参数table

			JScrollPane s = new JScrollPane(buildTable());
			add(s, BorderLayout.CENTER);

			// Stored fields take precedence; the form's field map is consulted only when the
			// collection is empty.
			if (refCollectionElements.size() > 0) {
				items = new FieldTireItem[refCollectionElements.size()];
				int i = 0;
				Iterator it = refCollectionElements.iterator();
				while (it.hasNext()) {
					items[i++] = ((Field) it.next()).getTire();

				}
			} else {
				// 获取表单内容，并生成相应table
				String tabIndex = String.valueOf(((FormTab) myOwner.getOwner()).getTabIndex());
				Map mFields = RelevantUtil.getFormFieldsByTabs(tabIndex);
				if (!mFields.isEmpty()) {// 判断该页是否有字段
					items = new FieldTireItem[mFields.size()];

					Iterator iterFields = mFields.keySet().iterator();
					String sKey = null;
					int n = 0;
					Field newf = null;
					HashSet newfs = new HashSet<Field>();
					while (iterFields.hasNext()) {
						sKey = String.valueOf(iterFields.next());
						newf = new Field(myOwner);
						// The map value becomes the Id and the key becomes the Name; new fields
						// default to displayed and editable "是", and to nullable and hand-sign
						// "否".
						newf.set("Id", mFields.get(sKey).toString());
						newf.set("Name", sKey);
						newf.set("IsDisplay", "是");
						newf.set("IsEdit", "是");
						newf.set("IsNull", "否");
						newf.set("IsHandsign", "否");
						items[n++] = newf.getTire();
						newfs.add(newf);
					}
					// Row order follows the map's key order, while the collection receives a
					// HashSet; setElements matches rows to fields by Id, not by position.
					myOwner.refreshCollection(newfs, true);
				}
			}
			// An empty collection with no fields on this tab leaves items null; an empty array
			// keeps the model's length checks from failing.
			if (items == null) {
				items = new FieldTireItem[0];
			}
			dtm.setRowCount(items.length);
			dtm.setTires(items);
		}

		private JTable buildTable() {
			JTable table = new JTable(dtm);
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);

			table.setRowHeight(20);
			table.setDragEnabled(false);

			TableColumnModel columnModel = table.getColumnModel();

			// 显示第一列
			columnModel.getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
				protected void setValue(Object value) {
					super.setValue(value);
					setHorizontalAlignment(JLabel.CENTER);
				}
			});

			// 设定单元格回显组件
			columnModel.getColumn(1).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(2).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(3).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(4).setCellRenderer(new EditableRenderer());

			// One combo box backs all four editors; JTable edits only one cell at a time, so
			// sharing it is enough.
			JComboBox cBox = new JComboBox();
			cBox.addItem("是");
			cBox.addItem("否");
			cBox.setEditable(false);
			columnModel.getColumn(1).setCellEditor(new DefaultCellEditor(cBox));
			columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));
			columnModel.getColumn(3).setCellEditor(new DefaultCellEditor(cBox));
			columnModel.getColumn(4).setCellEditor(new DefaultCellEditor(cBox));

			return table;
		}

		/**
		 * Columns 1 to 4 map to IsDisplay, IsEdit, IsNull and IsHandsign, the same order
		 * buildPanel fills. A row whose Id has no matching collection element is reported on
		 * stderr and skipped.
		 */
		public void setElements() {
			if (dtm != null) {
				Field f = null;
				for (int i = 0; i < dtm.getRowCount(); i++) {
					f = (Field) myOwner.getCollectionElement(dtm.getId(i));
					if (f == null) {
						System.err.println("field is null!" + dtm.getId(i));
						continue;
					}
					f.set("IsDisplay", dtm.getValueAt(i, 1).toString());
					f.set("IsEdit", dtm.getValueAt(i, 2).toString());
					f.set("IsNull", dtm.getValueAt(i, 3).toString());
					f.set("IsHandsign", dtm.getValueAt(i, 4).toString());
				}
			}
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
	}
}
