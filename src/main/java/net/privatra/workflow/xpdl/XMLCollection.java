package net.privatra.workflow.xpdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A list of like elements, e.g. Activities of Activity. Reads every child element of the given
 * node named elementName.
 */
public class XMLCollection extends XMLElement {

	protected String elementName;
	// false where the members sit directly in the owner's element, with no element of the collection's own
	protected boolean wrapped = true;
	protected ArrayList refCollectionElements = new ArrayList();

	public XMLCollection(String name, String elementName) {
		super(name);
		this.elementName = elementName;
	}

	/** A new empty member; collections of other than plain Id elements override this. */
	public XMLElement generateNewElement() {
		return new XMLCollectionElement(elementName);
	}

	public void add(XMLElement el) {
		el.parent = this;
		refCollectionElements.add(el);
	}

	public void fromXML(Node node) {
		List children = XMLInterface.getChildElements(node, elementName);
		for (int i = 0; i < children.size(); i++) {
			XMLElement el = generateNewElement();
			add(el);
			el.fromXML((Node) children.get(i));
		}
	}

	public Collection toCollection() {
		return refCollectionElements;
	}

	public XMLElement get(int i) {
		return (XMLElement) refCollectionElements.get(i);
	}

	public int size() {
		return refCollectionElements.size();
	}

	/** The member with the given Id, or null. */
	public XMLComplexElement getCollectionElement(String id) {
		for (int i = 0; i < refCollectionElements.size(); i++) {
			XMLComplexElement el = (XMLComplexElement) refCollectionElements.get(i);
			XMLElement elId = el.get("Id");
			if (elId != null && elId.toString().equals(id))
				return el;
		}
		return null;
	}

	public String toString() {
		return name;
	}
}
