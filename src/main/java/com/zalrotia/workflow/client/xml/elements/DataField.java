package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * An XPDL DataField: Id, Name, IsArray, DataType, InitialValue, Length, Description,
 * ExtendedAttributes (the table shows Id, Name and DataType).
 */
public class DataField extends XMLCollectionElement {

	private Package pkg;

	public DataField(DataFields dfs, Package pkg) {
		super(dfs);
		this.pkg = pkg;
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		attrId.setRequired(true);
		addMember(new XMLAttribute("Name"));
		addMember(new XMLAttribute("IsArray", new String[] { "TRUE", "FALSE" }, 1));
		addMember(new DataType(pkg));
		addMember(new XMLElement("InitialValue"));
		addMember(new XMLElement("Length"));
		addMember(new XMLElement("Description"));
		addMember(new ExtendedAttributes(this));
	}
}
