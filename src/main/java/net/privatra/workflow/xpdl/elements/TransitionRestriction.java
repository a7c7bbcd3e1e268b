package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLComplexElement;

/**
 * Join Type and Split Type (AND or XOR) of an activity, and the split's TransitionRefs.
 */
public class TransitionRestriction extends XMLComplexElement {

	public TransitionRestriction() {
		super("TransitionRestriction");
		add(new XMLComplexElement("Join").add(new XMLAttribute("Type")));
		add(new XMLComplexElement("Split")
			.add(new XMLAttribute("Type"))
			.add(new XMLCollection("TransitionRefs", "TransitionRef")));
	}
}
