/*
 * Holds the activity sets of a process and answers, across every set, whether a data field or
 * formal parameter is still in use by their activities or transitions.
 */
package com.zalrotia.workflow.client.xml.elements;

import java.util.Iterator;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The activity sets (the insides of block activities) of a process.
 */
public class ActivitySets extends XMLCollection {

	public ActivitySets(WorkflowProcess wp) {
		super(wp);
	}

	public XMLElement generateNewElement() {
		return new ActivitySet(this);
	}

	public boolean canRemoveDataFieldOrFormalParameter(XMLCollectionElement dfOrFp) {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			ActivitySet s = (ActivitySet) it.next();
			// Fails as soon as one set's activities or transitions refuse; with no sets the answer
			// stays true.
			if (!((Activities) s.get("Activities")).canRemoveDataFieldOrFormalParameter(dfOrFp)
					|| !((Transitions) s.get("Transitions")).canRemoveDataFieldOrFormalParameter(dfOrFp))
				return false;
		}
		return true;
	}

	public boolean isDataFieldOrFormalParameterUsedWithinTransitionConditions(XMLCollectionElement dfOrFp) {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			// Only the transitions are checked, so a use that exists only in the activities of a
			// set returns false here.
			if (!((Transitions) ((ActivitySet) it.next()).get("Transitions")).canRemoveDataFieldOrFormalParameter(dfOrFp))
				return true;
		}
		return false;
	}

	/** An ActivitySet: its activities and transitions. */
	public static class ActivitySet extends XMLCollectionElement {
		public ActivitySet(XMLCollection sets) {
			super(sets);
			fillStructure();
		}

		protected void fillStructure() {
			super.fillStructure();
			addMember(new Activities(this));
			addMember(new Transitions(this));
		}

		public WorkflowProcess getOwnerProcess() {
			// The owner is the WorkflowProcess handed to the ActivitySets constructor.
			return (WorkflowProcess) myCollection.getOwner();
		}
	}
}
