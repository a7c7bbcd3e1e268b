// Stands in for IBM's XML-schema bean runtime (com.ibm.etools.xmlschema.beans), which cannot be had:
// written from the calls of the generated bean classes; a bean wraps one DOM element.
package com.ibm.etools.xmlschema.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class BaseType implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Element element;

	protected Factory factory;

	public BaseType() {
	}

	void init(Factory f, Element e) {
		factory = f;
		element = e;
	}

	public Element getXMLElement() {
		return element;
	}

	public String getElementName() {
		return element.getTagName();
	}

	public Factory getFactory() {
		return factory;
	}

	// --- attributes ---

	/** The attribute's value, null when absent. */
	public String getAttributeValue(String name) {
		Attr a = element.getAttributeNode(name);
		return a == null ? null : a.getValue();
	}

	/** Sets the attribute; null removes it. */
	public void setAttributeValue(String name, String value) {
		if (value == null)
			element.removeAttribute(name);
		else
			element.setAttribute(name, value);
	}

	public void setAttributeValue(String name, int value) {
		element.setAttribute(name, String.valueOf(value));
	}

	public void setAttributeValue(String name, boolean value) {
		element.setAttribute(name, String.valueOf(value));
	}

	public boolean removeAttribute(String name) {
		if (!element.hasAttribute(name))
			return false;
		element.removeAttribute(name);
		return true;
	}

	/** 0 when the attribute is absent (the renderers read sizes unchecked); NumberFormatException when it is no number. */
	public int getAttributeIntegerValue(String name) {
		String value = getAttributeValue(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public boolean getAttributeBooleanValue(String name) {
		return Boolean.valueOf(getAttributeValue(name)).booleanValue();
	}

	/** Every attribute of this element, name to value. */
	public Map atributesToMap() {
		Map map = new HashMap();
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			map.put(a.getNodeName(), a.getNodeValue());
		}
		return map;
	}

	// --- text of this element ---

	public String getElementValue() {
		return element.getTextContent();
	}

	public void updateElementValue(String value) {
		setText(element, value);
	}

	// --- children ---

	/** The direct child elements named name, in document order. */
	private List children(String name) {
		List list = new ArrayList();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(name))
				list.add(n);
		}
		return list;
	}

	private Element child(String name, int i) {
		List list = children(name);
		return i >= 0 && i < list.size() ? (Element) list.get(i) : null;
	}

	/** Text of the first child name; null if absent. */
	public String getElementValue(String name) {
		return getElementValue(name, 0);
	}

	public String getElementValue(String name, int i) {
		Element e = child(name, i);
		return e == null ? null : e.getTextContent();
	}

	/** The first child name wrapped as a bean of the given type; null if absent. */
	public BaseType getElementValue(String name, String type) {
		return getElementValue(name, type, 0);
	}

	public BaseType getElementValue(String name, String type, int i) {
		Element e = child(name, i);
		return e == null ? null : factory.wrap(type, e);
	}

	public List getElementValues(String name, String type) {
		List list = children(name);
		List beans = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++)
			beans.add(factory.wrap(type, (Element) list.get(i)));
		return beans;
	}

	public boolean getElementBooleanValue(String name) {
		return "true".equals(getElementValue(name));
	}

	public int sizeOfElement(String name, String type) {
		return children(name).size();
	}

	/** Creates or replaces the first child name with the text; null removes it. */
	public void setElementValue(String name, String value) {
		if (value == null) {
			removeElement(name);
			return;
		}
		Element e = child(name, 0);
		if (e == null) {
			e = doc().createElement(name);
			element.appendChild(e);
		}
		setText(e, value);
	}

	public void setElementValue(String name, boolean value) {
		setElementValue(name, String.valueOf(value));
	}

	/** Replaces the first child name with the bean's element (re-tagged as name), else appends it; null removes it. */
	public void setElementValue(String name, BaseType value) {
		if (value == null) {
			removeElement(name);
			return;
		}
		Element e = adopt(name, value);
		Element old = child(name, 0);
		if (old == e)
			return;
		if (old != null)
			element.replaceChild(e, old);
		else
			element.appendChild(e);
	}

	/** Inserts the bean's element as the i-th child name; i at or past the count appends. */
	public void setElementValue(int i, String name, BaseType value) {
		insert(i, name, adopt(name, value));
	}

	public void setElementValue(int i, String name, String value) {
		Element e = doc().createElement(name);
		setText(e, value);
		insert(i, name, e);
	}

	/** Creates or replaces the child el with the text and one attribute; text wrapped in CDATA markers becomes a CDATA section. */
	public void setElementAndAttrValue(String name, String value, String attr, String attrValue) {
		setElementValue(name, "");
		Element e = child(name, 0);
		if (value != null && value.startsWith("<![CDATA[") && value.endsWith("]]>"))
			e.appendChild(doc().createCDATASection(value.substring(9, value.length() - 3)));
		else
			setText(e, value);
		if (attrValue != null)
			e.setAttribute(attr, attrValue);
	}

	public boolean removeElement(String name) {
		return removeElement(0, name);
	}

	public boolean removeElement(int i, String name) {
		Element e = child(name, i);
		if (e == null)
			return false;
		element.removeChild(e);
		return true;
	}

	/** The element's XML, without an XML declaration. */
	public String toString() {
		return Factory.write(element, null);
	}

	// --- helpers ---

	private Document doc() {
		return element.getOwnerDocument();
	}

	private void insert(int i, String name, Element e) {
		List list = children(name);
		if (i < list.size()) {
			element.insertBefore(e, (Element) list.get(i));
		} else if (list.isEmpty()) {
			element.appendChild(e);
		} else {
			element.insertBefore(e, ((Element) list.get(list.size() - 1)).getNextSibling());
		}
	}

	/** Brings the bean's element into this document under the tag name; the bean then wraps the result. */
	private Element adopt(String name, BaseType value) {
		Element e = value.element;
		if (e.getOwnerDocument() != doc()) {
			e = (Element) doc().importNode(e, true);
		}
		if (!e.getTagName().equals(name)) {
			e = (Element) doc().renameNode(e, null, name);
		}
		if (e != value.element) {
			value.element = e;
			e.setUserData(Factory.BEAN_KEY, value, null);
		}
		return e;
	}

	private static void setText(Element e, String value) {
		e.setTextContent(value);
	}
}
