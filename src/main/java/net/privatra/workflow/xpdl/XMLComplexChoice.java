package net.privatra.workflow.xpdl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * One of several alternatives, e.g. Route, Implementation or BlockActivity of an activity.
 * It has no element of its own: it reads the node of the element holding it and takes the
 * first alternative found there. The first alternative is the default.
 */
public class XMLComplexChoice extends XMLElement {

	protected ArrayList choices = new ArrayList();
	protected XMLElement choosen;

	public XMLComplexChoice(String name) {
		super(name);
	}

	/** A choice among elements owned elsewhere (e.g. the applications a tool refers to). */
	public XMLComplexChoice(String name, List choices, XMLElement choosen) {
		super(name);
		this.choices.addAll(choices);
		this.choosen = choosen;
	}

	/** Adds an alternative owned by this choice. */
	public XMLComplexChoice addChoice(XMLElement choice) {
		choice.parent = this;
		choices.add(choice);
		if (choosen == null)
			choosen = choice;
		return this;
	}

	public void fromXML(Node node) {
		for (int i = 0; i < choices.size(); i++) {
			XMLElement c = (XMLElement) choices.get(i);
			if (c instanceof XMLCollection) {
				// a collection without a wrapper element, e.g. the Tools of an Implementation
				if (!XMLInterface.getChildElements(node, ((XMLCollection) c).elementName).isEmpty()) {
					c.fromXML(node);
					choosen = c;
					return;
				}
			} else {
				Node child = XMLInterface.getChildElement(node, c.name);
				if (child != null) {
					c.fromXML(child);
					choosen = c;
					return;
				}
			}
		}
	}

	public List getChoices() {
		return choices;
	}

	public XMLElement getChoosen() {
		return choosen;
	}

	public Object toValue() {
		return choosen;
	}

	public String toString() {
		return choosen == null ? "" : choosen.toString();
	}
}
