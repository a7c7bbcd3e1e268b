package net.privatra.workflow.xpdl;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element with named attributes and sub-elements. Every member is declared up front,
 * so get(name) gives an empty member where the file leaves it out; unknown names give null.
 */
public class XMLComplexElement extends XMLElement {

	protected ArrayList complexStructure = new ArrayList();

	public XMLComplexElement(String name) {
		super(name);
	}

	/** Declares a member; returns this so small generic elements can be built in one line. */
	public XMLComplexElement add(XMLElement member) {
		member.parent = this;
		complexStructure.add(member);
		return this;
	}

	public XMLElement get(String name) {
		for (int i = 0; i < complexStructure.size(); i++) {
			XMLElement el = (XMLElement) complexStructure.get(i);
			if (el.name.equals(name))
				return el;
		}
		return null;
	}

	/**
	 * Attributes are read from the node's attributes, a choice and an unwrapped collection from the
	 * node itself, the other members from the child element of their name.
	 */
	public void fromXML(Node node) {
		Element el = (Element) node;
		for (int i = 0; i < complexStructure.size(); i++) {
			XMLElement m = (XMLElement) complexStructure.get(i);
			if (m instanceof XMLAttribute) {
				Node a = el.getAttributeNode(m.name);
				if (a != null)
					m.fromXML(a);
			} else if (m instanceof XMLComplexChoice || (m instanceof XMLCollection && !((XMLCollection) m).wrapped)) {
				m.fromXML(el);
			} else {
				Element child = XMLInterface.getChildElement(el, m.name);
				if (child != null)
					m.fromXML(child);
			}
		}
	}

	/** The Name, or the Id where there is no name. */
	public String toString() {
		XMLElement n = get("Name");
		if (n != null && n.toString().length() > 0)
			return n.toString();
		XMLElement id = get("Id");
		return id != null ? id.toString() : name;
	}
}
