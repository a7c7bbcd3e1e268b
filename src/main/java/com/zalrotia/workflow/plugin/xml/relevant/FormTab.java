/*
 * Models one form page as an XML element with id, name and isvisible attributes plus a nested
 * Fields list. attrId and attrOid are kept in step: fromXML copies a non-empty XML id into attrId,
 * and toXML copies attrId back into attrOid before writing. updateFields rebuilds the field list
 * from RelevantUtil the same way the Fields panel does. clone copies the attributes and fields and
 * points the copied fields at the new tab.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.PluginResource;
import com.zalrotia.workflow.plugin.wfdform32;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * One page of the form, holding its visibility flag and its field settings. attrOid is the id
 * attribute written to XML, and attrId is the inherited one that getId reads.
 */
public class FormTab extends XMLCollectionElement {
	private XMLAttribute attrOid = new XMLAttribute("id");
	private XMLAttribute attrName = new XMLAttribute("name");
	private XMLAttribute attrIsVisible = new XMLAttribute("isvisible", new String[] {"TRUE","FALSE"}, 0, true, false);
	private boolean flag=true;
	private Fields refFields;
	/**
	 * Set only by the indexed constructor, setTabIndex and clone. It drives the panel title and
	 * the Fields panel's lookup, while getId and updateFields use attrId.
	 */
	private int tabIndex;

	public FormTab(XMLCollection myCollection,boolean flag) {
		super(myCollection);
		labelName = "formtab";
		name = "formtab";
		// tabIndex has not been assigned yet, so the id starts as "0" until fromXML replaces it.
		attrId.setValue(String.valueOf(getTabIndex()));
		this.flag=flag;
		// refFields must exist before fillStructure runs, because fillStructure adds it to the
		// structure.
		refFields = new Fields(this,flag);
		fillStructure();
	}
	public FormTab(XMLCollection myCollection,int index,String title,boolean flag) {
		super(myCollection);
		labelName = "formtab";
		name = "formtab";
		tabIndex = index;
		this.flag=flag;
		attrId.setValue(String.valueOf(tabIndex));

		attrName.setValue(title);
		refFields = new Fields(this,flag);
		fillStructure();
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// The inherited id is made writable and required because both constructors and fromXML set
		// it.
		attrId.setReadOnly(false);
		attrId.setRequired(true);
		attrIsVisible.setRequired(true);
		complexStructure.add(attrIsVisible);
		attributes.add(attrIsVisible);
		attrName.setRequired(true);
		attrName.setReadOnly(true);
		complexStructure.add(attrName);
		attributes.add(attrName);
		complexStructure.add(refFields);
		attrOid.setRequired(true);
		complexStructure.add(attrOid);
		attributes.add(attrOid);
	}

	@Override
	public void fromXML(Node node) {
		// Attributes are read first so that attrOid holds the XML id before it is copied.
		this.processAttributes(node);
		//用xml里面的id属性
		if(attrOid.toValue().toString()!=null&&!"".equals(attrOid.toValue().toString())) {
			this.attrId.setValue(attrOid.toValue());
		}
		
		this.processElements(node);
		// Fields reads from the same node as the tab, matching its toXML, which writes each Field
		// directly under the tab element.
		refFields.fromXML(node);	
	}
	@Override
	public void toXML(Node parent) throws DOMException {
		// Copying first keeps the written id equal to attrId even when only attrId was changed.
		this.attrOid.setValue(this.attrId.toValue());
		super.toXML(parent);
	}
	
	public int getTabIndex() {
		return tabIndex;
	}
	public void setTabIndex(int t) {
		tabIndex = t;
	}
	@Override
	public XMLPanel getPanel() {
		XMLPanel panel= new XMLGroupPanel(this,new XMLElement[]{attrIsVisible,refFields});
		// The title is the tab index wrapped in fixed text; for example, index 3 gives "第3页".
		panel.setTitle("第"+String.valueOf(getTabIndex())+"页",true);
		return panel;
	}
	
