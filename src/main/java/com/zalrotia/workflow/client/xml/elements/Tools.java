package com.zalrotia.workflow.client.xml.elements;

import java.util.Iterator;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * The tools of an activity's Implementation, written without an element of their own.
 */
public class Tools extends XMLCollection {

	public Tools(Activity act) {
		super(act);
	}

	public XMLElement generateNewElement() {
		return new Tool(this);
	}

	/** Only the application, type and description as columns. */
	public int[] getInvisibleTableFieldOrdinals() {
		return new int[] { 2, 4 };
	}

	public void toXML(Node parent) throws DOMException {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
			((XMLElement) it.next()).toXML(parent);
	}

	/** The actual parameters of all tools. */
	public String toString() {
		String s = "";
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
			s += " " + ((Tool) it.next()).get("ActualParameters").toValue();
		return s;
	}
}
