/*
 * Models a subflow call as a required Id, an Execution mode and actual parameters. getPanel looks
 * the Id up among the processes of the activity's package and edits it through a temporary
 * WorkflowProcess element whose setValue writes back into attrId. It then shows the actual
 * parameters against the matched process's formal parameters.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLFormalParametersRelatedComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 * The SubFlow of an activity: the Id of the process it starts (one of the package's, or one typed
 * in), the Execution and the ActualParameters handed to the process's formal parameters.
 */
public class SubFlow extends XMLComplexElement {

	private XMLAttribute attrId = new XMLAttribute("Id");
	private ActualParameters refActualParameters = new ActualParameters(this);
	private Activity act;

	public SubFlow(Activity act) {
		super();
		this.act = act;
		fillStructure();
	}

	protected void fillStructure() {
		setRequired(true);
		attrId.setRequired(true);
		addMember(attrId);
		addMember(new XMLAttribute("Execution", new String[] { "", "ASYNCHR", "SYNCHR" }, 0));
		addMember(refActualParameters);
	}

	public Activity getActivity() {
		return act;
	}

	public XMLPanel getPanel() {
		WorkflowProcess wp = Tool.processOf(act);
		Object[] wps = wp != null && wp.getPackage() != null ? ((XMLCollection) wp.getPackage().get("WorkflowProcesses")).toCollection().toArray() : new Object[0];
		XMLComplexElement sub = null;
		// Keeps the last process whose Id equals attrId; with no owning process or package the
		// array is empty and sub stays null.
		for (int i = 0; i < wps.length; i++) {
			if (((WorkflowProcess) wps[i]).getID().equals(attrId.toString()))
				sub = (WorkflowProcess) wps[i];
		}
		// An Id matching no process is offered as its plain text.
		final Object v = sub != null ? (Object) sub : attrId.toString();
		XMLElement refProcess = new XMLElement("WorkflowProcess") {
			public Object toValue() {
				return v;
			}

			// A chosen process is stored by its Id, anything else as text, so a typed-in Id is
			// kept.
			public void setValue(Object o) {
				attrId.setValue(o instanceof WorkflowProcess ? ((WorkflowProcess) o).getID() : o.toString());
			}
		};
		refProcess.refreshLabelName();
		// Without a matching process fps is null when handed to the actual parameters panel.
		FormalParameters fps = sub != null ? (FormalParameters) sub.get("FormalParameters") : null;
		return new XMLGroupPanel(this, new Object[] { new XMLFormalParametersRelatedComboPanel(refProcess, wps, true), get("Execution"),
				refActualParameters.getPanel(fps, true) }, toLabel());
	}

	/**
	 * Gives the Id and the actual parameters' value, separated by one space.
	 */
	public String toString() {
		return attrId + " " + refActualParameters.toValue();
	}
}
