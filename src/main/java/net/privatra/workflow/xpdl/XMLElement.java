package net.privatra.workflow.xpdl;

import org.w3c.dom.Node;

/**
 * An element of the XPDL model: a name, a value and the element it belongs to.
 */
public abstract class XMLElement {

	protected String name;
	protected Object value = "";
	protected XMLElement parent;

	public XMLElement(String name) {
		this.name = name;
	}

	/** Reads the element from its own DOM node (an element or, for an attribute, the attribute). */
	public abstract void fromXML(Node node);

	public String toName() {
		return name;
	}

	public Object toValue() {
		return value;
	}

	public XMLElement getParent() {
		return parent;
	}

	/** The nearest enclosing element of the given class, or null. */
	public XMLElement getOwner(Class c) {
		for (XMLElement p = parent; p != null; p = p.parent) {
			if (c.isInstance(p))
				return p;
		}
		return null;
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}
}
