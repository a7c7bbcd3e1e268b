package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexChoice;
import net.privatra.workflow.xpdl.XMLComplexElement;

/**
 * The type of a data field or formal parameter: a BasicType (STRING, FLOAT, INTEGER, REFERENCE,
 * DATETIME, BOOLEAN, PERFORMER) or a DeclaredType naming a type declaration.
 */
public class DataType extends XMLComplexElement {

	private XMLComplexChoice type = new XMLComplexChoice("Type");

	public DataType() {
		super("DataType");
		type.addChoice(new XMLComplexElement("BasicType").add(new XMLAttribute("Type")))
			.addChoice(new XMLComplexElement("DeclaredType").add(new XMLAttribute("Id")));
		add(type);
	}

	/** The BasicType's Type, empty for other types. */
	public String getBasicType() {
		XMLComplexElement t = (XMLComplexElement) type.getChoosen();
		return "BasicType".equals(t.toName()) ? t.get("Type").toString() : "";
	}
}
