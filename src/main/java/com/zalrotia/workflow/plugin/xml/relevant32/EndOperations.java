/*
 * Holds the operations (buttons) allowed in the finished state and edits them through a table.
 * buildPanel gets menu items for the current flow type plus read-only items and makes one table
 * row per item. A row reuses the stored Operation with the same Id if there is one and marks it
 * visible. setElements writes back only the rows whose visibility column reads "是", replacing the
 * whole collection.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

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
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 完成状态下的处理按钮
 */
public class EndOperations extends XMLCollection {
 
    
    public EndOperations(XMLComplexElement myOwner) {
        super(myOwner);
    }

    public XMLElement generateNewElement() {
        Operation o = new Operation(this);
        o.setRequired(true); //必选项
        return o;
    }

    public XMLPanel getPanel() {
        return new EndOperationsPanel(this);
    }
    private class EndOperationsPanel extends XMLPanel {
        private EndOperations myOwner;
        private JTable table = null;
        /**
         * Holds one row per menu item, in menu order; it stays null when there are no menu items.
         */
        private OperationTireItem[] items = null;
        private OperationTableModel dtm = new OperationTableModel(false);
        public EndOperationsPanel(EndOperations owner) {
            this.myOwner = owner;
            buildPanel();
        }

        public void buildPanel()
        {
            this.setLayout(new BorderLayout());
            JScrollPane jsp = new JScrollPane(buildTable());
            this.add(jsp,BorderLayout.CENTER);
            menuItem[] menus = getEndOperateByType();
            if (menus.length>0)
            {
                items = new OperationTireItem[menus.length];
                for (int i=0;i<menus.length;i++)
                {
                    items[i] = new OperationTireItem();
                    items[i].setId(menus[i].getId());
                    items[i].setTitle(menus[i].getTitle());
                    items[i].setDescription(menus[i].getDescription());
                    // The default visibility comes from the menu's default action. It is
                    // overridden below when the operation is already stored.
                    items[i].setIsVisible("true".equals(menus[i].getDefaultAction())?"是":"否");
                    items[i].setMenu(menus[i]);
                    // A fresh Operation is used as a placeholder so that a row never lacks an
                    // operation, even if it was never saved.
                    Operation o = new Operation(myOwner);
                    o.set("Id",menus[i].getId());
                    o.set("Title",menus[i].getTitle());
                    items[i].setOperation(o);
                    if (refCollectionElements.size()>0)
                    {
                        // This scan has no break, so if several stored operations share the Id,
                        // the last one in iteration order wins. The loop also reuses the variable
                        // o.
                        for (Iterator it = refCollectionElements.iterator();it.hasNext();)
                        {
                            o = (Operation) it.next();
                            if (o.get("Id").toValue().toString().equals(menus[i].getId()))
                            {
                                items[i].setOperation(o);
                                items[i].setIsVisible("是");
                                o.setOperationTireItem(items[i]);
                            }
                        }
                    }
                }
                // The row count is set before the rows are handed to the model, so the table size
                // matches items.length.
                dtm.setRowCount(items.length);
                dtm.setTires(items);
            }
        }
        /**
         * 根据不同流程类型构造不同的待办菜单项
         */
        public menuItem[] getEndOperateByType()
        {
            menuItem[] mi = null;
            menuItem[] mis = null;
            String sType = WfD.getInstance().getFlowType();
            // Flow-type items are read first. The read-only items come from the "public" type,
            // falling back to an empty type name when "public" yields none.
            mi = wfdform32.getMenuReader().getMenuItemsByType(sType);
            mis = wfdform32.getMenuReader().getReadonlyMenuItems("public");
            if (mis.length == 0) {
                mis = wfdform32.getMenuReader().getReadonlyMenuItems("");
            }
            if (mi.length>0)
            {
                if (mis.length>0)
                {
                    // This joins the two arrays with flow-type items first. For example, 3 flow
                    // items and 2 read-only items give a length of 5, with the read-only items at
                    // indices 3 and 4.
                    menuItem[] mii = new menuItem[mi.length+mis.length];
                    // Both loops have empty bodies; the copying happens in the update expressions.
                    for (int i=0;i<mi.length;mii[i]=mi[i],i++)
                        ;
                    for (int i=0;i<mis.length;mii[mi.length+i] = mis[i],i++)
                        ;
                    return mii;
                }else
                    return mi;
            }else
                return mis;
        }
        private JTable buildTable()
        {
            table = new JTable(dtm);
            table.getTableHeader().setReorderingAllowed( false );
            table.getTableHeader().setResizingAllowed( true );
            table.setRowHeight(20);
            table.setDragEnabled(false);
            TableColumnModel columnModel = table.getColumnModel();
            // The first three columns are centered. Column 2 also gets a combo editor, so it only
            // accepts 是 or 否.
            columnModel.getColumn(0).setCellRenderer(new EditableRenderer());
            columnModel.getColumn(1).setCellRenderer(new EditableRenderer());
            columnModel.getColumn(2).setCellRenderer(new EditableRenderer());
            JComboBox cBox = new JComboBox();
            cBox.addItem("是");
            cBox.addItem("否");
            cBox.setEditable(false);
            columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));
            return table;
        }
    /**
     *
     * 将选中的操作保存到集合中
     */
        public void setElements()
        {
            if (dtm != null)
            {
              // The collection is cleared and rebuilt from the table, so operations whose rows
              // read 否 are dropped.
              myOwner.clear();
              HashSet newOperations = new HashSet();
              // If items is null (no menu items), the loop does nothing and the collection ends up
              // empty.
              for (int i=0;items != null && i<items.length;i++)
              {
                  if ("是".equals(items[i].getIsVisible()))
                      newOperations.add(items[i].getOperation());
              }
              myOwner.refreshCollection(newOperations, true);

            }
        }    
    
        class EditableRenderer extends DefaultTableCellRenderer   
    {  
        protected void setValue(Object value)   
        {  
            // The value is set first, then the text is centered for every cell this renderer
            // draws.
            super.setValue (value);
            setHorizontalAlignment(JLabel.CENTER);
        }  
    }  

    }
}
