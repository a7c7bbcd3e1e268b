/*
 * Keeps the list of Field elements for one form tab and lets a table edit their permissions. toXML
 * writes each Field straight under the given parent, with no wrapper element of its own. The panel
 * rebuilds the list from the field map that RelevantUtil returns for the owning FormTab, carrying
 * earlier settings over by id, and shows one row per field. setElements later copies the row
 * values back into the Field attributes. isCurrentForm is shared with FormTab.updateFields, which
 * runs the same rebuild, and flag decides whether the edit, null, hand-sign and default columns
 * get combo-box editors.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.PluginResource;
import com.zalrotia.workflow.plugin.wfdform32;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class Fields extends XMLCollection {
	/**
	 * Set true once a rebuild has run. While it is true and the list is non-empty, the next
	 * rebuild keeps the existing settings instead of resetting them.
	 */
	private boolean isCurrentForm=false;
	public void setIsCurrentForm(boolean isCurrentForm) {
		this.isCurrentForm = isCurrentForm;
	}
	public boolean getIsCurrentForm(){
		return this.isCurrentForm;
	}
	/**
	 * Passed on to FieldTableModel and checked in buildTable to decide whether columns 2 to 5 get
	 * renderers and editors.
	 */
	private boolean flag;
	
	public Fields(XMLComplexElement myOwner, boolean flag) {
		super(myOwner);
		this.flag=flag;
	}
	
	@Override
	public XMLElement generateNewElement() {
		Field f=new Field(this);
		f.setRequired(true);
		return f;
	}
	
	@Override
    public void toXML( Node parent ) throws DOMException
    {
       // Nothing is written for an empty optional collection or for a null parent.
       if( isEmpty() && !isRequired() )
            return;
        
       if( parent == null )
            return;
        
        
        Iterator it = refCollectionElements.iterator();
        while( it.hasNext() )
        {
            XMLElement f = (XMLElement) it.next();
            f.toXML( parent );
        }
    }
	
	@Override
	public XMLPanel getPanel() {
		return new FieldsPanel(this);
	}
	private  class FieldsPanel extends XMLPanel {
		private Fields myOwner;
		private FieldTireItem[] items=null;
		private FieldTableModel dtm;
		private TableSorter sorter;
		public FieldsPanel(Fields owner) {
			dtm = new FieldTableModel(flag);
			sorter = new TableSorter(dtm);
			myOwner = owner;
			PluginResource.getDebug().logInfo("FieldsPanel="+myOwner.hashCode());
			buildPanel();
		}

		public void buildPanel() {

			setLayout(new BorderLayout());
			JTable table = buildTable();
			JScrollPane scrollPane = new JScrollPane(table);
			add(scrollPane, BorderLayout.CENTER);
			// The owner must be a FormTab or this cast throws. Its tab index, not its id attribute
			// as in FormTab.updateFields, selects the fields.
			String tabIndex=String.valueOf(((FormTab)myOwner.getOwner()).getTabIndex());
			// Once true, isCurrentForm stays true here; otherwise
			// wfdform32.getInstance().isEqual() decides.
			if(isCurrentForm||wfdform32.getInstance().isEqual()){
				isCurrentForm=true;
			}else{
				isCurrentForm=false;
			}
			// Preserving branch: the collection has fields and has been built before. The old
			// settings are saved and the list is emptied, then a fresh Field is made for each map
			// entry, with its defaults overridden by any saved item that has the same id.
			if (refCollectionElements.size()>0 && isCurrentForm){
				PluginResource.getDebug().logInfo("不更换表单,但是修改表单,比如增加或减少字段=");
					// keep the settings of the existing fields so they can be reapplied by id
					FieldTireItem[] fti = new FieldTireItem[refCollectionElements.size()];
					int i= 0;
					for (Iterator it = refCollectionElements.iterator(); it.hasNext();i++) {
						fti[i]=(((Field) it.next()).getTire());
					}	
					myOwner.clear();
					refCollectionElements.clear();
					HashSet newfs = new HashSet();
					Map mFields =null;
					// The map goes from field name to id. Sub-forms are merged in, and a sub-form
					// with the same name replaces the field entry.
					mFields = RelevantUtil.getFormFieldsByTabs(tabIndex);	
					mFields.putAll(RelevantUtil.getSubFormsByTabIndex(tabIndex));	
					String skey=null;
					String sId=null;
					int itemIndex=0;
					if(!mFields.isEmpty()){
						items = new FieldTireItem[mFields.size()];
						Iterator iterFields = mFields.keySet().iterator();	
					while (iterFields.hasNext()) {
						skey=(String) iterFields.next();
						sId=mFields.get(skey).toString();
						Field newf = new Field(myOwner);
						newf.set("Id", sId);
						newf.set("id", sId);
						newf.set("name", skey);	
						newf.set("permission", "EDIT");
						newf.set("isnull", "TRUE");
						newf.set("ishandsign", "FALSE");
						newf.set("isdefault","FALSE");
						// There is no break, so if two saved items share an id the later one wins.
						// Example: a saved item with isVisible "是" and isEdit "否" gives READONLY,
						// and one with isNull "是" gives isnull FALSE, the inverse of the column.
						for(int j=0;j<fti.length;j++){
								if(fti[j].getId().equals(sId)){
									if(fti[j].getIsVisible().equals("否")) {						
										newf.set("permission", "HIDE");	
									}
									else if(fti[j].getIsVisible().equals("是") && fti[j].getIsEdit().equals("否")){
										newf.set("permission", "READONLY");
									}
									else if(fti[j].getIsVisible().equals("是") && fti[j].getIsEdit().equals("是")){
										newf.set("permission", "EDIT");
									}
									newf.set("isnull", "是".equals(fti[j].getIsNull()) ? "FALSE" : "TRUE");
									newf.set("ishandsign", "是".equals(fti[j].getIsHandSign()) ? "TRUE" : "FALSE");
									newf.set("isdefault", "是".equals(fti[j].getIsDefault()) ? "TRUE" : "FALSE");
								}
						}
						// items follows the map's iteration order, which becomes the row order of
						// the table model.
						items[itemIndex++]=(newf.getTire());
						newfs.add(newf);
					}
					myOwner.refreshCollection(newfs, true);
				}
			}else{
				// Fresh branch: every field gets the defaults EDIT, isnull TRUE, ishandsign FALSE
				// and isdefault FALSE. The flag is set so that the next build preserves settings.
				isCurrentForm=true;
				refCollectionElements.clear();
				Map mFields=RelevantUtil.getFormFieldsByTabs(tabIndex);
				mFields.putAll(RelevantUtil.getSubFormsByTabIndex(tabIndex));	
				if(!mFields.isEmpty()) {
					items = new FieldTireItem[mFields.size()];
					Iterator iterFields = mFields.keySet().iterator();	
					String sKey = null;
					int n = 0;
					HashSet newfs = new HashSet();
					while (iterFields.hasNext()) {
						sKey = String.valueOf(iterFields.next());
						Field newf = new Field(myOwner);
						newf.set("Id", mFields.get(sKey).toString());
						newf.set("id", mFields.get(sKey).toString());
						newf.set("name", sKey);	
						newf.set("permission", "EDIT");
						newf.set("isnull", "TRUE");
						newf.set("ishandsign", "FALSE");
						newf.set("isdefault", "FALSE");	
						items[n++]=(newf.getTire());
						newfs.add(newf);
					}
					myOwner.refreshCollection(newfs, true);	
				}
			}
			// items stays null when the field map is empty, so the table gets zero rows even after
			// the preserving branch has emptied the collection.
			if(items==null){
				items = new FieldTireItem[0];
			}
			dtm.setRowCount(items.length);
			dtm.setTires(items);
		}

		private JTable buildTable() {

			// Replaces the sorter made in the constructor, so the table and its header use this
			// one.
			sorter = new TableSorter(dtm);
			JTable table = new JTable(sorter);		
			sorter.setTableHeader(table.getTableHeader());
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);
			table.setRowHeight(20);
			table.setDragEnabled(false);
			TableColumnModel columnModel = table.getColumnModel();

			columnModel.getColumn(0).setCellRenderer(
					new DefaultTableCellRenderer() {
						@Override
						protected void setValue(Object value) {
							super.setValue(value);
							setHorizontalAlignment(SwingConstants.CENTER);
						}
					}
			);
			columnModel.getColumn(0).setPreferredWidth(100);
			columnModel.getColumn(1).setCellRenderer(new EditableRenderer());
			columnModel.getColumn(1).setPreferredWidth(20);
			if(flag){
				columnModel.getColumn(2).setCellRenderer(new EditableRenderer());
				columnModel.getColumn(3).setCellRenderer(new EditableRenderer());
				columnModel.getColumn(4).setCellRenderer(new EditableRenderer());
				columnModel.getColumn(5).setCellRenderer(new EditableRenderer());
			}

			// One combo box instance backs every column editor. It offers only "是" and "否", the
			// values that setElements and the rebuild compare against.
			JComboBox cBox = new JComboBox();
			cBox.addItem("是");
			cBox.addItem("否");
			cBox.setEditable(false);
			columnModel.getColumn(1).setCellEditor(new DefaultCellEditor(cBox));
			if(flag){
				columnModel.getColumn(2).setCellEditor(new DefaultCellEditor(cBox));
				columnModel.getColumn(3).setCellEditor(new DefaultCellEditor(cBox));
				columnModel.getColumn(4).setCellEditor(new DefaultCellEditor(cBox));
				columnModel.getColumn(5).setCellEditor(new DefaultCellEditor(cBox));

				columnModel.getColumn(2).setPreferredWidth(20);
				columnModel.getColumn(3).setPreferredWidth(20);
				columnModel.getColumn(4).setPreferredWidth(20);
				columnModel.getColumn(5).setPreferredWidth(20);
			}
			return table;
		}
		
		@Override
		public void setElements() {
			sorter = new TableSorter(dtm);
			if (sorter != null) {
				for (int i = 0; i < sorter.getRowCount(); i++) {
					Field f = (Field)myOwner.getCollectionElement(sorter.getValueAt(i, 6).toString());
					// A row whose id no longer names a field is logged to stderr and skipped.
					if(f==null) {
						System.err.println("field is null!"+dtm.getId(i));
						continue;
					}
					
					String sHide = sorter.getValueAt(i, 1).toString();
					String sEdit = sorter.getValueAt(i, 2).toString();
					String sIsNull = sorter.getValueAt(i, 3).toString();
					String sIsHandSign = sorter.getValueAt(i, 4).toString();
					// Hidden and read-only fields get isnull TRUE and ishandsign FALSE whatever
					// columns 3 and 4 say. Example: a row with visible "是", edit "是", null "是" and
					// hand-sign "否" gives EDIT, isnull FALSE and ishandsign FALSE.
					if("否".equalsIgnoreCase(sHide)) {
						f.set("permission", "HIDE");
						f.set("isnull", "TRUE");
						f.set("ishandsign", "FALSE");
					}else  {
						if("否".equalsIgnoreCase(sEdit)) {
							f.set("permission", "READONLY");
							f.set("isnull", "TRUE");
							f.set("ishandsign", "FALSE");
						}else {
							f.set("permission", "EDIT");
							f.set("isnull", "是".equalsIgnoreCase(sIsNull) ? "FALSE" : "TRUE");
							f.set("ishandsign", "是".equalsIgnoreCase(sIsHandSign) ? "TRUE" : "FALSE");
						}
					}
					// The default column applies in every permission branch.
					String sIsDefault = sorter.getValueAt(i,5).toString();
					f.set("isdefault", "是".equalsIgnoreCase(sIsDefault) ? "TRUE" :"FALSE");
				}
			}
		}
		class EditableRenderer extends DefaultTableCellRenderer {
			@Override
			protected void setValue(Object value) {
				super.setValue(value);
				setHorizontalAlignment(SwingConstants.CENTER);
			}
		}
	}
	
	/**
	 * FormTab.clone calls this so that a cloned list points at the cloned tab.
	 */
	public void setOwner(XMLComplexElement owner) {
		myOwner = owner;
	}
	
	@Override
	public Object clone() {
		// Only adds logging around the inherited clone; the copy's owner is still the original tab
		// until setOwner is called.
		Fields fs = (Fields) super.clone();
		PluginResource.getDebug().logInfo("字段集合="+this.hashCode()+"字段集合clone="+fs.hashCode()+", myOwner="+fs.myOwner.hashCode());
		return fs;
	}
}
