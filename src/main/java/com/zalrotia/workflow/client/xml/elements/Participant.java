package com.zalrotia.workflow.client.xml.elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLNodeElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLParticipantConditionPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 * An XPDL Participant. Who takes part is given by the conditions kept in its ExtendedAttributes
 * (XMLParticipantConditionPanel). The free-text expression participant stands for a performer
 * written as an expression.
 */
public class Participant extends XMLCollectionElement {

	private static Participant freeTextExpressionParticipant;

	public Participant(XMLCollection participants) {
		super(participants);
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		addMember(new XMLAttribute("Name"));
		addMember(new ParticipantType());
		addMember(new XMLElement("Description"));
		addMember(new XMLNodeElement("ExternalReference"));
		addMember(new ExtendedAttributes(this));
	}

	public static Participant getFreeTextExpressionParticipant() {
		if (freeTextExpressionParticipant == null) {
			freeTextExpressionParticipant = new Participant(null);
			freeTextExpressionParticipant.set("Id", "FreeTextExpressionParticipant");
			freeTextExpressionParticipant.set("Name", XMLUtil.getLanguageDependentString("FreeTextExpressionParticipantKey"));
			freeTextExpressionParticipant.setReadOnly(true);
		}
		return freeTextExpressionParticipant;
	}

	/**
	 * The process the participant is defined in; for a package participant the process open, or
	 * with none open (the package's graph shown) the package's first process.
	 */
	public WorkflowProcess getOwnerProcess() {
		if (myCollection != null && myCollection.getOwner() instanceof WorkflowProcess)
			return (WorkflowProcess) myCollection.getOwner();
		WorkflowProcess wp = FormUtil.getCurrentProcess();
		XMLCollection wps = wp == null && myCollection != null ? (XMLCollection) myCollection.getOwner().get("WorkflowProcesses") : null;
		return wps != null && wps.size() > 0 ? (WorkflowProcess) wps.get(0) : wp;
	}

	/**
	 * Id and Name above the condition panel: the organisation and business-module options of the
	 * system config and the history activities, each of which offers the process's activities
	 * (name to id).
	 */
	public XMLPanel getPanel() {
		WorkflowProcess wp = getOwnerProcess();
		List options = FormUtil.getOptionParent();
		options.add(FormUtil.getHistoryActParent());
		Map acts = new LinkedHashMap();
		if (wp != null) {
			for (Iterator it = ((Activities) wp.get("Activities")).toCollection().iterator(); it.hasNext();) {
				Activity a = (Activity) it.next();
				acts.put(a.toString(), a.getID());
			}
		}
		List history = new ArrayList();
		for (Iterator it = FormUtil.getHistoryActChild().iterator(); it.hasNext();) {
			Map h = new HashMap();
			h.put("Name", it.next());
			h.put("Value", acts);
			history.add(h);
		}
		return new XMLGroupPanel(this, new Object[] { attrId, get("Name"),
				new XMLParticipantConditionPanel(toLabel() + " '" + toString() + "'", options, history, wp, this) }, toLabel());
	}

	/** ParticipantType with its Type. */
	public static class ParticipantType extends XMLComplexElement {
		public ParticipantType() {
			addMember(new XMLAttribute("Type", new String[] { "RESOURCE_SET", "RESOURCE", "ROLE", "ORGANIZATIONAL_UNIT", "HUMAN", "SYSTEM" }, 2));
		}
	}
}
