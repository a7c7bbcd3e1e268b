package com.zalrotia.workflow.client.xml.elements;

import java.awt.BorderLayout;
import java.util.ArrayList;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLActualParametersPanel;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLActualParametersTableControlPanel;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLFieldChoicedPanel;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;

/**
 * The ActualParameters of a tool or subflow: one ActualParameter (an expression) for each formal
 * parameter of the application or process called.
 */
public class ActualParameters extends XMLCollection {

	public ActualParameters(XMLComplexElement toolOrSubflow) {
		super(toolOrSubflow);
	}

	/** An ActualParameter: one of the process's data fields or formal parameters, or an expression typed in. */
	public XMLElement generateNewElement() {
		return new XMLElement("ActualParameter") {
			public XMLPanel getPanel() {
				ArrayList els = new ArrayList(), ids = new ArrayList();
				WorkflowProcess wp = Tool.processOf(myOwner instanceof SubFlow ? ((SubFlow) myOwner).getActivity() : myOwner);
				if (wp != null) {
					els.addAll(((XMLCollection) wp.get("DataFields")).toCollection());
					els.addAll(((XMLCollection) wp.get("FormalParameters")).toCollection());
					if (wp.getPackage() != null)
						els.addAll(((XMLCollection) wp.getPackage().get("DataFields")).toCollection());
				}
				// a form field is both a data field and a formal parameter of the process: listed once
				for (int i = 0; i < els.size(); i++)
					if (!ids.contains(((XMLCollectionElement) els.get(i)).getID()))
						ids.add(((XMLCollectionElement) els.get(i)).getID());
				return new XMLComboPanel(this, ids.toArray(), XMLPanel.BOX_LAYOUT, false, false);
			}
		};
	}

	/**
	 * The actual parameters beside the formal ones, with the buttons to edit them (and one to view
	 * the formal parameters of what is chosen in the panel above, see SubFlow).
	 */
	XMLGroupPanel getPanel(FormalParameters fps, boolean viewButton) {
		XMLActualParametersPanel app = new XMLActualParametersPanel(this, fps);
		// the control panel works on the collection's controlled panel
		controlledPanel = app.getControlledPanel();
		XMLPanel cp = viewButton ? new XMLActualParametersTableControlPanel(this, "", true, false) : new XMLTableControlPanel(this, "", true, false);
		return new XMLGroupPanel(this, new XMLPanel[] { app, cp }, "", XMLPanel.BOX_LAYOUT, false, false);
	}

	/**
	 * The actual parameters beside the formal ones of the application chosen; for an external
	 * application the form fields to hand over (XMLFieldChoicedPanel) instead.
	 */
	public class ApsPanel extends XMLPanel {

		private WorkflowProcess wp;
		private FormalParameters fps;

		public ApsPanel(WorkflowProcess wp, FormalParameters fps) {
			super();
			this.wp = wp;
			this.fps = fps;
			myOwner = ActualParameters.this;
			setLayout(new BorderLayout());
			displayExternal(false);
		}

		public void displayExternal(boolean external) {
			removeAll();
			if (external && wp != null) {
				add(new XMLFieldChoicedPanel(fps, wp), BorderLayout.CENTER);
			} else {
				add(getPanel(fps, false), BorderLayout.CENTER);
			}
			revalidate();
		}
	}
}
