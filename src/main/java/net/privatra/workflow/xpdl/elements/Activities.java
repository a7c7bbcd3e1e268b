/*
 * Reads each Activity child of an Activities element into an Activity, so getActivities can return
 * them as a typed array in document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class Activities extends XMLCollection {

	public Activities() {
		super("Activities", "Activity");
	}

	public XMLElement generateNewElement() {
		return new Activity();
	}

	public Activity[] getActivities() {
		return (Activity[]) refCollectionElements.toArray(new Activity[refCollectionElements.size()]);
	}
}
