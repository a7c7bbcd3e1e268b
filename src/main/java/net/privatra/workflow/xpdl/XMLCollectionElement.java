package net.privatra.workflow.xpdl;

/**
 * A member of a collection, found by its Id attribute.
 */
public class XMLCollectionElement extends XMLComplexElement {

	public XMLCollectionElement(String name) {
		super(name);
		add(new XMLAttribute("Id"));
	}

	public String getId() {
		return get("Id").toString();
	}
}
