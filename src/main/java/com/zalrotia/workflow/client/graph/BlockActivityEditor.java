package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.ProcessEditor;

/**
 * The editor of the activity set a block activity runs.
 */
public class BlockActivityEditor extends ProcessEditor {

	private BlockActivity cell;

	public BlockActivityEditor(BlockActivity cell) {
		this.cell = cell;
		build(new BlockActivityGraph(this, cell.getWorkflowManager().getActivitySet(cell)));
	}

	public Object getGraphCell() {
		return cell;
	}
}
