/*
 * Builds the root of an XPDL package model: the constructor labels the namespaces collection and
 * then fills the members from Id and headers through processes to extended attributes. The
 * namespaces collection is never added as a member, so it stays outside the structure and is
 * reached through getNamespaces. getPanel(int) maps a tab number to one member's panel, and
 * getPanel() gathers tabs 0 to 7 into a tabbed panel, so namespaces (10) are reachable only by
 * number.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;

/**
 * An XPDL Package. Its namespaces (the xmlns attributes of the document) are kept beside the
 * structure: XMLInterface reads and writes them.
 */
public class Package extends XMLComplexElement {

	/**
	 * Kept as fields so the general tab can show Id and Name directly.
	 */
	private XMLAttribute attrId = new XMLAttribute("Id");
	private XMLAttribute attrName = new XMLAttribute("Name");
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);
	/**
	 * New entries of this collection are Namespace elements; it is owned by the package but is not
	 * one of its members.
	 */
	private XMLCollection namespaces = new XMLCollection(this) {
		public XMLElement generateNewElement() {
			return new Namespace();
		}
	};

	public Package() {
		super();
		namespaces.setLabelName(XMLUtil.getLanguageDependentString("NamespacesKey"));
		fillStructure();
	}

	/**
	 * TypeDeclarations, Participants, Applications, DataFields and WorkflowProcesses get this
	 * package as owner; getPanel finds them again by these names.
	 */
	protected void fillStructure() {
		attrId.setRequired(true);
		addMember(attrId);
		addMember(attrName);
		addMember(new PackageHeader());
		addMember(new RedefinableHeader());
		addMember(new ConformanceClass());
		addMember(new XMLNodeElement("Script"));
		addMember(new XMLNodeElement("ExternalPackages"));
		addMember(new TypeDeclarations(this));
		addMember(new Participants(this));
		addMember(new Applications(this));
		addMember(new DataFields(this));
		addMember(new WorkflowProcesses(this));
		addMember(refExtendedAttributes);
	}

	public XMLCollection getNamespaces() {
		return namespaces;
	}

	/**
	 * The package's panels: 0 general, 1 header, 2 participants, 3 applications, 4 data fields,
	 * 5 processes, 6 extended attributes, 7 type declarations, 10 namespaces.
	 */
	public XMLPanel getPanel(int no) {
		switch (no) {
		case 0:
			return new XMLGroupPanel(this, new Object[] { attrId, attrName, get("ConformanceClass") }, XMLUtil.getLanguageDependentString("GeneralKey"));
		case 1:
			return new XMLGroupPanel(this, new Object[] { get("PackageHeader"), get("RedefinableHeader") }, get("PackageHeader").toLabel());
		case 2:
			return get("Participants").getPanel();
		case 3:
			return get("Applications").getPanel();
		case 4:
			return get("DataFields").getPanel();
		case 5:
			return get("WorkflowProcesses").getPanel();
		case 6:
			return refExtendedAttributes.getPanel();
		case 7:
			return get("TypeDeclarations").getPanel();
		case 10:
			return namespaces.getPanel();
		}
		// Numbers 8, 9, negatives and anything above 10 give null.
		return null;
	}

	public XMLPanel getPanel() {
		// Eight slots cover tabs 0 to 7 only, so the namespaces tab 10 is left out.
		XMLPanel[] ps = new XMLPanel[8];
		for (int i = 0; i < ps.length; i++)
			ps[i] = getPanel(i);
		return new XMLTabbedPanel(this, ps);
	}

	/** A namespace of the package: the prefix (Name) and its URI (location). */
	public static class Namespace extends XMLComplexElement {
		public Namespace() {
			addMember(new XMLAttribute("Name"));
			addMember(new XMLAttribute("location"));
		}
	}
}
