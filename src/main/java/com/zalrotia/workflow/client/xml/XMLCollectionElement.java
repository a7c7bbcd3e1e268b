package com.zalrotia.workflow.client.xml;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A member of a collection, known by its Id attribute.
 */
public class XMLCollectionElement extends XMLComplexElement {

	protected XMLAttribute attrId = new XMLAttribute("Id") {
		/** XPDL's attribute Id; the act-config's elements (named in lower case) call it id. */
		public void toXML(Node parent) throws DOMException {
			if (parent != null && Character.isLowerCase(parent.getNodeName().charAt(0)) && !(isEmpty() && !isRequired))
				((Element) parent).setAttribute("id", toString());
			else
				super.toXML(parent);
		}
	};
	protected XMLCollection myCollection;

	public XMLCollectionElement() {
		super();
	}

	/** Takes a fresh id from the collection. */
	public XMLCollectionElement(XMLCollection myCollection) {
		super();
		this.myCollection = myCollection;
		if (myCollection != null)
			attrId.setValue(myCollection.generateID());
	}

	protected void fillStructure() {
		complexStructure.add(attrId);
		attributes.add(attrId);
	}

	public String getID() {
		return attrId.toString();
	}

	public XMLCollection getCollection() {
		return myCollection;
	}

	public Object clone() {
		XMLCollectionElement c = (XMLCollectionElement) super.clone();
		c.attrId = (XMLAttribute) attrId.clone();
		return c;
	}
}
