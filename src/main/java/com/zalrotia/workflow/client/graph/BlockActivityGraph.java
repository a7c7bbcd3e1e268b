/*
 * Draws an activity set in the editor of the BlockActivity that runs it.
 */
package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.ProcessGraph;
import com.zalrotia.workflow.client.WorkflowElement;
import com.zalrotia.workflow.client.WorkflowManager;

import java.awt.Window;

/**
 * The graph of an activity set, drawn for its block activity.
 */
public class BlockActivityGraph extends ProcessGraph implements WorkflowElement {

	public BlockActivityGraph(BlockActivityEditor editor, Object activitySet) {
		super(editor, activitySet);
	}

	public BlockActivity getMyBlockActivity() {
		// Relies on the inherited editor being the BlockActivityEditor passed to the constructor.
		return (BlockActivity) ((BlockActivityEditor) editor).getGraphCell();
	}

	public void showPropertyDialog(Window parent, AbstractGraph graph) {
		// The dialog edits the block activity's own element, not the activity set.
		WorkflowManager.showPropertyDialog(parent, getMyBlockActivity().getUserObject(), graph);
	}
}
