package net.privatra.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLComplexChoice;
import net.privatra.workflow.xpdl.XMLElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * A tool of an activity. Its Id names an Application of the process or else of the package;
 * get("Application") gives the choice among those with that one chosen.
 */
public class Tool extends XMLCollectionElement {

	public Tool() {
		super("Tool");
		add(new XMLAttribute("Type"));
		add(new ActualParameters());
		add(new XMLSimpleElement("Description"));
		add(new ExtendedAttributes());
	}

	public XMLElement get(String name) {
		if (!"Application".equals(name))
			return super.get(name);
		List apps = new ArrayList();
		WorkflowProcess wp = (WorkflowProcess) getOwner(WorkflowProcess.class);
		Package pkg = (Package) getOwner(Package.class);
		if (wp != null)
			apps.addAll(((Applications) wp.get("Applications")).toCollection());
		if (pkg != null)
			apps.addAll(((Applications) pkg.get("Applications")).toCollection());
		XMLElement choosen = null;
		for (int i = 0; i < apps.size() && choosen == null; i++) {
			if (((Application) apps.get(i)).getId().equals(getId()))
				choosen = (XMLElement) apps.get(i);
		}
		return new XMLComplexChoice("Application", apps, choosen);
	}
}
