package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLElement;

public class WorkflowProcess extends XMLCollectionElement {

	public WorkflowProcess() {
		super("WorkflowProcess");
		add(new XMLAttribute("Name"));
		add(new XMLAttribute("AccessLevel"));
		add(new ProcessHeader());
		add(new RedefinableHeader());
		add(new FormalParameters());
		add(new DataFields());
		add(new Participants());
		add(new Applications());
		add(new ActivitySets());
		add(new Activities());
		add(new Transitions());
		add(new ExtendedAttributes());
	}

	/** A process keeps its Description in its ProcessHeader; get("Description") gives that one. */
	public XMLElement get(String name) {
		if ("Description".equals(name))
			return ((XMLComplexElement) get("ProcessHeader")).get("Description");
		return super.get(name);
	}

	public Package getPackage() {
		return (Package) getOwner(Package.class);
	}

	/** The activity with the given Id at the process level (not in an activity set), or null. */
	public Activity getActivity(String id) {
		return (Activity) ((Activities) get("Activities")).getCollectionElement(id);
	}

	public ActivitySet getActivitySet(String id) {
		return (ActivitySet) ((ActivitySets) get("ActivitySets")).getCollectionElement(id);
	}
}
