package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.End;
import com.zalrotia.workflow.client.graph.Start;
import com.zalrotia.workflow.client.graph.Transition;
import com.zalrotia.workflow.client.graph.TransitionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

/**
 * The graph of an editor: its cells stand for the XPDL elements of the property object (a
 * package, process or activity set), which the workflow manager keeps in step. It also checks
 * the drawing: connections, graph conformance and logic; the messages of the last check are
 * kept by element (or by Start/End cell).
 */
public abstract class AbstractGraph extends JGraph {

	protected AbstractEditor editor;
	protected Object propertyObject;
	protected WorkflowManager workflowManager;

	protected Map xpdlSchemaValidationErrors = new HashMap();
	protected Map connectionErrors = new HashMap();
	protected List basicGraphConformanceErrors = new ArrayList();
	protected Map graphConformanceErrors = new HashMap();
	protected Map logicErrors = new HashMap();

	public AbstractGraph(AbstractEditor editor, Object propertyObject) {
		this(new WfDGraphModel(), editor, propertyObject);
	}

	private AbstractGraph(GraphModel model, AbstractEditor editor, Object propertyObject) {
		super(model, new GraphLayoutCache(model, new DefaultCellViewFactory() {
			protected EdgeView createEdgeView(Object cell) {
				return new TransitionView(cell);
			}
		}));
		this.editor = editor;
		this.propertyObject = propertyObject;
		setMarqueeHandler(new WfDMarqueeHandler(this));
		setGridEnabled(true);
		setGridSize(10);
		setEditable(false);
		workflowManager = new WorkflowManager(this);
	}

	public AbstractEditor getEditor() {
		return editor;
	}

	public Object getPropertyObject() {
		return propertyObject;
	}

	public WorkflowManager getWorkflowManager() {
		return workflowManager;
	}

	/** Start and End cells are drawn without a label. */
	public String convertValueToString(Object value) {
		Object c = value instanceof CellView ? ((CellView) value).getCell() : value;
		return c instanceof Start || c instanceof End ? "" : super.convertValueToString(value);
	}

	/** Clones (pasted cells) get copies of their XPDL elements with new ids. */
	public Map cloneCells(Object[] cells) {
		Map clones = super.cloneCells(cells);
		for (Iterator it = clones.values().iterator(); it.hasNext();) {
			Object c = it.next();
			if (c instanceof org.jgraph.graph.DefaultGraphCell && !(c instanceof org.jgraph.graph.DefaultPort))
				((org.jgraph.graph.DefaultGraphCell) c).setUserObject(workflowManager.copyOf(c));
		}
		return clones;
	}

	public String toString() {
		return propertyObject != null ? propertyObject.toString() : "";
	}

	/** No XPDL schema ships with the designer: nothing to report. */
	public boolean validateAgainsXPDLSchema() {
		xpdlSchemaValidationErrors.clear();
		return true;
	}

	public Map getXPDLSchemaValidationErrorMessages() {
		return xpdlSchemaValidationErrors;
	}

	public Map getConnectionErrorMessages() {
		return connectionErrors;
	}

	public List getBasicGraphConformanceErrorMessages() {
		return basicGraphConformanceErrors;
	}

	public Map getGraphConformanceErrorMessages() {
		return graphConformanceErrors;
	}

	public Map getLogicErrorMessages() {
		return logicErrors;
	}

	/** The key of a cell in the error maps: its XPDL element, or the Start/End cell itself. */
	protected Object key(Object cell) {
		if (cell instanceof Start || cell instanceof End)
			return cell;
		Object o = ((org.jgraph.graph.DefaultGraphCell) cell).getUserObject();
		return o == null || o instanceof String ? cell : o;
	}

	private static String msg(String key) {
		String s = ResourceManager.getLanguageDependentString(key);
		return s != null ? s : key;
	}

	private Object[] cells() {
		return DefaultGraphModel.getRoots(getModel());
	}

