/*
 * The root of a parsed XPDL document. The constructor declares every member the package element
 * may hold, and fromXML fills them from the document's root element. getWorkflowProcess finds a
 * process by Id through the WorkflowProcesses collection.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * The XPDL Package, the root of a parsed document.
 */
public class Package extends XMLComplexElement {

	public Package() {
		super("Package");
		add(new XMLAttribute("Id"));
		add(new XMLAttribute("Name"));
		// PackageHeader and Script are generic elements built inline with no typed getters, so
		// read their members with get(name).
		add(new XMLComplexElement("PackageHeader")
			.add(new XMLSimpleElement("XPDLVersion"))
			.add(new XMLSimpleElement("Vendor"))
			.add(new XMLSimpleElement("Created"))
			.add(new XMLSimpleElement("Description"))
			.add(new XMLSimpleElement("Documentation"))
			.add(new XMLSimpleElement("PriorityUnit"))
			.add(new XMLSimpleElement("CostUnit")));
		add(new RedefinableHeader());
		add(new XMLComplexElement("Script")
			.add(new XMLAttribute("Type"))
			.add(new XMLAttribute("Version"))
			.add(new XMLAttribute("Grammar")));
		add(new Participants());
		add(new Applications());
		add(new DataFields());
		add(new WorkflowProcesses());
		add(new ExtendedAttributes());
	}

	/**
	 * Empty when the root element has no Id attribute.
	 */
	public String getId() {
		return get("Id").toString();
	}

	/** The process with the given Id, or null. */
	public WorkflowProcess getWorkflowProcess(String id) {
		return (WorkflowProcess) ((WorkflowProcesses) get("WorkflowProcesses")).getCollectionElement(id);
	}
}
