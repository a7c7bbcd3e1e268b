/*
 * Models one activity with Id, FormId and Url attributes plus nested form-tab, operation,
 * text-limit, additional-operation and extended-attribute children. Both constructors take an ID
 * from the owning collection and then call fillStructure, which registers those parts. fromXML
 * reads the attributes first and then each child from the same node. getPanel builds a tabbed
 * editor with a general tab and one tab for each remaining child.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.Activity;
import com.zalrotia.workflow.client.xml.relevant.ActivityInterface;

import org.w3c.dom.Node;

public class ActivityWrapper extends Activity implements ActivityInterface {
	private XMLAttribute attrFormId = new XMLAttribute("FormId");
	private XMLAttribute attrUrl = new XMLAttribute("Url");
	private FormTabs refFormtabs = new FormTabs(this);
	private Operations refOperations = new Operations(this);
	private TextLimit refTextLimit = new TextLimit();
	private AddiOperations refAddiOperations = new AddiOperations(this);
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);
	/**
	 * Set only by getPanel and holds a copy of the extended attributes.
	 */
	private ExtendedAttributes clonedEAs;

	public ActivityWrapper(ActivitiesWrapper myCollection) {
		super();
		this.labelName = "activity";
		this.name = "activity";
		this.myCollection = myCollection;

		// A failure while generating the ID is swallowed, so attrId keeps whatever value it
		// already had.
		try {
			attrId.setValue(myCollection.generateID());
		} catch (Exception e) {
		}

		// Field initializers have run by this point, so every part that fillStructure registers
		// already exists.
		this.fillStructure();
	}
	public ActivityWrapper(ActivitiesWrapper myCollection,
			com.zalrotia.workflow.client.xml.elements.Activity element, int type) {
		super();
		this.labelName = "activity";
		this.name = "activity";
		this.myCollection = myCollection;

		try {
			attrId.setValue(myCollection.generateID());
		} catch (Exception e) {
		}
		// The second constructor also records the activity type and the element that getActivity
		// returns.
		this.actType = type;
		
		myActivity=element;

		this.fillStructure();
	}
	@Override
	public com.zalrotia.workflow.client.xml.elements.Activity getActivity() {
		return myActivity;
	}
	@Override
	protected void fillStructure() {
		attrId.setRequired(true);
		attrId.setReadOnly(true);
		attributes.add(attrId);

		
		// attributes ends up ordered Id, Url, FormId, while complexStructure below is ordered Id,
		// FormId, Url.
		attrUrl.setRequired(false);
		attrUrl.setReadOnly(false);
		attributes.add(attrUrl);
		
		attrFormId.setRequired(true);
		attrFormId.setReadOnly(true);
		attributes.add(attrFormId);
		
		complexStructure.add(attrId);
		complexStructure.add(attrFormId);
		complexStructure.add(attrUrl);
		complexStructure.add(refFormtabs);
		complexStructure.add(refOperations);
		// refTextLimit is the only child created without a reference to this activity.
		complexStructure.add(refTextLimit);
		complexStructure.add(refAddiOperations);
		complexStructure.add(refExtendedAttributes);
		
	}
	@Override
	public void fromXML(Node node) {
		// Every child receives the same activity node, so each one reads its own part from it.
		this.processAttributes(node);
		refFormtabs.fromXML(node);
		refOperations.fromXML(node);
		refTextLimit.fromXML(node);
		refAddiOperations.fromXML(node);
		refExtendedAttributes.fromXML(node);
	}

	@Override
	public XMLPanel getPanel() {
		// The general tab edits refExtendedAttributes directly; clonedEAs keeps a copy taken when
		// the panel is built. Each call replaces the previous copy.
		this.clonedEAs = (ExtendedAttributes) this.refExtendedAttributes.clone();

		// The extended attributes are edited in the general tab rather than in a tab of their own.
		XMLPanel generalPanel = new XMLGroupPanel(this, new XMLElement[] {
				attrId,attrFormId,attrUrl,
				refExtendedAttributes}, XMLUtil.getLanguageDependentString("GeneralKey"));

		XMLPanel formTabsPanel = refFormtabs.getPanel();
		formTabsPanel.setTitle("可控字段", false);
		
		
		XMLPanel operationsPanel = refOperations.getPanel();
		operationsPanel.setTitle("环节操作", false);
		
		XMLPanel textLimitPanel = refTextLimit.getPanel();
		textLimitPanel.setTitle("正文权限", false);
		
		XMLPanel addiOperationsPanel  = refAddiOperations.getPanel();
		addiOperationsPanel.setTitle("附加操作", false);
		
		XMLTabbedPanel tp = new XMLTabbedPanel(this, new XMLPanel[] {
				generalPanel,
				formTabsPanel,
				operationsPanel,
				textLimitPanel,
				addiOperationsPanel
		});

		return tp;
		}

	/**
	 * ActivitiesWrapper.refreshCollection calls this when it adds the wrapper to a collection.
	 */
	protected void setCollection(ActivitiesWrapper newCollection) {
		myCollection = newCollection;
	}

}
