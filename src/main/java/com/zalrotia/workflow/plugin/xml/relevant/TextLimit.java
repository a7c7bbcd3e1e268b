/*
 * XML element "text-limit" carrying the docRight and emendRight attributes plus an
 * ExtendedAttributes child, whose edit panel comes from ExtendedAttributes.getTextLimitPanel.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 *
 * <p>Title: 正文限权</p>
 *
 * <p>Description: 正文限权</p>
 *
 *
 */
public class TextLimit extends XMLComplexElement
{

	private XMLAttribute attrDocRight = new XMLAttribute("docRight");

	private XMLAttribute attrEmendRight = new XMLAttribute("emendRight");

	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);

	/**
	 * 正文限权
	 */
	public TextLimit()
	{
		this.labelName = "text-limit";
		this.name = "text-limit";
		this.fillStructure();
	}

	protected void fillStructure()
	{
		// Both attributes go into complexStructure and attributes, while the extended attributes
		// go only into complexStructure, in this order.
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
	
	public Object clone(){
		// Copies each member, then runs fillStructure on the clone so its structure is built from
		// the copies rather than from this element's members.
		TextLimit tl = (TextLimit)super.clone();
		tl.attrDocRight = (XMLAttribute)attrDocRight.clone();
		tl.attrEmendRight = (XMLAttribute)attrEmendRight.clone();
		tl.refExtendedAttributes = (ExtendedAttributes)refExtendedAttributes.clone();
		tl.fillStructure();
		return tl;
	}
}