	@Override
	public Object clone() {
		FormTab tab = (FormTab) super.clone();
		tab.tabIndex = tabIndex;
		
		PluginResource.getDebug().logInfo("FormTab clone"+tab.hashCode()+",myCollection = "+tab.myCollection.hashCode());
		
		// Each attribute and the field list are replaced by their own clone() results, and
		// fillStructure then registers those objects on the new tab.
		tab.attrId = (XMLAttribute) attrId.clone();
		tab.attrOid = (XMLAttribute) attrOid.clone();
		tab.attrIsVisible = (XMLAttribute) attrIsVisible.clone();
		tab.refFields = (Fields) refFields.clone();
		// Without this call the cloned list would still report the original tab as its owner,
		// since Fields.clone does not change it.
		tab.refFields.setOwner(tab);
		tab.fillStructure();
		return tab;
	}
	public int getId(){
		// Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
		return Integer.parseInt(attrId.toValue().toString());
	}
	public String getName(){
		return attrName.toValue().toString();
	}
	
	public void updateFields() {
		// Same choice as in the Fields panel: once current, the list stays current; otherwise
		// wfdform32 decides.
		if(refFields.getIsCurrentForm()||wfdform32.getInstance().isEqual()){
			refFields.setIsCurrentForm(true);
		}else{
			refFields.setIsCurrentForm(false);
		}
		PluginResource.getDebug().logInfo("@@@@@@@@@@@22222222222"+refFields.size());
		// The lookup key here is the id attribute, whereas the panel uses getTabIndex.
		String tabIndex=String.valueOf(getId());
		PluginResource.getDebug().logInfo("tabIndex="+tabIndex+"||tabid="+getId());;
		FieldTireItem[] items=null;
		// Preserving branch: saved items are matched by id against the new map and override the
		// defaults. A later duplicate id wins, since the loop does not break.
		if (refFields.size()>0&&refFields.getIsCurrentForm()){
					// keep the settings of the existing fields so they can be reapplied by id
					FieldTireItem[] fti = new FieldTireItem[refFields.size()];
					for(int k=0;k<refFields.size();k++){
						fti[k] = ((Field) refFields.get(k)).getTire();
					}
					refFields.clear();
					HashSet newfs = new HashSet();
					Map mFields=RelevantUtil.getFormFieldsByTabs(tabIndex);
					mFields.putAll(RelevantUtil.getSubFormsByTabIndex(tabIndex));	
					String skey=null;
					String sId=null;
					int t=0;
					if(!mFields.isEmpty()){
						items = new FieldTireItem[mFields.size()];
						Iterator iterFields = mFields.keySet().iterator();	
					while (iterFields.hasNext()) {
						skey=(String) iterFields.next();
						sId=mFields.get(skey).toString();
						Field newf = new Field(refFields);
						newf.set("Id", sId);
						newf.set("id", sId);
						newf.set("name", skey);	
						newf.set("permission", "EDIT");
						newf.set("isnull", "TRUE");
						newf.set("ishandsign", "FALSE");
						newf.set("isdefault","FALSE");
						PluginResource.getDebug().logInfo("id="+sId+" | name="+skey);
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
								newf.set("name", skey);
								// A saved isNull of "是" becomes isnull FALSE, the inverse, while
								// hand-sign and default map directly.
								newf.set("isnull", "是".equals(fti[j].getIsNull()) ? "FALSE" : "TRUE");
								newf.set("ishandsign", "是".equals(fti[j].getIsHandSign()) ? "TRUE" : "FALSE");
								newf.set("isdefault", "是".equals(fti[j].getIsDefault()) ? "TRUE" : "FALSE");
							}
						}
						items[t++]=(newf.getTire());
						newfs.add(newf);
					}
					refFields.refreshCollection(newfs, true);
				}
		}else{
			PluginResource.getDebug().logInfo("@@@@@@@@@@@333333333333");
			// Fresh branch: every field gets defaults, and the flag is set so the next call
			// preserves settings.
			refFields.setIsCurrentForm(true);
			refFields.clear();
			Map mFields=RelevantUtil.getFormFieldsByTabs(tabIndex);
			mFields.putAll(RelevantUtil.getSubFormsByTabIndex(tabIndex));	
			PluginResource.getDebug().logInfo("@@@@@@@@@@@4444444444"+mFields.size());
			// With an empty map the list is left empty.
			if(!mFields.isEmpty()) {
				items = new FieldTireItem[mFields.size()];
				Iterator iterFields = mFields.keySet().iterator();	
				String sKey = null;
				int n=0;
				HashSet newfs = new HashSet();
				while (iterFields.hasNext()) {
					sKey = String.valueOf(iterFields.next());
					Field newf = new Field(refFields);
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
				refFields.refreshCollection(newfs, true);	
			}	
		}		
	}
}
