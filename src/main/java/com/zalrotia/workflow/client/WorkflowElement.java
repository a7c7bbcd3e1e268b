package com.zalrotia.workflow.client;

import java.awt.Window;

/**
 * A thing of the designer (a graph cell or graph) whose XPDL element can be edited in a
 * property dialog.
 */
public interface WorkflowElement {

	public void showPropertyDialog(Window parent, AbstractGraph graph);
}
