package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.graph.End;
import com.zalrotia.workflow.client.graph.Process;
import com.zalrotia.workflow.client.graph.Route;
import com.zalrotia.workflow.client.graph.Start;
import com.zalrotia.workflow.client.graph.Subflow;
import com.zalrotia.workflow.client.graph.Transition;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.BorderFactory;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.w3c.dom.Element;

/**
 * Keeps a graph and its XPDL elements in step. The graph of a package has a cell for each
 * WorkflowProcess; that of a process or activity set a cell for each Activity and Transition,
 * and Start/End cells for the process's StartOfWorkflow/EndOfWorkflow extended attributes
 * ("participant;activity;x;y;routing"). Cells inserted or removed in the graph (by drawing,
 * deleting or cutting) add their element to, or remove it from, the collection; places,
 * transition ends and points are written back by updateXPDL (extended attributes XOffset,
 * YOffset of activities, BreakPoints "x,y;x,y" of transitions).
 */
public class WorkflowManager implements GraphModelListener {

	private static final int W = 100, H = 40, SE = 30;

	private AbstractGraph graph;

	public WorkflowManager(AbstractGraph graph) {
		this.graph = graph;
		graph.getModel().addGraphModelListener(this);
	}

	public AbstractGraph getGraph() {
		return graph;
	}

	private XMLComplexElement owner() {
		return (XMLComplexElement) graph.getPropertyObject();
	}

	/** The process drawn (for an activity set, the process holding it); null for a package. */
	public XMLComplexElement getProcess() {
		if (graph instanceof com.zalrotia.workflow.client.graph.BlockActivityGraph)
			return ((com.zalrotia.workflow.client.graph.BlockActivityGraph) graph).getMyBlockActivity().getWorkflowManager().getProcess();
		return graph instanceof PackageGraph ? null : owner();
	}

	public XMLComplexElement getPackage() {
		if (graph instanceof PackageGraph)
			return owner();
		return ((XMLCollectionElement) getProcess()).getCollection().getOwner();
	}

	/** The GraphConformance of the package's ConformanceClass, or "". */
	public String getConformanceClass() {
		XMLElement cc = getPackage() != null ? getPackage().get("ConformanceClass") : null;
		if (!(cc instanceof XMLComplexElement) || ((XMLComplexElement) cc).get("GraphConformance") == null)
			return "";
		return ((XMLComplexElement) cc).get("GraphConformance").toString();
	}

	private static XMLCollection coll(XMLComplexElement el, String name) {
		return (XMLCollection) el.get(name);
	}

	private static String id(Object el) {
		return el instanceof XMLComplexElement && ((XMLComplexElement) el).get("Id") != null ? ((XMLComplexElement) el).get("Id").toString() : "";
	}

