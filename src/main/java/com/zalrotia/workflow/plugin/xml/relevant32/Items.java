/*
 * Collection whose toXML writes each member directly under the given parent. It writes nothing
 * when empty and not required, or when the parent is null.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import java.util.Iterator;

import org.w3c.dom.DOMException;

public class Items extends XMLCollection {

	public Items(XMLComplexElement myOwner) {
		super(myOwner);
	}

	/**
	 * Element creation is left to XMLCollection's default.
	 */
	public XMLElement generateNewElement() {
		return super.generateNewElement();
	}

	public void toXML(org.w3c.dom.Node parent) throws org.w3c.dom.DOMException {
		if ((!this.isEmpty()) || this.isRequired()) {
			if (parent == null) {
				return;
			}
			XMLElement t;
			Iterator it = refCollectionElements.iterator();
			while (it.hasNext()) {
				t = (XMLElement) it.next();
				t.toXML(parent);
			}
		}
	}
}
