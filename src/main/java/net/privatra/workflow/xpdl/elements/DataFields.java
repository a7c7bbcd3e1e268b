/*
 * Reads each DataField child of a DataFields element into a DataField, in document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class DataFields extends XMLCollection {

	public DataFields() {
		super("DataFields", "DataField");
	}

	public XMLElement generateNewElement() {
		return new DataField();
	}
}
