package com.zalrotia.workflow.client;

/**
 * The graph of a workflow process (or, in the subclass, an activity set).
 */
public class ProcessGraph extends AbstractGraph {

	public ProcessGraph(ProcessEditor editor, Object wpOrSet) {
		super(editor, wpOrSet);
	}
}
