package com.zalrotia.workflow.client.graph;

/**
 * An XPDL activity of kind Subflow.
 */
public class Subflow extends Activity {

	public Subflow(Object userObject) {
		super(userObject);
	}
}
