package com.zalrotia.workflow.client.graph;

/**
 * An XPDL activity of kind Route.
 */
public class Route extends Activity {

	public Route(Object userObject) {
		super(userObject);
	}
}
