/*
 * Opens a dialog over one panel of the process the editor's graph shows. actionPerformed takes the
 * graph's property object as a WorkflowProcess, gets panel 8 from it, and titles the dialog with
 * the localized process label, the process name in quotes and the localized overview label.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ActivitiesOverview extends ActionBase {
	public ActivitiesOverview(ProcessEditor pe) {
		super(pe);
	}

	public void actionPerformed(ActionEvent e) {
		WorkflowProcess wp = (WorkflowProcess) editor.getGraph().getPropertyObject();
		XMLPanel p = wp.getPanel(8);
		// The owner window is cast to JFrame, so the editor's window must be a frame.
		XMLElementDialog d = new XMLElementDialog((JFrame) editor.getWindow(), ResourceManager.getLanguageDependentString("ProcessKey") +
				" '" + wp.toString() + "' - " + ResourceManager.getLanguageDependentString("ActivitiesOverviewKey"));
		d.editXMLElement(p, false, false);
	}
}
