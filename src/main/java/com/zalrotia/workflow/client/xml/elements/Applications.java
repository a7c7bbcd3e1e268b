/*
 * The applications of a package or process; each new entry is an Application linked back to this
 * collection.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The applications of a package or process.
 */
public class Applications extends XMLCollection {

	public Applications(XMLComplexElement packageOrWProcess) {
		super(packageOrWProcess);
	}

	public XMLElement generateNewElement() {
		return new Application(this);
	}
}
