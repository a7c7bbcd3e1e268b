/*
 * The constructor declares the data field's members in the order fromXML reads them. With the Id
 * from the superclass, get works for each name and gives an empty value when the file leaves that
 * member out.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * A process variable: its DataType and the text of its InitialValue.
 */
public class DataField extends XMLCollectionElement {

	public DataField() {
		super("DataField");
		add(new XMLAttribute("Name"));
		add(new XMLAttribute("IsArray"));
		add(new DataType());
		add(new XMLSimpleElement("InitialValue"));
		add(new XMLSimpleElement("Length"));
		add(new XMLSimpleElement("Description"));
		add(new ExtendedAttributes());
	}
}
