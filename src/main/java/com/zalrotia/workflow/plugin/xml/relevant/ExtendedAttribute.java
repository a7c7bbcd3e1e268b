/*
 * Name/value element whose Name editor is a sorted combo of known extended attribute names and
 * whose Value editor is a multi-line text panel.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLMultiLineTextPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public class ExtendedAttribute extends XMLComplexElement {
	/**
	 * Choices merge the names XMLUtil reports for the owner's owner with every non-empty Name
	 * already in this collection; the Set drops duplicates before sorting.
	 */
	private XMLAttribute attrName = new XMLAttribute("Name") {
		public XMLPanel getPanel() {
			Set eas = XMLUtil.getAllExtendedAttributeNames(ExtendedAttribute.this.myOwner.getOwner());
			Iterator allAttribs = ExtendedAttribute.this.myOwner.toCollection().iterator();
			while (allAttribs.hasNext()) {
				ExtendedAttribute ea = (ExtendedAttribute) allAttribs.next();
				String eaN = ea.get("Name").toString();
				if (!eaN.equals("")) {
					eas.add(eaN);
				}
			}
			String[] choices = new String[eas.size()];
			eas.toArray(choices);
			Arrays.sort(choices);
			return new XMLComboPanel(this, choices, XMLPanel.BOX_LAYOUT, false, true);
		}
	};

	private XMLAttribute attrValue = new XMLAttribute("Value") {
		public XMLPanel getPanel() {
			return new XMLMultiLineTextPanel(this, XMLPanel.BOX_LAYOUT, true, true, false);
		}
	};

	private ExtendedAttributes myOwner = null;

	public ExtendedAttribute(ExtendedAttributes owner) {
		this.myOwner = owner;
		fillStructure();
	}

	/**
	 * Name is marked required before both attributes are registered; clone calls this again for
	 * the copied attributes.
	 */
	protected void fillStructure() {
		attrName.setRequired(true);
		this.complexStructure.add(attrName);
		this.attributes.add(attrName);

		this.complexStructure.add(attrValue);
		this.attributes.add(attrValue);
	}

	/**
	 * Both attributes are cloned so the copy holds its own Name and Value objects.
	 */
	public Object clone() {
		ExtendedAttribute ea = (ExtendedAttribute) super.clone();
		ea.attrName = (XMLAttribute) this.attrName.clone();
		ea.attrValue = (XMLAttribute) this.attrValue.clone();
		ea.fillStructure();
		return ea;
	}
}
