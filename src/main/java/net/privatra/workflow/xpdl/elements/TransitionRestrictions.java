/*
 * Collection of an activity's restrictions; generateNewElement makes each added entry a fresh
 * TransitionRestriction with empty Join and Split.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class TransitionRestrictions extends XMLCollection {

	public TransitionRestrictions() {
		super("TransitionRestrictions", "TransitionRestriction");
	}

	public XMLElement generateNewElement() {
		return new TransitionRestriction();
	}
}
