/*
 * Reads each ActivitySet child of an ActivitySets element into an ActivitySet, in document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class ActivitySets extends XMLCollection {

	public ActivitySets() {
		super("ActivitySets", "ActivitySet");
	}

	public XMLElement generateNewElement() {
		return new ActivitySet();
	}
}
