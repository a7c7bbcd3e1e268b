package com.zalrotia.workflow.client.graph;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellMapper;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;

/**
 * The view of a transition; points can be added to it.
 */
public class TransitionView extends EdgeView {

	private GraphLayoutCache cache;

	public TransitionView(Object cell) {
		super(cell);
	}

	public void refresh(GraphLayoutCache cache, CellMapper mapper, boolean createDependentViews) {
		this.cache = cache;
		super.refresh(cache, mapper, createDependentViews);
	}

	/**
	 * Adds a bend point at p (graph coordinates) into the segment nearest to it, and stores the
	 * points in the cell.
	 */
	public void addPoint(Point p) {
		int n = getPointCount();
		int at = 1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < n - 1; i++) {
			Point2D a = getPoint(i), b = getPoint(i + 1);
			if (a == null || b == null)
				continue;
			double d = Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), p.getX(), p.getY());
			if (d < best) {
				best = d;
				at = i + 1;
			}
		}
		// the ends stand for the ports' places
		List stored = new ArrayList();
		for (int i = 0; i < n; i++)
			stored.add(getPoint(i));
		stored.add(at, new Point2D.Double(p.getX(), p.getY()));
		AttributeMap am = new AttributeMap();
		GraphConstants.setPoints(am, stored);
		Map nested = new HashMap();
		nested.put(getCell(), am);
		cache.edit(nested);
	}
}
