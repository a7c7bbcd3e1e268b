package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.WorkflowElement;
import com.zalrotia.workflow.client.WorkflowManager;

import java.awt.Window;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;

/**
 * A graph vertex for an XPDL activity (its user object), with one port that transitions
 * connect to.
 */
public class Activity extends DefaultGraphCell implements WorkflowElement {

	public Activity(Object userObject) {
		super(userObject);
		add(new DefaultPort());
	}

	public DefaultPort getPort() {
		return (DefaultPort) getChildAt(0);
	}

	public void showPropertyDialog(Window parent, AbstractGraph graph) {
		WorkflowManager.showPropertyDialog(parent, userObject, graph);
	}
}
