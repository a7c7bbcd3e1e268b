package com.zalrotia.workflow.client.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list of like elements made by generateNewElement, belonging to an owner element.
 * Written as an element of the collection's name holding one child per member.
 */
public class XMLCollection extends XMLElement {

	protected XMLComplexElement myOwner;
	protected ArrayList refCollectionElements = new ArrayList();
	protected XMLPanel controlPanel;
	protected XMLPanel controlledPanel;
	protected boolean coloringTable = true;

	private int idCounter = 0;

	public XMLCollection() {
		super();
	}

	public XMLCollection(XMLComplexElement myOwner) {
		super();
		this.myOwner = myOwner;
	}

	public XMLComplexElement getOwner() {
		return myOwner;
	}

	/** A new member; collections override it with their own member class. */
	public XMLElement generateNewElement() {
		XMLCollectionElement el = new XMLCollectionElement(this);
		el.fillStructure();
		return el;
	}

	/** An id no member of the collection has: the owner's id (if any), "_" and a number. */
	public String generateID() {
		String prefix = "";
		if (myOwner != null && myOwner.get("Id") != null && !myOwner.get("Id").isEmpty())
			prefix = myOwner.get("Id").toString() + "_";
		String id;
		do {
			id = prefix + (++idCounter);
		} while (getCollectionElement(id) != null);
		return id;
	}

	public void add(XMLElement el) {
		refCollectionElements.add(el);
	}

	public boolean remove(Object el) {
		return refCollectionElements.remove(el);
	}

	public XMLElement get(int i) {
		return (XMLElement) refCollectionElements.get(i);
	}

	public int size() {
		return refCollectionElements.size();
	}

	public void clear() {
		refCollectionElements.clear();
	}

	/** The live list of members. */
	public Collection toCollection() {
		return refCollectionElements;
	}

	public Collection getTableElements() {
		return refCollectionElements;
	}

	public Collection getChoosable() {
		return refCollectionElements;
	}

	public boolean isEmpty() {
		return refCollectionElements.isEmpty();
	}

	public Object toValue() {
		return refCollectionElements;
	}

	/** The member whose Id is the given one (for members without an Id: whose Name), or null. */
	public XMLComplexElement getCollectionElement(String id) {
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			Object o = it.next();
			if (!(o instanceof XMLComplexElement))
				continue;
			XMLElement elId = ((XMLComplexElement) o).get("Id");
			if (elId == null)
				elId = ((XMLComplexElement) o).get("Name");
			if (elId != null && elId.toString().equals(id))
				return (XMLComplexElement) o;
		}
		return null;
	}

	/** Adds the given members, or removes them. */
	public void refreshCollection(Set elementsToAddOrRemove, boolean append) {
		if (append)
			refCollectionElements.addAll(elementsToAddOrRemove);
		else
			refCollectionElements.removeAll(elementsToAddOrRemove);
	}

	/** Ordinals of the member fields not shown as table columns; none by default. */
	public int[] getInvisibleTableFieldOrdinals() {
		return null;
	}

	public boolean canInsertElement(XMLElement el) {
		return true;
	}

	public boolean canRemoveElement(XMLElement el) {
		return true;
	}

	public String getInUseMessageName(XMLElement el) {
		return "WarningCannotDeleteElementThatIsInUse";
	}

	public String getReadOnlyMessageName(XMLElement el) {
		return "WarningCannotDeleteReadOnlyElement";
	}

	public void onElementCreated(XMLElement el) {
	}

	public void onElementInserted(XMLElement el) {
	}

	public void onElementModified(XMLElement el) {
	}

	public void onElementDeleted(XMLElement el) {
	}

	public void onElementRemoved(XMLElement el) {
	}

	public XMLPanel getControlledPanel() {
		return controlledPanel;
	}

	/** A table of the members with new/edit/delete buttons. */
	public XMLPanel getPanel() {
		controlledPanel = new XMLTablePanel(this, "", false, false);
		controlPanel = new XMLTableControlPanel(this, "", true, false);
		return new XMLGroupPanel(this, new XMLPanel[] { controlledPanel, controlPanel }, toLabel(),
				XMLPanel.BOX_LAYOUT, false, true);
	}

	public void toXML(Node parent) throws DOMException {
		if (parent == null || (isEmpty() && !isRequired))
			return;
		Node node = XMLUtil.getDocument(parent).createElement(name);
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
			((XMLElement) it.next()).toXML(node);
		parent.appendChild(node);
	}

	/**
	 * Reads a member from each child element of the node that has the members' name (the
	 * collection's own element, or the owner's where the members are written unwrapped).
	 */
	public void fromXML(Node node) {
		XMLElement el = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (el == null)
				el = generateNewElement();
			if (!el.name.equals(net.privatra.workflow.xpdl.XMLInterface.getLocalName(child)))
				continue;
			el.fromXML(child);
			add(el);
			el = null;
		}
	}

	/** A copy holding clones of the members, which then belong to the copy. */
	public Object clone() {
		XMLCollection c = (XMLCollection) super.clone();
		c.refCollectionElements = new ArrayList();
		c.controlPanel = null;
		c.controlledPanel = null;
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
			XMLElement el = (XMLElement) ((XMLElement) it.next()).clone();
			if (el instanceof XMLCollectionElement)
				((XMLCollectionElement) el).myCollection = c;
			c.refCollectionElements.add(el);
		}
		return c;
	}

	public String toString() {
		return labelName;
	}
}
