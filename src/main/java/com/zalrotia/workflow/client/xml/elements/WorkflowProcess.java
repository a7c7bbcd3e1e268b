/*
 * Models a workflow process as a fixed sequence of members, from Id, Name and AccessLevel through
 * the headers, parameters, data fields, participants, applications, activity sets, activities and
 * transitions to the extended attributes. getPanel(int) maps a tab number to one panel, mostly the
 * member collection's own panel. getPanel() gathers numbers 0 to 6 into a tabbed panel.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;

/**
 * An XPDL WorkflowProcess of a package.
 */
public class WorkflowProcess extends XMLCollectionElement {

	private XMLAttribute attrName = new XMLAttribute("Name");

	public WorkflowProcess(XMLCollection wps) {
		super(wps);
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		attrId.setRequired(true);
		addMember(attrName);
		addMember(new XMLAttribute("AccessLevel", new String[] { "", "PUBLIC", "PRIVATE" }, 0));
		addMember(new ProcessHeader());
		addMember(new RedefinableHeader());
		// getPackage is called here during construction; it yields null if the collection is not
		// known, and FormalParameters then receives null.
		addMember(new FormalParameters(this, getPackage()));
		addMember(new DataFields(this));
		addMember(new Participants(this));
		addMember(new Applications(this));
		addMember(new ActivitySets(this));
		addMember(new Activities(this));
		addMember(new Transitions(this));
		addMember(new ExtendedAttributes(this));
	}

	/**
	 * The owning package is whatever owns the collection the process sits in; a process outside
	 * any collection has none.
	 */
	public Package getPackage() {
		return myCollection != null ? (Package) myCollection.getOwner() : null;
	}

	/**
	 * The process's panels: 0 general, 1 header, 2 formal parameters, 3 data fields,
	 * 4 participants, 5 applications, 6 extended attributes, 7 transitions, 8 activities
	 * overview, 10 activity sets overview.
	 */
	public XMLPanel getPanel(int no) {
		// Number 9 and anything outside 0 to 8 and 10 fall through to null.
		switch (no) {
		case 0:
			return new XMLGroupPanel(this, new Object[] { attrId, attrName, get("AccessLevel") }, XMLUtil.getLanguageDependentString("GeneralKey"));
		case 1:
			return new XMLGroupPanel(this, new Object[] { get("ProcessHeader"), get("RedefinableHeader") }, get("ProcessHeader").toLabel());
		case 2:
			return get("FormalParameters").getPanel();
		case 3:
			return get("DataFields").getPanel();
		case 4:
			return get("Participants").getPanel();
		case 5:
			return get("Applications").getPanel();
		case 6:
			return get("ExtendedAttributes").getPanel();
		case 7:
			return get("Transitions").getPanel();
		case 8:
			return get("Activities").getPanel();
		case 10:
			return get("ActivitySets").getPanel();
		}
		return null;
	}

	public XMLPanel getPanel() {
		// Only numbers 0 to 6 become tabs; panels 7, 8 and 10 are reachable only through
		// getPanel(int).
		XMLPanel[] ps = new XMLPanel[7];
		for (int i = 0; i < ps.length; i++)
			ps[i] = getPanel(i);
		return new XMLTabbedPanel(this, ps);
	}
}
