package com.zalrotia.workflow.client.graph;

/**
 * The start of a process: no XPDL activity of its own; its transition to an activity is kept
 * in the process's extended attribute StartOfWorkflow.
 */
public class Start extends Activity {

	public Start() {
		super("Start");
	}
}
