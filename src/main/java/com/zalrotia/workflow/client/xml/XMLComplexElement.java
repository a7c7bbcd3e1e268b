package com.zalrotia.workflow.client.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element with members: complexStructure holds them all in XML order, attributes the ones
 * written as XML attributes; the others are written as child elements. Subclasses fill both
 * lists in fillStructure.
 */
public class XMLComplexElement extends XMLElement {

	protected ArrayList complexStructure = new ArrayList();
	protected ArrayList attributes = new ArrayList();

	public XMLComplexElement() {
		super();
	}

	protected void fillStructure() {
	}

	/** Adds a member to the structure (an XMLAttribute also to the attributes); returns it. */
	protected XMLElement addMember(XMLElement m) {
		complexStructure.add(m);
		if (m instanceof XMLAttribute)
			attributes.add(m);
		return m;
	}

	/** The member of the given XML name, or null. */
	public XMLElement get(String name) {
		for (Iterator it = complexStructure.iterator(); it.hasNext();) {
			XMLElement el = (XMLElement) it.next();
			if (el.name.equals(name))
				return el;
		}
		return null;
	}

	public XMLElement get(int i) {
		return (XMLElement) complexStructure.get(i);
	}

	/**
	 * Sets the value of a simple member (taking the value of an element given), or puts a
	 * complex element given in the place of the member of that name.
	 */
	public void set(String name, Object v) {
		XMLElement el = get(name);
		if (el == null)
			return;
		if (v instanceof XMLElement && !(el instanceof XMLAttribute || el instanceof XMLSimpleElement)) {
			int i = complexStructure.indexOf(el);
			complexStructure.set(i, v);
			int j = attributes.indexOf(el);
			if (j >= 0)
				attributes.set(j, v);
		} else if (v instanceof XMLElement) {
			el.setValue(((XMLElement) v).toValue());
		} else {
			el.setValue(v);
		}
	}

	public boolean isEmpty() {
		for (Iterator it = complexStructure.iterator(); it.hasNext();) {
			if (!((XMLElement) it.next()).isEmpty())
				return false;
		}
		return true;
	}

	/** The values of the members, in structure order (the columns of a table). */
	public Collection toComplexTypeValues() {
		ArrayList l = new ArrayList();
		for (Iterator it = complexStructure.iterator(); it.hasNext();)
			l.add(it.next().toString());
		return l;
	}

	/** Writes an element of this name: the attribute members as its attributes, the others as children. */
	public void toXML(Node parent) throws DOMException {
		if (parent == null || (isEmpty() && !isRequired))
			return;
		Node node = XMLUtil.getDocument(parent).createElement(name);
		for (Iterator it = complexStructure.iterator(); it.hasNext();)
			((XMLElement) it.next()).toXML(node);
		parent.appendChild(node);
	}

	public void fromXML(Node node) {
		processAttributes(node);
		processElements(node);
	}

	/** Reads each attribute member from the node's attribute of its name. */
	public void processAttributes(Node node) {
		Element el = (Element) node;
		for (Iterator it = attributes.iterator(); it.hasNext();) {
			XMLElement a = (XMLElement) it.next();
			Node an = el.getAttributeNode(a.name);
			if (an != null)
				a.fromXML(an);
		}
	}

	/**
	 * Reads each other member from the node's first child element of its name. Collections
	 * written without an element of their own are read by their owner from its own node.
	 */
	public void processElements(Node node) {
		for (Iterator it = complexStructure.iterator(); it.hasNext();) {
			XMLElement m = (XMLElement) it.next();
			if (attributes.contains(m))
				continue;
			if (m instanceof XMLChoice) {
				m.fromXML(node);
				continue;
			}
			Element child = net.privatra.workflow.xpdl.XMLInterface.getChildElement(node, m.name);
			if (child != null)
				m.fromXML(child);
		}
	}

	public XMLPanel getPanel() {
		return new XMLGroupPanel(this, complexStructure.toArray(), toLabel());
	}

	/**
	 * A copy with empty structure lists: subclasses replace their members by clones and call
	 * fillStructure on the copy.
	 */
	public Object clone() {
		XMLComplexElement c = (XMLComplexElement) super.clone();
		c.complexStructure = new ArrayList();
		c.attributes = new ArrayList();
		return c;
	}

	/** The Name, or the Id where there is no name. */
	public String toString() {
		XMLElement n = get("Name");
		if (n != null && !n.isEmpty())
			return n.toString();
		XMLElement id = get("Id");
		return id != null ? id.toString() : labelName;
	}
}
