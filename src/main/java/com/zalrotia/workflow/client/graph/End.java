package com.zalrotia.workflow.client.graph;

/**
 * The end of a process: no XPDL activity of its own; its transition to an activity is kept
 * in the process's extended attribute EndOfWorkflow.
 */
public class End extends Activity {

	public End() {
		super("End");
	}
}
