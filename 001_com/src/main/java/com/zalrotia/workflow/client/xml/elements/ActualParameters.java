package com.zalrotia.workflow.client.xml.elements;

import java.awt.BorderLayout;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLActualParametersPanel;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLActualParametersTableControlPanel;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLFieldChoicedPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 * The ActualParameters of a tool or subflow: one ActualParameter (an expression) for each formal
 * parameter of the application or process called.
 */
public class ActualParameters extends XMLCollection {

	public ActualParameters(XMLComplexElement toolOrSubflow) {
		super(toolOrSubflow);
	}

	public XMLElement generateNewElement() {
		return new XMLElement("ActualParameter");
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
				XMLActualParametersPanel app = new XMLActualParametersPanel(ActualParameters.this, fps);
				XMLActualParametersTableControlPanel cp = new XMLActualParametersTableControlPanel(ActualParameters.this, "", true, false);
				add(new XMLGroupPanel(ActualParameters.this, new XMLPanel[] { app, cp }, "", BOX_LAYOUT, false, false), BorderLayout.CENTER);
			}
			revalidate();
		}
	}
}
