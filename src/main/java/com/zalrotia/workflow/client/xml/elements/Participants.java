/*
 * Holds the participants of a package or process; each new Participant gets this collection, which
 * it later uses to find its owning process.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The participants of a package or process.
 */
public class Participants extends XMLCollection {

	public Participants(XMLComplexElement packageOrWProcess) {
		super(packageOrWProcess);
	}

	public XMLElement generateNewElement() {
		return new Participant(this);
	}
}
