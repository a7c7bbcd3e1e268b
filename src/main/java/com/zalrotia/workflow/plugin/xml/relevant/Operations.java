/*
 * Operations is a collection of Operation elements whose editor is a four-column table with one
 * row per menu item returned for the current flow type. buildPanel matches each menu id against
 * the Operations already stored here. A matching row reuses that Operation, is shown as "是" and
 * gets a condition summary; otherwise the row gets a fresh unsaved Operation. Pressing a cell in
 * column 3 edits the row's Operation and rebuilds its summary. setElements then replaces the whole
 * collection with the Operations of the rows whose item reports "是".
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.commons.util.defImpl.UtilDebugImpl;
import com.zalrotia.wfdefinition.config.menu.menuItem;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.relevant.condition.Conditions;
import com.zalrotia.workflow.client.xml.relevant.condition.FieldConditions;
import com.zalrotia.workflow.client.xml.relevant.condition.SysConditions;
import com.zalrotia.workflow.plugin.wfdform32;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class Operations extends XMLCollection
{
	public Operations(XMLComplexElement myOwner)
	{
		super(myOwner);
		this.labelName = "operations";
		this.name = "operations";
	}

	@Override
	public XMLElement generateNewElement()
	{
		// Each new element is attached to this collection and marked required before it is handed
		// back.
		Operation o = new Operation(this);
		o.setRequired(true);
		return o;
	}

	@Override
	public XMLPanel getPanel()
	{
		return new OperationsPanel(this);
	}

	private class OperationsPanel extends XMLPanel implements MouseListener
	{
		/**
		 * The collection this panel edits and writes back to in setElements.
		 */
		private Operations myOwner = null;
		private JTable table = null;
		/**
		 * One entry per menu row, indexed like the table rows, so a row number from the table
		 * picks the item directly.
		 */
		private OperationTireItem[] items = null;
		private OperationTableModel dtm = new OperationTableModel(true);

		/**
		 * Leaves myOwner, table and items null and does not call buildPanel, so a panel made this
		 * way has no table.
		 */
		public OperationsPanel()
		{

		}

		public OperationsPanel(Operations owner)
		{
			this.myOwner = owner;
			buildPanel();
		}

		public void buildPanel()
		{
			setLayout(new BorderLayout());

			JScrollPane s = new JScrollPane(buildTable());

			this.add(s, BorderLayout.CENTER);

			// Only the menus for the current flow type are listed; stored Operations whose id
			// matches no menu get no row.
			menuItem[] menus = wfdform32.getMenuReader().getMenuItemsByTypeAndPublic(WfD.getInstance().getFlowType());
			Operation o = null;
			if (menus.length > 0)
			{
				this.items = new OperationTireItem[menus.length];

				for (int i = 0; i < menus.length; i++)
				{
					this.items[i] = new OperationTireItem();
					this.items[i].setId(menus[i].getId());
					this.items[i].setTitle(menus[i].getTitle());
					this.items[i].setDescription(menus[i].getDescription());
					// The default visibility comes from the menu's default action: the exact
					// string "true" gives "是", and anything else gives "否". A stored matching
					// Operation overrides this below.
					this.items[i].setIsVisible("true".equals(menus[i].getDefaultAction()) ? "是" : "否");
					this.items[i].setShowcondi("");
					this.items[i].setMenu(menus[i]);

					// 标记原来已有的表单项
					o = new Operation(this.myOwner);
					// This fresh Operation, carrying the menu id under both "Id" and "id" plus the
					// title, is the row's Operation when nothing stored matches. Selecting "是" for
					// that row later adds it as a new element.
					o.set("Id", menus[i].getId());
					o.set("id", menus[i].getId());
					o.set("title", menus[i].getTitle());
					this.items[i].setOperation(o);
					if (refCollectionElements.size() > 0)
					{
						// The loop reuses o as its cursor, which does not change the fallback
						// already held by items[i]. There is no break, so if several stored
						// Operations share the id, the last one wins.
						for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
						{
							o = (Operation) it.next();
							// The ids are compared as strings, so the stored "id" value must equal
							// the menu id exactly.
							if (o.get("id").toValue().toString().equals(menus[i].getId()))
							{
								this.items[i].setOperation(o);
								this.items[i].setIsVisible("是");

								Condition c = o.getCondition();
								if (c != null)
								{
									// The conditions are initialised before they are read, so the
									// summary reflects the Operation's current condition data.
									c.initConditions();
									// The summary is the system-condition names in brackets
									// followed by a field-condition flag. For example, system
									// conditions A and B with field conditions present build "["
									// then "A", ";B" and "]", then append "[已设置]", giving
									// "[A;B][已设置]". With neither kind present the result is
									// "[未设置][未设置]".
									StringBuffer sb = new StringBuffer("[");
									Conditions cs = c.getConditions();
									if (cs != null)
									{
										SysConditions scs = cs.getSysConditions();
										if (scs != null && scs.ConditionsCount() > 0)
										{
											for (int j = 0; j < scs.ConditionsCount(); j++)
											{
												if (j > 0)
													sb.append(";");
												sb.append(scs.getCondition(j).getName());
											}
											sb.append("]");
										}
										else
										{
											sb.append("未设置]");
										}
										
										FieldConditions fcs = cs.getFieldConditions();
										if (fcs != null && fcs.ConditionsCount() > 0)
										{
											sb.append("[已设置]");
										}
										else
										{
											sb.append("[未设置]");
										}
										
										this.items[i].setShowcondi(sb.toString());
									}
									else
									{
										// A missing Conditions object, or below a missing
										// Condition, gets the same summary as a condition with
										// nothing set.
										this.items[i].setShowcondi("[未设置][未设置]");
									}
								}
								else
								{
									this.items[i].setShowcondi("[未设置][未设置]");
								}

								// Links the stored Operation back to its row item so the two refer
								// to each other.
								o.setOperationTireItem(this.items[i]);
							}

						}
					}
				}
			}

			// 没有可用菜单时使用空列表
			if (this.items == null)
				this.items = new OperationTireItem[0];

			// With no menus this is zero rows, because items was replaced by an empty array just
			// above.
			dtm.setRowCount(this.items.length);
			dtm.setTires(this.items);

		}

		private JTable buildTable()
		{
			table = new JTable(dtm)
			{
				// Only columns 1 and 3 show their cell text as a tooltip; every other column gets
				// an empty string.
				public String getToolTipText(MouseEvent e)
				{
					String tip = "";
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);
					if (colIndex == 1 || colIndex == 3)
					{
						tip = (String) getModel().getValueAt(rowIndex, colIndex);
					}

					return tip;
				}
			};
			// Column reordering is switched off because the tooltip, the renderers and
			// mousePressed address columns by fixed index, and a moved column would break that
			// match.
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);
			table.setRowHeight(20);
			table.setDragEnabled(false);

			table.addMouseListener(this);
			TableColumnModel columnModel = table.getColumnModel();

			columnModel.getColumn(0).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(1).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(2).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(3).setCellRenderer(new EditableRenderer());

			columnModel.getColumn(0).setPreferredWidth(50);
			columnModel.getColumn(1).setPreferredWidth(155);
			columnModel.getColumn(2).setPreferredWidth(20);
			columnModel.getColumn(3).setPreferredWidth(75);

			(new UtilDebugImpl()).logInfo("width0=" + columnModel.getColumn(0).getWidth());
			(new UtilDebugImpl()).logInfo("width1=" + columnModel.getColumn(1).getWidth());
			(new UtilDebugImpl()).logInfo("width2=" + columnModel.getColumn(2).getWidth());
			(new UtilDebugImpl()).logInfo("width3=" + columnModel.getColumn(3).getWidth());

			// The editor for column 2 limits the choice to "是" or "否", the two values that
			// buildPanel writes and setElements tests.
			JComboBox cBox = new JComboBox();
			cBox.addItem("是");
			cBox.addItem("否");
			cBox.setEditable(false);

			columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));

			return table;
		}

		class EditableRenderer extends DefaultTableCellRenderer
		{
			/**
			 * Centers every cell's text after the default renderer has set the value.
			 */
			protected void setValue(Object value)
			{
				super.setValue(value);
				this.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			}
		}

		public void mouseClicked(MouseEvent e)
		{ }

		public void mouseEntered(MouseEvent e)
		{ }

		public void mouseExited(MouseEvent e)
		{ }

		public void mousePressed(MouseEvent e)
		{
			// The target cell is taken from the table's current selection, not from the event's
			// point, and nothing happens unless a row is selected and column 3 is the selected
			// column.
			int rc = table.getSelectedRow();
			int cc = table.getSelectedColumn();
			if (rc < 0 | cc != 3)
				return;

			XMLElementDialog operateCondiPanel = new XMLElementDialog(this.getDialog(), "操作-" + dtm.getValueAt(rc, 0).toString(), true);
			Operation o = this.items[rc].getOperation();
			// The dialog edits the row's Operation itself, so changes land on that object, which
			// setElements may later put back into the collection.
			operateCondiPanel.editXMLElement(o.getPanel(), true, false);

			Condition c = o.getCondition();
			// The summary is rebuilt in the same format as in buildPanel and written to both the
			// row item and the model cell. When the Condition or its Conditions is null, the cell
			// keeps its old text.
			if (c != null)
			{
				StringBuffer sb = new StringBuffer("[");
				Conditions cs = c.getConditions();
				if (cs != null)
				{
					SysConditions scs = c.getConditions().getSysConditions();
					if (scs != null && scs.ConditionsCount() > 0)
					{
						for (int j = 0; j < scs.ConditionsCount(); j++)
						{
							if (j > 0)
								sb.append(";");
							sb.append(scs.getCondition(j).getName());
						}
						sb.append("]");
					}
					else
					{
						sb.append("未设置]");
					}

					FieldConditions fcs = c.getConditions().getFieldConditions();
					if (fcs != null && fcs.ConditionsCount() > 0)
					{
						sb.append("[已设置]");
					}
					else
					{
						sb.append("[未设置]");
					}

					this.items[rc].setShowcondi(sb.toString());
					dtm.setValueAt(sb.toString(), rc, cc);
				}
			}

		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void setElements()
		{
			if (null != dtm)
			{
				// The collection is emptied first, so an Operation whose row is "否" is dropped
				// even if it was stored before.
				myOwner.clear();

				// Only the Operation objects of rows reporting "是" go in. Being a HashSet, the set
				// carries no row order.
				HashSet newOperations = new HashSet();
				for (int i = 0; i < this.items.length; i++)
				{
					if ("是".equals(this.items[i].getIsVisible()))
					{
						Operation o = this.items[i].getOperation();
						newOperations.add(o);
					}
				}

				myOwner.refreshCollection(newOperations, true);
			}
		}
	}
	
	public Object clone()
	{
		Operations ops = (Operations)super.clone();
		// The clone is given the same owner reference as this collection, so both belong to one
		// parent element.
		ops.myOwner = this.myOwner;
		return ops;
	}
}
