package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.graph.Process;

import java.util.HashSet;
import java.util.Set;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphModel;

/**
 * The model of the designer's graphs.
 */
public class WfDGraphModel extends DefaultGraphModel {

	/** The process cells of a (package) graph's model. */
	public static Set getAllActivitiesInModel(GraphModel model) {
		Set s = new HashSet();
		Object[] roots = getRoots(model);
		for (int i = 0; i < roots.length; i++)
			if (roots[i] instanceof Process)
				s.add(roots[i]);
		return s;
	}
}
