package com.zalrotia.workflow.client.xml.elements;

import java.util.Iterator;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The activities of a process or activity set.
 */
public class Activities extends XMLCollection {

	public Activities(XMLComplexElement processOrSet) {
		super(processOrSet);
	}

	public XMLElement generateNewElement() {
		return new Activity(this);
	}

	/** False when an activity names the field as its performer or hands it to a tool or subflow. */
	public boolean canRemoveDataFieldOrFormalParameter(XMLCollectionElement dfOrFp) {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			Activity a = (Activity) it.next();
			if (a.get("Performer").toString().trim().equals(dfOrFp.getID())
					|| Transitions.uses(a.get("Kind").toString(), dfOrFp.getID()))
				return false;
		}
		return true;
	}
}
