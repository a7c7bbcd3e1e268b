package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;

import org.w3c.dom.Node;

/**
 * A transition's condition: Type (CONDITION, OTHERWISE, EXCEPTION, DEFAULTEXCEPTION, or empty
 * for none) and, as its value, the expression text (for EXCEPTION the exception name).
 */
public class Condition extends XMLComplexElement {

	public static final String CONDITION = "CONDITION";
	public static final String OTHERWISE = "OTHERWISE";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String DEFAULTEXCEPTION = "DEFAULTEXCEPTION";

	public Condition() {
		super("Condition");
		add(new XMLAttribute("Type"));
	}

	public void fromXML(Node node) {
		super.fromXML(node);
		// the text, also where it is given in Xpression children
		value = node.getTextContent().trim();
	}

	public String getType() {
		return get("Type").toString();
	}

	public String toString() {
		return value.toString();
	}
}
