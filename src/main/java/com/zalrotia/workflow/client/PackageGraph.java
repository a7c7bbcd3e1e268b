/*
 * Checks a package by running each check on the graph of every process cell and merging their
 * messages into this graph's own collections. These collections are cleared first, so a rerun
 * starts empty.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.graph.Process;

import org.jgraph.graph.DefaultGraphModel;

/**
 * The graph of a package: a cell for each of its processes. Its checks are those of all the
 * processes' graphs.
 */
public class PackageGraph extends AbstractGraph {

	public PackageGraph(PackageEditor editor, Object pkg) {
		super(editor, pkg);
	}

	/**
	 * Only root cells that are Process cells count; each contributes its implementation editor's
	 * graph, in root order.
	 */
	private AbstractGraph[] processGraphs() {
		Object[] cs = DefaultGraphModel.getRoots(getModel());
		java.util.List l = new java.util.ArrayList();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] instanceof Process)
				l.add(((Process) cs[i]).getImplementationEditor().getGraph());
		return (AbstractGraph[]) l.toArray(new AbstractGraph[l.size()]);
	}

	public boolean checkConnections(boolean fullCheck) {
		connectionErrors.clear();
		AbstractGraph[] gs = processGraphs();
		for (int i = 0; i < gs.length; i++) {
			gs[i].checkConnections(fullCheck);
			// putAll keeps the later graph's message where two graphs report the same key.
			connectionErrors.putAll(gs[i].getConnectionErrorMessages());
		}
		return connectionErrors.isEmpty();
	}

	public boolean checkGraphConformance(boolean fullCheck) {
		basicGraphConformanceErrors.clear();
		graphConformanceErrors.clear();
		AbstractGraph[] gs = processGraphs();
		for (int i = 0; i < gs.length; i++) {
			gs[i].checkGraphConformance(fullCheck);
			basicGraphConformanceErrors.addAll(gs[i].getBasicGraphConformanceErrorMessages());
			graphConformanceErrors.putAll(gs[i].getGraphConformanceErrorMessages());
		}
		// Basic conformance messages are gathered too, but the result depends only on the keyed
		// conformance errors; with no process cells all three checks return true.
		return graphConformanceErrors.isEmpty();
	}

	public boolean checkLogic(boolean fullCheck) {
		logicErrors.clear();
		AbstractGraph[] gs = processGraphs();
		for (int i = 0; i < gs.length; i++) {
			gs[i].checkLogic(fullCheck);
			logicErrors.putAll(gs[i].getLogicErrorMessages());
		}
		return logicErrors.isEmpty();
	}
}
