package net.privatra.workflow.xpdl.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLCollectionElement;
import net.privatra.workflow.xpdl.XMLComplexChoice;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * An activity of a process or activity set. Its kind (Route, Implementation No/Tool/SubFlow or
 * BlockActivity) is the choice "Type"; start and finish modes are Automatic unless Manual is given.
 */
public class Activity extends XMLCollectionElement {

	public static final int TYPE_ROUTE = 0;
	public static final int TYPE_NO = 1;
	public static final int TYPE_TOOL = 2;
	public static final int TYPE_SUBFLOW = 3;
	public static final int TYPE_BLOCK = 4;

	public static final int MODE_AUTOMATIC = 0;
	public static final int MODE_MANUAL = 1;

	private XMLComplexChoice type = new XMLComplexChoice("Type");
	private XMLComplexChoice implementation = new XMLComplexChoice("Type");

	public Activity() {
		super("Activity");
		add(new XMLAttribute("Name"));
		add(new XMLSimpleElement("Description"));
		add(new XMLSimpleElement("Limit"));
		implementation.addChoice(new XMLComplexElement("No"))
			.addChoice(new Tools())
			.addChoice(new XMLComplexElement("SubFlow")
				.add(new XMLAttribute("Id"))
				.add(new XMLAttribute("Execution"))
				.add(new ActualParameters()));
		type.addChoice(new XMLComplexElement("Route"))
			.addChoice(new XMLComplexElement("Implementation").add(implementation))
			.addChoice(new XMLComplexElement("BlockActivity").add(new XMLAttribute("BlockId")));
		add(type);
		add(new XMLSimpleElement("Performer"));
		add(mode("StartMode"));
		add(mode("FinishMode"));
		add(new XMLSimpleElement("Priority"));
		add(new Deadlines());
		add(new XMLSimpleElement("Icon"));
		add(new XMLSimpleElement("Documentation"));
		add(new TransitionRestrictions());
		add(new ExtendedAttributes());
	}

	private static XMLComplexElement mode(String name) {
		return new XMLComplexElement(name).add(new XMLComplexChoice("Mode")
			.addChoice(new XMLComplexElement("Automatic"))
			.addChoice(new XMLComplexElement("Manual")));
	}

	public WorkflowProcess getOwnerProcess() {
		return (WorkflowProcess) getOwner(WorkflowProcess.class);
	}

	/** One of the TYPE_ constants. */
	public int getType() {
		String kind = type.getChoosen().toName();
		if ("Route".equals(kind))
			return TYPE_ROUTE;
		if ("BlockActivity".equals(kind))
			return TYPE_BLOCK;
		String impl = implementation.getChoosen().toName();
		if ("Tools".equals(impl))
			return TYPE_TOOL;
		if ("SubFlow".equals(impl))
			return TYPE_SUBFLOW;
		return TYPE_NO;
	}

	public int getStartMode() {
		return getMode("StartMode");
	}

	public int getFinishMode() {
		return getMode("FinishMode");
	}

	private int getMode(String name) {
		XMLComplexChoice c = (XMLComplexChoice) ((XMLComplexElement) get(name)).get("Mode");
		return "Manual".equals(c.getChoosen().toName()) ? MODE_MANUAL : MODE_AUTOMATIC;
	}

	/** The tools of a Tool implementation; empty for other kinds of activity. */
	public Tools getTools() {
		return (Tools) implementation.getChoices().get(1);
	}

	/** The SubFlow element (Id of the process to start, Execution, ActualParameters). */
	public XMLComplexElement getSubFlow() {
		return (XMLComplexElement) implementation.getChoices().get(2);
	}

	public String getBlockId() {
		return ((XMLComplexElement) type.getChoices().get(2)).get("BlockId").toString();
	}

	public String getPerformer() {
		return get("Performer").toString();
	}

	/** The value of the named extended attribute, or null where there is none. */
	public String getExtendedAttributeValue(String name) {
		ExtendedAttribute ea = ((ExtendedAttributes) get("ExtendedAttributes")).getExtendedAttribute(name);
		return ea == null ? null : ea.get("Value").toString();
	}

	/** Join type AND or XOR; empty when not given. */
	public String getJoinType() {
		TransitionRestriction tr = getTransitionRestriction();
		return tr == null ? "" : ((XMLComplexElement) tr.get("Join")).get("Type").toString();
	}

	/** Split type AND or XOR; empty when not given. */
	public String getSplitType() {
		TransitionRestriction tr = getTransitionRestriction();
		return tr == null ? "" : ((XMLComplexElement) tr.get("Split")).get("Type").toString();
	}

	/** The Ids of the split's TransitionRefs, in the order given (the order an XOR split tries them). */
	public List getSplitTransitionIds() {
		List ids = new ArrayList();
		TransitionRestriction tr = getTransitionRestriction();
		if (tr != null) {
			XMLCollection refs = (XMLCollection) ((XMLComplexElement) tr.get("Split")).get("TransitionRefs");
			for (Iterator it = refs.toCollection().iterator(); it.hasNext();)
				ids.add(((XMLCollectionElement) it.next()).getId());
		}
		return ids;
	}

	private TransitionRestriction getTransitionRestriction() {
		TransitionRestrictions trs = (TransitionRestrictions) get("TransitionRestrictions");
		return trs.size() == 0 ? null : (TransitionRestriction) trs.get(0);
	}

	/** The transitions leaving this activity, from the process or activity set holding it. */
	public List getOutgoingTransitions() {
		return getTransitions(true);
	}

	public List getIncomingTransitions() {
		return getTransitions(false);
	}

	private List getTransitions(boolean outgoing) {
		List l = new ArrayList();
		XMLComplexElement holder = (XMLComplexElement) getParent().getParent();
		for (Iterator it = ((Transitions) holder.get("Transitions")).toCollection().iterator(); it.hasNext();) {
			Transition t = (Transition) it.next();
			if (getId().equals(outgoing ? t.getFrom() : t.getTo()))
				l.add(t);
		}
		return l;
	}
}
