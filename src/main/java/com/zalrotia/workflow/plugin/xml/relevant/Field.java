/*
 * Represents one field entry of a workflow definition as an XML element with id, name, hand-sign,
 * nullability, permission and default attributes, plus a nested ExtendedAttributes collection.
 * fillStructure registers these in complexStructure and attributes, and fromXML copies the parsed
 * id into the inherited attrId. getTire turns the attributes into a FieldTireItem for table
 * display and caches it. clone copies each attribute, drops the cached item and runs fillStructure
 * again.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.plugin.PluginResource;

import org.w3c.dom.Node;

public class Field extends XMLCollectionElement {

	//field id
	private XMLAttribute attrOid = new XMLAttribute("id");

	//whether hand signing applies
	private XMLAttribute attrIsHandsign = new XMLAttribute("ishandsign");

	//whether the field may be empty
	private XMLAttribute attrIsNull = new XMLAttribute("isnull");

	//permission: EDIT, READONLY or HIDE
	private XMLAttribute attrPermission = new XMLAttribute("permission");

	//whether the value is the default
	private XMLAttribute attrIsDefault = new XMLAttribute("isdefault");

	//field name
	private XMLAttribute attrName = new XMLAttribute("name");

	//extended attributes of the field
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);

	/**
	 * The cache is filled by the first getTire call and is not refreshed when attributes change
	 * later; only clone resets it.
	 */
	private FieldTireItem fti = null;

	public Field(XMLCollection myCollection) {
		super(myCollection);
		labelName = "field";
		name = "field";
		fillStructure();
	}

	public void fromXML(Node node) {
		super.fromXML(node);
		// After parsing, the inherited read-only attrId mirrors the XML "id" attribute.
		attrId.setValue(attrOid.toValue());
	}

	protected void fillStructure() {
		super.fillStructure();

		attrId.setReadOnly(true);
		attrId.setRequired(true);
		attrId.setLabelName("id");

		attrOid.setRequired(true);
		complexStructure.add(attrOid);
		attributes.add(attrOid);

		attrName.setRequired(true);
		attrName.setReadOnly(true);
		complexStructure.add(attrName);
		attributes.add(attrName);

		attrIsHandsign.setRequired(true);
		complexStructure.add(attrIsHandsign);
		attributes.add(attrIsHandsign);

		attrIsNull.setRequired(true);
		complexStructure.add(attrIsNull);
		attributes.add(attrIsNull);

		attrPermission.setRequired(true);
		complexStructure.add(attrPermission);
		attributes.add(attrPermission);

		attrIsDefault.setRequired(true);
		complexStructure.add(attrIsDefault);
		attributes.add(attrIsDefault);

		complexStructure.add(refExtendedAttributes);
	}

	/**
	 * Permission sets the flags. HIDE and READONLY give fixed values, while EDIT derives the null
	 * and hand-sign flags from the attributes. The isnull flag is inverted: for example, EDIT with
	 * isnull "TRUE" and ishandsign "true" gives IsNull and IsHandSign different display values.
	 * Any other permission leaves those four flags unset. isdefault must be exactly "TRUE" or
	 * "FALSE"; otherwise IsDefault stays unset.
	 */
	public FieldTireItem getTire() {
		if (fti == null) {
			fti = new FieldTireItem();
			fti.setId(attrId.toValue().toString());

			fti.setField(attrName.toValue().toString());

			String permission = attrPermission.toValue().toString();
			if ("HIDE".equals(permission)) {
				fti.setIsVisible("\u5426");
				fti.setIsEdit("\u5426");
				fti.setIsHandSign("\u5426");
				fti.setIsNull("\u5426");
			}
			if ("EDIT".equals(permission)) {
				fti.setIsVisible("\u662f");
				fti.setIsEdit("\u662f");
				fti.setIsNull("true".equalsIgnoreCase(attrIsNull.toValue().toString()) ? "\u5426" : "\u662f");
				fti.setIsHandSign("true".equalsIgnoreCase(attrIsHandsign.toValue().toString().toLowerCase()) ? "\u662f" : "\u5426");
			}
			if ("READONLY".equals(permission)) {
				fti.setIsVisible("\u662f");
				fti.setIsEdit("\u5426");
				fti.setIsHandSign("\u5426");
				fti.setIsNull("\u5426");

			}
			
			String isDefault = attrIsDefault.toValue().toString();
			if ("FALSE".equals(isDefault)) {
				fti.setIsDefault("\u5426");
			} else if ("TRUE".equals(isDefault)) {
				fti.setIsDefault("\u662f");
			}
		}
		return fti;
	}

	public Object clone() {
		// The attributes are replaced one by one with clones before fillStructure runs again, so
		// it registers the copies.
		Field f = (Field) super.clone();
		PluginResource.getDebug().logInfo("\u5b57\u6bb5clone,myCollection = " + f.myCollection.hashCode());
		f.attrId = (XMLAttribute) attrId.clone();
		f.attrOid = (XMLAttribute) attrOid.clone();
		f.attrIsHandsign = (XMLAttribute) attrIsHandsign.clone();
		f.attrIsNull = (XMLAttribute) attrIsNull.clone();
		f.attrPermission = (XMLAttribute) attrPermission.clone();
		f.attrIsDefault = (XMLAttribute) attrIsDefault.clone();
		f.attrName = (XMLAttribute) attrName.clone();

		f.refExtendedAttributes = (ExtendedAttributes) refExtendedAttributes.clone();
		f.fti = null;
		f.fillStructure();
		return f;
	}
}
