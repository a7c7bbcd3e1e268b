/*
 * Reads each ExtendedAttribute child into an ExtendedAttribute. getExtendedAttribute finds one by
 * Name with a linear scan, so when names repeat, the first in document order wins.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class ExtendedAttributes extends XMLCollection {

	public ExtendedAttributes() {
		super("ExtendedAttributes", "ExtendedAttribute");
	}

	public XMLElement generateNewElement() {
		return new ExtendedAttribute();
	}

	/** The first attribute with the given Name, or null. */
	public ExtendedAttribute getExtendedAttribute(String name) {
		for (int i = 0; i < size(); i++) {
			ExtendedAttribute ea = (ExtendedAttribute) get(i);
			if (ea.get("Name").toString().equals(name))
				return ea;
		}
		return null;
	}
}
