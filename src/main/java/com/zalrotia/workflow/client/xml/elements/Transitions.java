package com.zalrotia.workflow.client.xml.elements;

import java.util.Iterator;
import java.util.regex.Pattern;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The transitions of a process or activity set.
 */
public class Transitions extends XMLCollection {

	public Transitions(XMLComplexElement processOrSet) {
		super(processOrSet);
	}

	public XMLElement generateNewElement() {
		return new Transition(this);
	}

	/** False when a transition's condition uses the field. */
	public boolean canRemoveDataFieldOrFormalParameter(XMLCollectionElement dfOrFp) {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			if (uses(((Transition) it.next()).get("Condition").toString(), dfOrFp.getID()))
				return false;
		}
		return true;
	}

	/** Whether the text names the id as a whole word. */
	static boolean uses(String text, String id) {
		return id.length() > 0 && Pattern.compile("(^|\\W)" + Pattern.quote(id) + "(\\W|$)").matcher(text).find();
	}
}
