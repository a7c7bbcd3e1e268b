/*
 * A complex element named text-limit, holding DocRight and EmendRight attributes followed by
 * extended attributes in complexStructure, which sets their order in output. Its editing panel is
 * not built here but comes entirely from the extended attributes' getTextLimitPanel.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public class TextLimit extends XMLComplexElement
{
	private XMLAttribute attrDocRight;
	private XMLAttribute attrEmendRight;
	private ExtendedAttributes refExtendedAttributes;

	public TextLimit()
	{
		attrDocRight = new XMLAttribute("DocRight");
		attrEmendRight = new XMLAttribute("EmendRight");
		refExtendedAttributes = new ExtendedAttributes(this);
		
		labelName = "text-limit";
		name = "text-limit";
		
		fillStructure();
	}
	
	protected void fillStructure()
	{
		complexStructure.add(attrDocRight);
		attributes.add(attrDocRight);

		complexStructure.add(attrEmendRight);
		attributes.add(attrEmendRight);

		complexStructure.add(refExtendedAttributes);
	}
	
	public XMLPanel getPanel()
	{
		return refExtendedAttributes.getTextLimitPanel();
	}
}
