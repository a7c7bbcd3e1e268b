/*
 * Represents one workflow activity whose act ID is kept in the inherited attrId while the XML
 * carries it in an attribute named id, held by attrOid, so reading and writing copy the value
 * between them. Both constructors take an ID from the owning collection, then fillStructure
 * registers the attributes and five sub-elements. getPanel shows these as five tabs, and clone
 * draws a fresh ID and clones the attributes and sub-elements.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.Activity;
import com.zalrotia.workflow.client.xml.relevant.ActivityInterface;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class ActivityWrapper extends Activity implements ActivityInterface{

	/**
	 * Holds the XML attribute literally named id; fromXML and toXML keep it in step with attrId.
	 */
	private XMLAttribute attrOid = new XMLAttribute("id");
	protected XMLAttribute attrName = new XMLAttribute("name");
	private XMLAttribute attrUrl = new XMLAttribute("url");
	
	private FormTabs refFormtabs = new FormTabs(this);
	private Operations refOperations = new Operations(this);
	private TextLimit refTextLimit = new TextLimit();
	private AddiOperations refAddiOperations = new AddiOperations(this);
	private com.zalrotia.workflow.client.xml.elements.ExtendedAttributes refExtendedAttributes = new com.zalrotia.workflow.client.xml.elements.ExtendedAttributes(this);
	private com.zalrotia.workflow.client.xml.elements.ExtendedAttributes clonedEAs;
	
	public ActivityWrapper(ActivitiesWrapper myCollection){
		labelName = "activity";
		name = "activity";

		this.myCollection = myCollection;

		// Any exception here is swallowed, so the element is still built with whatever values were
		// set before it.
		try {
			attrId.setValue(myCollection.generateID());
			attrUrl.setValue("");
		} catch (Exception x) {}

		fillStructure();
	}
	
	public ActivityWrapper(ActivitiesWrapper myCollection, com.zalrotia.workflow.client.xml.elements.Activity act, int type) {
		labelName = "activity";
		name = "activity";

		this.myCollection = myCollection;

		try {
			attrId.setValue(myCollection.generateID());
			attrUrl.setValue("");
		} catch (Exception x) {}
		
		// This constructor also keeps a source activity element and its type; getActivity returns
		// that element.
		actType = type;
		myActivity = act;

		fillStructure();
	
	}
	

	public com.zalrotia.workflow.client.xml.elements.Activity getActivity() {
		return myActivity;
	}

	protected void fillStructure() {
		// attrId and attrName are required and read-only; attrUrl is the only optional, editable
		// one of the four.
		attrId.setRequired(true);
		attrId.setReadOnly(true);
		attributes.add(attrId);
		
		attrOid.setRequired(true);
		complexStructure.add(attrOid);
		attributes.add(attrOid);
		
		attrName.setRequired(true);
		attrName.setReadOnly(true);
		attributes.add(attrName);

		attrUrl.setRequired(false);
		attrUrl.setReadOnly(false);
		attributes.add(attrUrl);
		
		complexStructure.add(attrId);
		complexStructure.add(attrOid);
		complexStructure.add(attrName);
		complexStructure.add(attrUrl);
		
		// Only the first three sub-elements are flagged required.
		refFormtabs.setRequired(true);
		refOperations.setRequired(true);
		refTextLimit.setRequired(true);
		complexStructure.add(refFormtabs);
		complexStructure.add(refOperations);
		complexStructure.add(refTextLimit);
		complexStructure.add(refAddiOperations);
		complexStructure.add(refExtendedAttributes);
	}
	
	public void fromXML(Node node) {
		// Attributes must be read first so attrOid holds the XML id before the copy into attrId;
		// the form tabs then parse the same activity node after the other elements.
		processAttributes(node);

		attrId.setValue(attrOid.toValue());	//由于XML中表示act_id的属性叫做id,所以id被赋值给了oid，所以需要进行替换

		processElements(node);
		
		refFormtabs.fromXML(node);
	}
	
	public void toXML(Node parent) throws DOMException {

		attrOid.setValue(attrId.toValue());	//由于XML中表示act_id的属性叫做id,所以id被赋值给了oid，所以需要进行替换
		
        // The copy above must precede this call, or the written id would carry a stale value.
        super.toXML(parent);
	}
	
	public XMLPanel getPanel() {
		// The general tab edits refExtendedAttributes directly; clonedEAs keeps a copy taken when
		// the panel is built. Each call replaces the previous copy.
		clonedEAs = (com.zalrotia.workflow.client.xml.elements.ExtendedAttributes)refExtendedAttributes.clone();
        // The general tab shows id, name, url and extended attributes; the four sub-element panels
        // follow in this fixed order.
        XMLPanel groupPanel = new XMLGroupPanel(this, new XMLElement[] {attrId,attrName,attrUrl,refExtendedAttributes}, XMLUtil.getLanguageDependentString("GeneralKey"));
        
        XMLPanel formTabsPanel = refFormtabs.getPanel();
        formTabsPanel.setTitle("可控字段",false);
        XMLPanel operationsPanel = refOperations.getPanel();
        operationsPanel.setTitle("环节操作",false);
        XMLPanel textLimitPanel = refTextLimit.getPanel();
        textLimitPanel.setTitle("正文权限",false);
        XMLPanel addiOperationsPanel = refAddiOperations.getPanel();
        addiOperationsPanel.setTitle("附加操作",false);
        
        XMLTabbedPanel tp = new XMLTabbedPanel(this, new XMLPanel[] {groupPanel,formTabsPanel,operationsPanel,textLimitPanel,addiOperationsPanel});

		return tp;  
		
	}
	
	protected void setCollection(ActivitiesWrapper newCollection) {
		// Called when ActivitiesWrapper.refreshCollection appends this activity, so clone draws
		// new IDs from that collection.
		myCollection = newCollection;
	}
	
	public Object clone() {
		Utils.getDebug().logInfo("环节复制!!!");
		// The copy's new ID comes from this activity's collection; the listed attributes and
		// sub-elements are then replaced by clones.
		ActivityWrapper copy = (ActivityWrapper)super.clone();
		copy.attrId.setValue(myCollection.generateID());	//act_id要手动生成一个新的
		copy.attrName = (XMLAttribute)attrName.clone();		
		copy.attrOid = (XMLAttribute)attrOid.clone();
		copy.attrUrl = (XMLAttribute)attrUrl.clone();
		copy.refFormtabs = (FormTabs)refFormtabs.clone();
		copy.refOperations = (Operations)refOperations.clone();
		copy.refTextLimit = (TextLimit)refTextLimit.clone();
		copy.refAddiOperations = (AddiOperations)refAddiOperations.clone();
		copy.refExtendedAttributes = (com.zalrotia.workflow.client.xml.elements.ExtendedAttributes)refExtendedAttributes.clone();
		// Rerunning fillStructure registers the cloned members in the copy's attribute and
		// structure lists.
		copy.fillStructure();
		return copy;
	}
}
