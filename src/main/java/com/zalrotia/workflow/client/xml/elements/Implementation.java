package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.Node;

/**
 * The Implementation of an activity: No, its Tools (written as Tool elements in it) or a SubFlow.
 */
public class Implementation extends XMLComplexElement {

	private No no = new No();
	private Tools tools;
	private SubFlow subFlow;
	private XMLChoice refChoice;

	public Implementation(Activity act) {
		super();
		no.setRequired(true);
		tools = new Tools(act);
		subFlow = new SubFlow(act);
		refChoice = new XMLChoice(new Object[] { no, tools, subFlow }, 0);
		addMember(refChoice);
		setRequired(true);
	}

	public void fromXML(Node node) {
		tools.fromXML(node);
		if (tools.size() > 0)
			refChoice.setValue(tools);
		else
			refChoice.fromXML(node);
	}

	/** The SubFlow, or the tools' table (no tools left makes it No). */
	public XMLPanel getPanel() {
		if (refChoice.getChoosen() == subFlow)
			return subFlow.getPanel();
		return new XMLGroupPanel(this, new Object[] { tools }, "") {
			public void setElements() {
				super.setElements();
				refChoice.setValue(tools.isEmpty() ? no : tools);
			}
		};
	}

	/** The empty element No. */
	static class No extends XMLComplexElement {
		public String toString() {
			return "";
		}
	}

	/** The data the activity hands over (for the checks whether a data field is in use). */
	public String toString() {
		return refChoice.toString();
	}
}