	/** A new member of the collection, read from the given XML (Id is set to a fresh id). */
	private static XMLComplexElement newElement(XMLCollection c, String xml) {
		XMLComplexElement el = (XMLComplexElement) c.generateNewElement();
		try {
			// in the XPDL namespace, as the elements read from a package are
			Element node = net.privatra.workflow.xpdl.XMLInterface.parseDOM(xml.replaceFirst("^<(\\w+)", "<$1 xmlns=\"http://www.wfmc.org/2002/XPDL1.0\""), false).getDocumentElement();
			node.setAttribute("Id", c.generateID());
			el.fromXML(node);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return el;
	}

	// --- extended attributes

	private static String extAttr(XMLComplexElement el, String name) {
		XMLCollection eas = el != null ? coll(el, "ExtendedAttributes") : null;
		if (eas == null)
			return null;
		for (int i = 0; i < eas.size(); i++) {
			XMLComplexElement ea = (XMLComplexElement) eas.get(i);
			if (name.equals(ea.get("Name").toString()))
				return ea.get("Value").toString();
		}
		return null;
	}

	private static List extAttrs(XMLComplexElement el, String name) {
		List l = new ArrayList();
		XMLCollection eas = coll(el, "ExtendedAttributes");
		for (int i = 0; eas != null && i < eas.size(); i++) {
			XMLComplexElement ea = (XMLComplexElement) eas.get(i);
			if (name.equals(ea.get("Name").toString()))
				l.add(ea);
		}
		return l;
	}

	/** Sets the attribute (replacing those of the name); a null value only removes them. */
	private static void setExtAttr(XMLComplexElement el, String name, String value) {
		XMLCollection eas = coll(el, "ExtendedAttributes");
		if (eas == null)
			return;
		eas.toCollection().removeAll(extAttrs(el, name));
		if (value == null)
			return;
		XMLComplexElement ea = (XMLComplexElement) eas.generateNewElement();
		ea.set("Name", name);
		ea.set("Value", value);
		eas.add(ea);
	}

	// --- building the graph

	/** The kind of an XPDL activity (as written): Route, Subflow, BlockActivity or Generic. */
	public static String kindOf(XMLComplexElement act) {
		String x = XPDLPreview.toXML(act);
		if (x.indexOf("<Route") >= 0)
			return "Route";
		if (x.indexOf("<BlockActivity") >= 0)
			return "BlockActivity";
		return x.indexOf("<SubFlow") >= 0 ? "Subflow" : "Generic";
	}

	private Activity newCell(String kind, Object el) {
		Activity c;
		Color bg = Color.white;
		if ("Start".equals(kind)) {
			c = new Start();
			bg = new Color(150, 220, 150);
		} else if ("End".equals(kind)) {
			c = new End();
			bg = new Color(230, 140, 140);
		} else if ("Route".equals(kind)) {
			c = new Route(el);
			bg = new Color(250, 240, 150);
		} else if ("Subflow".equals(kind)) {
			c = new Subflow(el);
			bg = new Color(170, 220, 240);
		} else if ("BlockActivity".equals(kind)) {
			c = new BlockActivity(el, this);
			bg = new Color(250, 200, 140);
		} else if ("Process".equals(kind)) {
			c = new Process(el);
			bg = new Color(200, 210, 250);
		} else {
			c = new Activity(el);
		}
		GraphConstants.setBackground(c.getAttributes(), bg);
		GraphConstants.setOpaque(c.getAttributes(), true);
		GraphConstants.setBorder(c.getAttributes(), BorderFactory.createLineBorder(Color.darkGray));
		GraphConstants.setSizeable(c.getAttributes(), false);
		return c;
	}

	private void place(Activity c, double x, double y) {
		boolean se = c instanceof Start || c instanceof End;
		GraphConstants.setBounds(c.getAttributes(), new Rectangle2D.Double(x, y, se ? SE : W, se ? SE : H));
	}

	private static double num(String s, double dflt) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** Fills the empty graph from the XPDL of its property object. */
	public void createWorkflowGraph() {
		List cells = new ArrayList();
		if (graph instanceof PackageGraph) {
			XMLCollection wps = coll(owner(), "WorkflowProcesses");
			for (int i = 0; i < wps.size(); i++) {
				Activity c = newCell("Process", wps.get(i));
				place(c, 40 + (i % 4) * 160, 40 + (i / 4) * 100);
				cells.add(c);
			}
			graph.getGraphLayoutCache().insert(cells.toArray());
			return;
		}
		XMLCollection acts = coll(owner(), "Activities");
		for (int i = 0; i < acts.size(); i++) {
			XMLComplexElement a = (XMLComplexElement) acts.get(i);
			Activity c = newCell(kindOf(a), a);
			place(c, num(extAttr(a, "XOffset"), 140 + (i % 5) * 150), num(extAttr(a, "YOffset"), 60 + (i / 5) * 100));
			cells.add(c);
		}
		graph.getGraphLayoutCache().insert(cells.toArray());
		cells.clear();
		XMLCollection trs = coll(owner(), "Transitions");
		for (int i = 0; i < trs.size(); i++) {
			XMLComplexElement t = (XMLComplexElement) trs.get(i);
			List pts = new ArrayList();
			String bps = extAttr(t, "BreakPoints");
			String[] ps = bps != null ? Utils.tokenize(bps, ";") : new String[0];
			for (int j = 0; j < ps.length; j++) {
				String[] xy = Utils.tokenize(ps[j], ",");
				pts.add(new Point2D.Double(num(xy[0], 0), num(xy[1], 0)));
			}
			cells.add(newEdge(t, getActivity(t.get("From").toString()), getActivity(t.get("To").toString()), pts));
		}
		XMLComplexElement wp = graph.getPropertyObject() == getProcess() ? owner() : null;
		String[] se = { "StartOfWorkflow", "EndOfWorkflow" };
		for (int k = 0; wp != null && k < se.length; k++) {
			List eas = extAttrs(wp, se[k]);
			for (int i = 0; i < eas.size(); i++) {
				String[] v = (String[]) Utils.split(((XMLComplexElement) eas.get(i)).get("Value").toString(), ";").toArray(new String[0]);
				Activity c = newCell(k == 0 ? "Start" : "End", null);
				place(c, v.length > 2 ? num(v[2], 20) : 20, v.length > 3 ? num(v[3], 20) : 20);
				graph.getGraphLayoutCache().insert(c);
				Object a = v.length > 1 ? getActivity(v[1]) : null;
				cells.add(k == 0 ? newEdge(null, c, a, new ArrayList()) : newEdge(null, a, c, new ArrayList()));
			}
		}
		graph.getGraphLayoutCache().insert(cells.toArray());
	}

	/** An edge between the cells; a missing end is left loose, next to the other end. */
	private Transition newEdge(Object el, Object from, Object to, List pts) {
		Transition e = new Transition(el);
		if (from != null)
			e.setSource(((Activity) from).getPort());
		if (to != null)
			e.setTarget(((Activity) to).getPort());
		if (from == null || to == null) {
			Object other = from != null ? from : to;
			Rectangle2D b = other != null ? GraphConstants.getBounds(((Activity) other).getAttributes()) : new Rectangle2D.Double(20, 20, 0, 0);
			Point2D loose = new Point2D.Double(b.getX() + (from == null ? -60 : b.getWidth() + 60), b.getCenterY());
			List all = new ArrayList();
			all.add(from == null ? loose : new Point2D.Double(b.getCenterX(), b.getCenterY()));
			all.addAll(pts);
			all.add(to == null ? loose : new Point2D.Double(b.getCenterX(), b.getCenterY()));
			GraphConstants.setPoints(e.getAttributes(), all);
		} else if (!pts.isEmpty()) {
			List all = new ArrayList();
			all.add(new Point2D.Double());
			all.addAll(pts);
			all.add(new Point2D.Double());
			GraphConstants.setPoints(e.getAttributes(), all);
		}
		return e;
	}

	// --- changing the graph

	/** Inserts a cell of the kind (Start, End, Generic, Route, Subflow) at the point. */
	public Activity insertActivity(String kind, Point2D p) {
		Object el = null;
		if (!"Start".equals(kind) && !"End".equals(kind)) {
			String body = "Route".equals(kind) ? "<Route/>" : "Subflow".equals(kind) ? "<Implementation><SubFlow Id=\"\"/></Implementation>"
					: "<Implementation><No/></Implementation>";
			el = newElement(coll(owner(), "Activities"), "<Activity Name=\"" + label(kind) + "\">" + body + "</Activity>");
		}
		Activity c = newCell(kind, el);
		place(c, p.getX(), p.getY());
		graph.getGraphLayoutCache().insert(c);
		return c;
	}

	private static String label(String kind) {
		String s = ResourceManager.getLanguageDependentString(kind + "Label");
		return s != null ? s : kind;
	}

	/** Inserts a process into the package graph. */
	public Process insertProcess(Point2D p) {
		XMLComplexElement wp = newElement(coll(owner(), "WorkflowProcesses"),
				"<WorkflowProcess Name=\"" + label("WorkflowProcess") + "\"><ProcessHeader/><Activities/><Transitions/></WorkflowProcess>");
		Process c = (Process) newCell("Process", wp);
		place(c, p.getX(), p.getY());
		graph.getGraphLayoutCache().insert(c);
		return c;
	}

	/**
	 * Joins the cells by a transition; a missing target leaves it loose at the point. A Start
	 * can only begin one and an End only end one; those have no XPDL element.
	 */
	public Transition insertTransition(Object from, Object to, Point2D at) {
		if (!(from instanceof Activity) || from instanceof End || to instanceof Start || to instanceof Process)
			return null;
		Object el = null;
		if (!(from instanceof Start) && !(to instanceof End))
			el = newElement(coll(owner(), "Transitions"), "<Transition From=\"" + id(((Activity) from).getUserObject()) + "\" To=\""
					+ (to instanceof Activity ? id(((Activity) to).getUserObject()) : "") + "\"/>");
		Transition e = newEdge(el, from, to instanceof Activity ? to : null, new ArrayList());
		if (!(to instanceof Activity) && at != null) {
			List pts = GraphConstants.getPoints(e.getAttributes());
			pts.set(pts.size() - 1, at);
		}
		graph.getGraphLayoutCache().insert(e);
		return e;
	}

	/** A new activity set of the process, and a block activity for it at the point. */
	public void insertBlockActivityAndArrangeParticipants(Point p) {
		XMLComplexElement set = newElement(coll(getProcess(), "ActivitySets"), "<ActivitySet><Activities/><Transitions/></ActivitySet>");
		coll(getProcess(), "ActivitySets").add(set);
		XMLComplexElement el = newElement(coll(owner(), "Activities"),
				"<Activity Name=\"" + label("BlockActivity") + "\"><BlockActivity BlockId=\"" + id(set) + "\"/></Activity>");
		Activity c = newCell("BlockActivity", el);
		place(c, p.getX() + 40, p.getY() + 40);
		graph.getGraphLayoutCache().insert(c);
	}

	/** The activity set a block activity runs. */
	public XMLComplexElement getActivitySet(BlockActivity ba) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<BlockActivity[^>]*BlockId=\"([^\"]*)\"").matcher(XPDLPreview.toXML((XMLElement) ba.getUserObject()));
		String setId = m.find() ? m.group(1) : "";
		return coll(getProcess(), "ActivitySets").getCollectionElement(setId);
	}

	/**
	 * Removes the cells with their transitions; a block activity of another graph is removed
	 * from its own.
	 */
	public void removeCellsAndArrangeParticipants(Object[] cells) {
		if (cells == null)
			return;
		List here = new ArrayList();
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof BlockActivity && !graph.getModel().contains(cells[i]))
				((BlockActivity) cells[i]).getWorkflowManager().removeCellsAndArrangeParticipants(new Object[] { cells[i] });
			else if (graph.getModel().contains(cells[i]))
				here.add(cells[i]);
		}
		Object[] cs = here.toArray();
		Set all = new HashSet(DefaultGraphModel.getEdges(graph.getModel(), cs));
		all.addAll(DefaultGraphModel.getDescendants(graph.getModel(), cs));
		graph.getModel().remove(all.toArray());
	}

	/** Adds the elements of inserted cells to their collections, removes those of removed ones. */
	public void graphChanged(GraphModelEvent e) {
		Object[] ins = e.getChange().getInserted();
		Object[] rem = e.getChange().getRemoved();
		for (int i = 0; ins != null && i < ins.length; i++) {
			XMLCollection c = collectionOf(ins[i]);
			if (c != null && !c.toCollection().contains(((DefaultGraphCell) ins[i]).getUserObject()))
				c.add((XMLElement) ((DefaultGraphCell) ins[i]).getUserObject());
		}
		for (int i = 0; rem != null && i < rem.length; i++) {
			XMLCollection c = collectionOf(rem[i]);
			if (c != null)
				c.remove(((DefaultGraphCell) rem[i]).getUserObject());
			if (rem[i] instanceof BlockActivity && getActivitySet((BlockActivity) rem[i]) != null)
				coll(getProcess(), "ActivitySets").remove(getActivitySet((BlockActivity) rem[i]));
		}
	}

	/**
	 * The XPDL element for a clone of the cell (a pasted one): a copy with a new id of this
	 * graph's collection; a process or block activity keeps its own.
	 */
	public Object copyOf(Object cell) {
		Object el = ((DefaultGraphCell) cell).getUserObject();
		XMLCollection c = collectionOf(cell);
		if (c == null || cell instanceof Process || cell instanceof BlockActivity)
			return el;
		return newElement(c, XPDLPreview.toXML((XMLElement) el).replaceFirst("^<\\?[^>]*>\\s*", ""));
	}

	private XMLCollection collectionOf(Object cell) {
		if (!(cell instanceof DefaultGraphCell) || !(((DefaultGraphCell) cell).getUserObject() instanceof XMLElement))
			return null;
		if (cell instanceof Process)
			return coll(owner(), "WorkflowProcesses");
		if (cell instanceof Transition)
			return coll(owner(), "Transitions");
		return cell instanceof Activity ? coll(owner(), "Activities") : null;
	}

	// --- back to the XPDL

	private Object vertex(Object port) {
		return port != null ? graph.getModel().getParent(port) : null;
	}

	/** Writes places, transition ends and points, and the Start/End attributes to the XPDL. */
	public void updateXPDL() {
		Object[] cs = DefaultGraphModel.getRoots(graph.getModel());
		if (graph instanceof PackageGraph) {
			for (int i = 0; i < cs.length; i++)
				if (cs[i] instanceof Process)
					((Process) cs[i]).getImplementationEditor().getGraph().getWorkflowManager().updateXPDL();
			return;
		}
		XMLComplexElement wp = graph.getPropertyObject() == getProcess() ? owner() : null;
		if (wp != null) {
			setExtAttr(wp, "StartOfWorkflow", null);
			setExtAttr(wp, "EndOfWorkflow", null);
		}
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof BlockActivity)
				((BlockActivity) cs[i]).getImplementationEditor().getGraph().getWorkflowManager().updateXPDL();
			if (cs[i] instanceof Activity && !(cs[i] instanceof Start || cs[i] instanceof End)) {
				Rectangle2D b = GraphConstants.getBounds(((Activity) cs[i]).getAttributes());
				XMLComplexElement a = (XMLComplexElement) ((Activity) cs[i]).getUserObject();
				setExtAttr(a, "XOffset", String.valueOf((int) b.getX()));
				setExtAttr(a, "YOffset", String.valueOf((int) b.getY()));
			}
			if (!(cs[i] instanceof Transition))
				continue;
			Transition t = (Transition) cs[i];
			Object from = vertex(t.getSource()), to = vertex(t.getTarget());
			if (t.getUserObject() instanceof XMLComplexElement) {
				XMLComplexElement te = (XMLComplexElement) t.getUserObject();
				te.set("From", from != null ? id(((Activity) from).getUserObject()) : "");
				te.set("To", to != null ? id(((Activity) to).getUserObject()) : "");
				List pts = GraphConstants.getPoints(t.getAttributes());
				String bps = "";
				for (int j = 1; pts != null && j < pts.size() - 1; j++) {
					if (pts.get(j) instanceof Point2D)
						bps += (bps.length() > 0 ? ";" : "") + (int) ((Point2D) pts.get(j)).getX() + "," + (int) ((Point2D) pts.get(j)).getY();
				}
				setExtAttr(te, "BreakPoints", bps.length() > 0 ? bps : null);
			} else if (wp != null && (from instanceof Start || to instanceof End)) {
				boolean start = from instanceof Start;
				Activity se = (Activity) (start ? from : to), a = (Activity) (start ? to : from);
				Rectangle2D b = GraphConstants.getBounds(se.getAttributes());
				XMLElement perf = a != null && a.getUserObject() instanceof XMLComplexElement ? ((XMLComplexElement) a.getUserObject()).get("Performer") : null;
				XMLComplexElement ea = (XMLComplexElement) coll(wp, "ExtendedAttributes").generateNewElement();
				ea.set("Name", start ? "StartOfWorkflow" : "EndOfWorkflow");
				ea.set("Value", (perf != null ? perf.toString() : "") + ";" + (a != null ? id(a.getUserObject()) : "") + ";"
						+ (int) b.getX() + ";" + (int) b.getY() + ";NOROUTING");
				coll(wp, "ExtendedAttributes").add(ea);
			}
		}
	}

	// --- looking up

	/** The activity cell of the XPDL activity with that id, or null. */
	public Object getActivity(String id) {
		return find(Activity.class, id);
	}

	public Object getTransition(String id) {
		return find(Transition.class, id);
	}

	private Object find(Class c, String id) {
		Object[] cs = DefaultGraphModel.getRoots(graph.getModel());
		for (int i = 0; i < cs.length; i++)
			if (c.isInstance(cs[i]) && id.length() > 0 && id.equals(id(((DefaultGraphCell) cs[i]).getUserObject())))
				return cs[i];
		return null;
	}

	/** The block activity cells of the graph, with those of their activity sets if recursive. */
	public Set getBlockActivities(boolean recursive) {
		Set s = new HashSet();
		Object[] cs = DefaultGraphModel.getRoots(graph.getModel());
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof BlockActivity) {
				s.add(cs[i]);
				if (recursive)
					s.addAll(((BlockActivity) cs[i]).getImplementationEditor().getGraph().getWorkflowManager().getBlockActivities(true));
			}
		}
		return s;
	}

	/** The text view: a line for each activity and transition. */
	public String toText() {
		StringBuffer sb = new StringBuffer(graph.toString() + "\n");
		Object[] cs = DefaultGraphModel.getRoots(graph.getModel());
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof Transition) {
				Transition t = (Transition) cs[i];
				sb.append("  " + vertex(t.getSource()) + " -> " + vertex(t.getTarget()) + "\n");
			} else if (cs[i] instanceof Activity) {
				sb.append(id(((Activity) cs[i]).getUserObject()) + "  " + cs[i] + "  [" + label(kindOfCell(cs[i])) + "]\n");
			}
		}
		return sb.toString();
	}

	private static String kindOfCell(Object c) {
		return c instanceof BlockActivity ? "BlockActivity" : Utils.getUnqualifiedClassName(c.getClass()).replace("Activity", "Generic");
	}

	/** Edits the element in a dialog over the window, then redraws the graph. */
	public static void showPropertyDialog(Window parent, Object el, AbstractGraph graph) {
		if (!(el instanceof XMLElement))
			return;
		String title = ((XMLElement) el).toLabel() + " '" + el + "'";
		XMLElementDialog d = parent instanceof JDialog ? new XMLElementDialog((JDialog) parent, title)
				: new XMLElementDialog((JFrame) parent, title);
		d.editXMLElement(((XMLElement) el).getPanel(), true, false);
		if (graph != null) {
			graph.getGraphLayoutCache().reload();
			graph.clearOffscreen();
			graph.repaint();
		}
	}
}
