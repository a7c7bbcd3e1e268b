/*
 * Models one additional operation with condistr, condition and id attributes, tied to an
 * AddiOperations owner.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

public class AddiOperation extends XMLComplexElement{

	private XMLAttribute attrCondistr = new XMLAttribute("condistr");
	private XMLAttribute attrCondition = new XMLAttribute("condition");
	private XMLAttribute attrId = new XMLAttribute("id");
	
	private AddiOperations myOwner = null; 
	
	public AddiOperation(AddiOperations owner) {
		labelName = "addi-operation";
		name = "addi-operation";
		myOwner = owner;
		fillStructure();
	}
	

	protected void fillStructure() {
		// condistr and condition are required; id is registered last without that flag.
		attrCondistr.setRequired(true);
		complexStructure.add(attrCondistr);
		attributes.add(attrCondistr);
	
		attrCondition.setRequired(true);
		complexStructure.add(attrCondition);
		attributes.add(attrCondition);
	
		complexStructure.add(attrId);
		attributes.add(attrId);
	
	}	

	public Object clone() {
		// Each attribute is cloned and fillStructure rerun so the copy's lists hold its own
		// attributes; the owner reference is not reassigned here.
		AddiOperation copy = (AddiOperation)super.clone();
		
		copy.attrId = (XMLAttribute)attrId.clone();
		copy.attrCondistr = (XMLAttribute)attrCondistr.clone();
		copy.attrCondition = (XMLAttribute)attrCondition.clone();		
		
		copy.fillStructure();
		return copy;
	}
}
