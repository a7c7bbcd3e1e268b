package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollectionElement;

/**
 * The activities and transitions run by a BlockActivity whose BlockId is this set's Id.
 */
public class ActivitySet extends XMLCollectionElement {

	public ActivitySet() {
		super("ActivitySet");
		add(new Activities());
		add(new Transitions());
	}

	public Activity getActivity(String id) {
		return (Activity) ((Activities) get("Activities")).getCollectionElement(id);
	}
}
