/*
 * Models one transition of a process as a collection element: From, To and Name attributes, a
 * Condition, a Description and ExtendedAttributes. The getters look these children up by name, so
 * they depend on the names given in the constructor.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

public class Transition extends XMLCollectionElement {

	public Transition() {
		super("Transition");
		add(new XMLAttribute("From"));
		add(new XMLAttribute("To"));
		add(new XMLAttribute("Name"));
		add(new Condition());
		add(new XMLSimpleElement("Description"));
		add(new ExtendedAttributes());
	}

	/** Id of the activity the transition leaves. */
	public String getFrom() {
		return get("From").toString();
	}

	/** Id of the activity the transition enters. */
	public String getTo() {
		return get("To").toString();
	}

	public Condition getCondition() {
		return (Condition) get("Condition");
	}
}
