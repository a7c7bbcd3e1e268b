package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.WorkflowManager;

/**
 * An activity running an activity set (XPDL BlockActivity); the set is drawn by its own
 * editor, made on first use.
 */
public class BlockActivity extends Activity {

	private WorkflowManager manager;
	private BlockActivityEditor editor;

	public BlockActivity(Object userObject, WorkflowManager manager) {
		super(userObject);
		this.manager = manager;
	}

	/** The manager of the graph holding this cell. */
	public WorkflowManager getWorkflowManager() {
		return manager;
	}

	public BlockActivityEditor getImplementationEditor() {
		if (editor == null)
			editor = new BlockActivityEditor(this);
		return editor;
	}
}
