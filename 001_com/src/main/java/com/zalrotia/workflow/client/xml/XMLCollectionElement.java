package com.zalrotia.workflow.client.xml;

/**
 * A member of a collection, known by its Id attribute.
 */
public class XMLCollectionElement extends XMLComplexElement {

	protected XMLAttribute attrId = new XMLAttribute("Id");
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
