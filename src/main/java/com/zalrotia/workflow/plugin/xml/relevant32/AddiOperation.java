/*
 * Defines an additional-operation element with Condistr, Condition and Id attributes. Each
 * attribute is added to both complexStructure and attributes, in that order.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

public class AddiOperation extends XMLComplexElement {

	private XMLAttribute attrCondistr = new XMLAttribute("Condistr");
	private XMLAttribute attrCondition = new XMLAttribute("Condition");
	private XMLAttribute attrId = new XMLAttribute("Id");
	/**
	 * Set by the constructor; nothing shown reads it.
	 */
	private AddiOperations myOwner = null;

	public AddiOperation(AddiOperations owner) {
		super();
		this.labelName = "addi-operation";
		this.name = "addi-operation";
		this.myOwner = owner;
		this.fillStructure();
	}
	@Override
	protected void fillStructure() {
		attrCondistr.setRequired(true);
		this.complexStructure.add(attrCondistr);
		this.attributes.add(attrCondistr);
		attrCondition.setRequired(true);
		this.complexStructure.add(attrCondition);
		this.attributes.add(attrCondition);
		// Unlike the other two attributes, Id is not marked required.
		this.complexStructure.add(attrId);
		this.attributes.add(attrId);
		
	}
}
