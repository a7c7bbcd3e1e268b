/*
 * Models one XPDL Activity for the designer, building its members in XML write order and reading
 * them back from an activity node. The Route or BlockActivity choice, the modes, the simulation
 * data and the transition restrictions are kept as read, and only an Implementation gets its own
 * panel.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.Node;

/**
 * An XPDL Activity. Its Route or BlockActivity, modes and transition restrictions are kept as
 * read; the Deadlines are written without an element of their own.
 */
public class Activity extends XMLCollectionElement {

	private XMLAttribute attrName = new XMLAttribute("Name");
	/**
	 * Kept as a field so that fromXML reaches the same Deadlines instance that fillStructure adds
	 * to the structure.
	 */
	private Deadlines refDeadlines = new Deadlines(this);

	public Activity(XMLCollection acts) {
		super(acts);
		// By this point the field initializers have run, so attrName and refDeadlines are not null
		// when fillStructure adds them.
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		addMember(attrName);
		addMember(new XMLElement("Description"));
		addMember(new XMLElement("Limit"));
		addMember(new Kind(this));
		addMember(new XMLElement("Performer"));
		addMember(new XMLNodeElement("StartMode"));
		addMember(new XMLNodeElement("FinishMode"));
		addMember(new XMLElement("Priority"));
		addMember(refDeadlines);
		addMember(new XMLNodeElement("SimulationInformation"));
		addMember(new XMLElement("Icon"));
		addMember(new XMLElement("Documentation"));
		addMember(new XMLNodeElement("TransitionRestrictions"));
		addMember(new ExtendedAttributes(this));
	}

	public void fromXML(Node node) {
		super.fromXML(node);
		// The Deadlines have no wrapping element, so they are read from the activity's own node
		// after the other members.
		refDeadlines.fromXML(node);
	}

	/** Route, Implementation or BlockActivity; only an Implementation is edited (its tools). */
	public static class Kind extends XMLChoice {
		public Kind(Activity act) {
			// Kind is an XMLChoice, so processElements hands it the activity node itself rather
			// than a child element.
			super(new Object[] { new XMLNodeElement("Route"), new Implementation(act), new XMLNodeElement("BlockActivity") }, -1);
		}

		public XMLPanel getPanel() {
			if (choosen instanceof Implementation)
				return ((Implementation) choosen).getPanel();
			return super.getPanel();
		}
	}
}
