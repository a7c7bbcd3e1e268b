/*
 * One form tab's settings. It has a required, read-only Id and Name, a required IsVisible choice
 * between TRUE and FALSE, and a nested Fields collection. fromXML reads this element's attributes
 * and then the fields from the same node. The panel is titled by tab index and shows IsVisible and
 * the fields table.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.Node;

/**
 * 设置表单中页面显示
 * 
 */
public class FormTab extends XMLCollectionElement {
	private XMLAttribute attrName;

	private XMLAttribute attrIsVisible;

	private Fields refFields;

	/**
	 * Zero when built by the one-argument constructor; FormTabs passes 1-based indexes. Fields
	 * uses it to pick the form fields for this tab.
	 */
	private int tabIndex;

	public FormTab(XMLCollection myCollection) {
		super(myCollection);
		attrName = new XMLAttribute("Name");
		attrIsVisible = new XMLAttribute("IsVisible", new String[] { "TRUE", "FALSE" }, 0, true, false);
		refFields = new Fields(this);
		tabIndex = 0;
		labelName = "formtab";
		name = "formtab";
		fillStructure();

	}

	public FormTab(XMLCollection myCollection, int index) {
		super(myCollection);
		attrName = new XMLAttribute("Name");
		attrIsVisible = new XMLAttribute("IsVisible", new String[] { "TRUE", "FALSE" }, 0, true, false);
		refFields = new Fields(this);
		tabIndex = 0;
		labelName = "formtab";
		name = "formtab";
		// Overrides the 0 assigned above with the caller's index.
		tabIndex = index;
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		attrId.setReadOnly(true);
		attrId.setRequired(true);

		attrIsVisible.setRequired(true);
		complexStructure.add(attrIsVisible);
		attributes.add(attrIsVisible);

		attrName.setRequired(true);
		attrName.setReadOnly(true);
		complexStructure.add(attrName);
		attributes.add(attrName);

		// refFields is added to the structure but not to attributes, because it is a child
		// collection, not an attribute.
		complexStructure.add(refFields);
	}

	public void fromXML(Node node) {
		processAttributes(node);
		// Fields reads from this same node, not from a separate child node.
		refFields.fromXML(node);
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public XMLPanel getPanel() {
		XMLPanel p = new XMLGroupPanel(this, new XMLElement[] { attrIsVisible, refFields});
		// For example, index 2 gives the title 第2页; a tab built with the one-argument constructor
		// is titled 第0页.
		p.setTitle("第" + String.valueOf(getTabIndex()) + "页", true);
		return p;

	}
}