	/**
	 * Each transition must join two cells, a start must lead somewhere, an end must be reached
	 * and an activity must have a transition. With fullCheck false it stops at the first fault.
	 */
	public boolean checkConnections(boolean fullCheck) {
		connectionErrors.clear();
		GraphModel m = getModel();
		Object[] cs = cells();
		for (int i = 0; i < cs.length && (fullCheck || connectionErrors.isEmpty()); i++) {
			Object c = cs[i];
			if (c instanceof Transition) {
				Transition t = (Transition) c;
				if (t.getSource() == null || t.getTarget() == null)
					connectionErrors.put(key(c), msg("ErrorTransitionIsNotConnected"));
			} else if (c instanceof Activity) {
				int in = DefaultGraphModel.getIncomingEdges(m, c).length;
				int out = DefaultGraphModel.getOutgoingEdges(m, c).length;
				if (c instanceof Start && out == 0)
					connectionErrors.put(c, msg("ErrorStartIsNotConnected"));
				else if (c instanceof End && in == 0)
					connectionErrors.put(c, msg("ErrorEndIsNotConnected"));
				else if (!(c instanceof Start || c instanceof End) && in + out == 0 && countActivities() > 1)
					connectionErrors.put(key(c), msg("ErrorActivityIsNotConnected"));
			}
		}
		return connectionErrors.isEmpty();
	}

	private int countActivities() {
		int n = 0;
		Object[] cs = cells();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] instanceof Activity && !(cs[i] instanceof Start || cs[i] instanceof End))
				n++;
		return n;
	}

	/**
	 * A package of conformance class FULL_BLOCKED or LOOP_BLOCKED allows no loops: every
	 * activity on one is reported.
	 */
	public boolean checkGraphConformance(boolean fullCheck) {
		basicGraphConformanceErrors.clear();
		graphConformanceErrors.clear();
		String cc = workflowManager.getConformanceClass();
		if (!"FULL_BLOCKED".equals(cc) && !"LOOP_BLOCKED".equals(cc))
			return true;
		Object[] cs = cells();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof Activity && reaches(cs[i], cs[i], new HashSet())) {
				graphConformanceErrors.put(key(cs[i]), msg("ErrorLoopContained"));
				if (!fullCheck)
					break;
			}
		}
		if (!graphConformanceErrors.isEmpty())
			basicGraphConformanceErrors.add(toString() + ": " + msg("ErrorConformanceClassForbidsLoops") + " (" + cc + ")");
		return graphConformanceErrors.isEmpty();
	}

	/** Whether target can be reached from the cell along transitions. */
	private boolean reaches(Object cell, Object target, Set seen) {
		Object[] out = DefaultGraphModel.getOutgoingEdges(getModel(), cell);
		for (int i = 0; i < out.length; i++) {
			Object next = DefaultGraphModel.getTargetVertex(getModel(), out[i]);
			if (next != null && next == target)
				return true;
			if (next != null && seen.add(next) && reaches(next, target, seen))
				return true;
		}
		return false;
	}

	/**
	 * Every activity must be reachable from the first ones: those a Start leads to, or, with no
	 * Start drawn, those no transition leads to.
	 */
	public boolean checkLogic(boolean fullCheck) {
		logicErrors.clear();
		GraphModel m = getModel();
		Object[] cs = cells();
		Set starts = new HashSet();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] instanceof Start)
				starts.add(cs[i]);
		if (starts.isEmpty()) {
			for (int i = 0; i < cs.length; i++)
				if (cs[i] instanceof Activity && !(cs[i] instanceof End) && DefaultGraphModel.getIncomingEdges(m, cs[i]).length == 0)
					starts.add(cs[i]);
		}
		Set reached = new HashSet(starts);
		for (Iterator it = starts.iterator(); it.hasNext();)
			reaches(it.next(), null, reached);
		for (int i = 0; i < cs.length && (fullCheck || logicErrors.isEmpty()); i++) {
			if (cs[i] instanceof Activity && !reached.contains(cs[i]))
				logicErrors.put(key(cs[i]), msg("ErrorActivityIsNotReachable"));
		}
		return logicErrors.isEmpty();
	}
}
