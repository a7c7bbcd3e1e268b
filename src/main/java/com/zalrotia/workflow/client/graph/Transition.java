package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.WorkflowElement;
import com.zalrotia.workflow.client.WorkflowManager;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

import java.awt.Window;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;

/**
 * A graph edge for an XPDL transition (its user object), labelled with its name; an edge from a
 * Start or to an End has none.
 */
public class Transition extends DefaultEdge implements WorkflowElement {

	public Transition(Object userObject) {
		super(userObject);
		GraphConstants.setLineEnd(getAttributes(), GraphConstants.ARROW_CLASSIC);
		GraphConstants.setEndFill(getAttributes(), true);
	}

	public void showPropertyDialog(Window parent, AbstractGraph graph) {
		if (userObject != null && !(userObject instanceof String))
			WorkflowManager.showPropertyDialog(parent, userObject, graph);
	}

	public String toString() {
		Object n = userObject instanceof XMLComplexElement ? ((XMLComplexElement) userObject).get("Name") : null;
		return n != null ? n.toString() : "";
	}
}
