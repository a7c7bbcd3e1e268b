/*
 * Models one form field as an XML element with a read-only id and name, four required flag
 * attributes and a nested ExtendedAttributes collection. getTire copies the attribute values into
 * a FieldTireItem for table editing.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

public class Field extends XMLCollectionElement {

	private XMLAttribute attrIsDisplay = new XMLAttribute("IsDisplay");
	private XMLAttribute attrIsEdit = new XMLAttribute("IsEdit");
	private XMLAttribute attrIsHandsign = new XMLAttribute("IsHandsign");
	private XMLAttribute attrIsNull = new XMLAttribute("IsNull");
	private XMLAttribute attrName = new XMLAttribute("Name");

	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(
			this);

	private ExtendedAttributes clonedEAs;

	/**
	 * Cached snapshot from getTire; it is built on the first call only.
	 */
	private FieldTireItem fti = null;

	public Field(XMLCollection myCollection) {
		super(myCollection);
		labelName = "field";
		name = "field";

		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();

		attrId.setReadOnly(true);
		attrId.setRequired(true);

		attrIsDisplay.setRequired(true);
		complexStructure.add(attrIsDisplay);
		attributes.add(attrIsDisplay);

		attrName.setRequired(true);
		attrName.setReadOnly(true);
		complexStructure.add(attrName);
		attributes.add(attrName);

		attrIsEdit.setRequired(true);
		complexStructure.add(attrIsEdit);
		attributes.add(attrIsEdit);

		attrIsHandsign.setRequired(true);
		complexStructure.add(attrIsHandsign);
		attributes.add(attrIsHandsign);

		attrIsNull.setRequired(true);
		complexStructure.add(attrIsNull);
		attributes.add(attrIsNull);

		complexStructure.add(refExtendedAttributes);
	}

	/**
	 * Later attribute changes are not reflected, because the item is built once. The stored values
	 * are applied after setIsDisplay, so they overwrite its cascade: IsDisplay "否" with IsEdit "是"
	 * ends with isEdit "是", editing of IsEdit locked, and IsNull and IsHandsign unlocked.
	 */
	public FieldTireItem getTire() {
		if (fti == null) {
			fti = new FieldTireItem();
			fti.setId(attrId.toValue().toString());
			fti.setField(attrName.toValue().toString());
			fti.setIsDisplay(attrIsDisplay.toValue().toString());
			fti.setIsEidt(attrIsEdit.toValue().toString());
			fti.setIsHandSign(attrIsHandsign.toValue().toString());
			fti.setIsNull(attrIsNull.toValue().toString());
		}
		return fti;
	}
}
