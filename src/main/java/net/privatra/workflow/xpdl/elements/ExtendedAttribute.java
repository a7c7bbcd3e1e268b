/*
 * A Name and Value pair, both read from attributes of the element and empty when absent.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;

public class ExtendedAttribute extends XMLComplexElement {

	public ExtendedAttribute() {
		super("ExtendedAttribute");
		add(new XMLAttribute("Name"));
		add(new XMLAttribute("Value"));
	}
}
