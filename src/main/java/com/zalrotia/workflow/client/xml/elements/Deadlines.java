/*
 * Holds an activity's Deadline entries, made by generateNewElement, and writes each one straight
 * under the parent node, so no wrapping collection element appears in the output.
 */
package com.zalrotia.workflow.client.xml.elements;

import java.util.Iterator;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * The Deadlines of an activity, written without an element of their own.
 */
public class Deadlines extends XMLCollection {

	public Deadlines(XMLComplexElement activity) {
		super(activity);
	}

	public XMLElement generateNewElement() {
		return new Deadline();
	}

	/**
	 * Replaces the collection's own writing: each element writes itself into parent in list order.
	 */
	public void toXML(Node parent) throws DOMException {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
			((XMLElement) it.next()).toXML(parent);
	}
}
