package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import org.w3c.dom.Node;

/**
 * An XPDL Transition. The condition's type (conditype) is read from the Condition's Type and kept
 * beside it while the condition panel edits the Condition; the condition built from form fields
 * is kept (Base64 XML) in the ExtendedAttribute "condixml", and an EXCEPTION condition's text is
 * the exception name, as the engine reads it.
 */
public class Transition extends XMLCollectionElement {

	private Condition refCondition;
	private String conditype = "";
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);

	public Transition(XMLCollection transitions) {
		super(transitions);
		refCondition = new Condition(this);
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		addMember(new XMLAttribute("From"));
		addMember(new XMLAttribute("To"));
		addMember(new XMLAttribute("Name"));
		addMember(refCondition);
		addMember(new XMLElement("Description"));
		addMember(refExtendedAttributes);
	}

	/** The process (also for a transition of an activity set). */
	public WorkflowProcess getOwnerProcess() {
		XMLComplexElement o = myCollection.getOwner();
		return o instanceof WorkflowProcess ? (WorkflowProcess) o : ((ActivitySets.ActivitySet) o).getOwnerProcess();
	}

	public XMLComplexElement getFrom() {
		return activity(get("From").toString());
	}

	public XMLComplexElement getTo() {
		return activity(get("To").toString());
	}

	private XMLComplexElement activity(String id) {
		return ((Activities) myCollection.getOwner().get("Activities")).getCollectionElement(id);
	}

	public void fromXML(Node node) {
		super.fromXML(node);
		conditype = refCondition.get("Type").toString();
	}

	public String getConditype() {
		return conditype;
	}

	public void setConditype(String type) {
		conditype = type;
	}

	public String getCondixml() {
		XMLComplexElement ea = refExtendedAttributes.getCollectionElement("condixml");
		return ea != null ? ea.get("Value").toString() : "";
	}

	public void setCondixml(String xml) {
		setExtendedAttribute("condixml", xml);
	}

	public String getCondiException() {
		return Condition.CONDITION_TYPE_EXCEPTION.equals(getConditype()) ? refCondition.toString() : "";
	}

	public void setCondiException(String name) {
		if (name.length() > 0)
			refCondition.set("Xpression", name);
	}

	private void setExtendedAttribute(String name, String value) {
		XMLComplexElement ea = refExtendedAttributes.getCollectionElement(name);
		if (ea == null && value.length() == 0)
			return;
		if (ea == null) {
			ea = (XMLComplexElement) refExtendedAttributes.generateNewElement();
			ea.set("Name", name);
			refExtendedAttributes.add(ea);
		}
		if (value.length() == 0)
			refExtendedAttributes.remove(ea);
		else
			ea.set("Value", value);
	}
}
