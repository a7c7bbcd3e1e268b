/*
 * Turns mouse events on a designer graph into editing actions. In Select mode, presses go to
 * JGraph's marquee handling, but right clicks, double clicks and left presses in drawing modes are
 * handled here. In Transition mode, a press on an activity records the source, drags store the end
 * point for paint's blue line, and the release asks the WorkflowManager for a transition. Other
 * drawing modes insert a cell of the mode's kind, then switch back to Select.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.graph.Process;
import com.zalrotia.workflow.client.graph.Transition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jgraph.graph.BasicMarqueeHandler;

/**
 * The graph's mouse: in a drawing mode a click inserts a cell and a drag from a cell draws a
 * transition (to another cell, or loose); a right click opens the popup menu of the cell under
 * it; a double click opens a process or activity set, or edits a cell.
 */
public class WfDMarqueeHandler extends BasicMarqueeHandler {

	/**
	 * Indexes 0 to 4, before the "-", act on the clicked cell; later ones act only on empty space.
	 * showPopup checks these indexes, so reordering needs its tests changed too.
	 */
	private static final String[] POPUP = { "AddPoint", "Cut", "Copy", "Delete", "EditProperties", "-", "Paste", "ActivitySetNew", "WorkflowProcessNew", "CheckValidity" };

	private AbstractGraph graph;
	private Point popupPoint = new Point();
	/**
	 * Non-null only from a Transition-mode press on an activity until the release; start and
	 * current are screen points, as paint draws them.
	 */
	private Object from;
	private Point2D start, current;

	public WfDMarqueeHandler(AbstractGraph graph) {
		this.graph = graph;
	}

	/** Where the last popup menu opened, in graph coordinates. */
	public Point getPopupPoint() {
		return popupPoint;
	}

	private String mode() {
		return graph.getEditor().getMode();
	}

	public boolean isForceMarqueeEvent(MouseEvent e) {
		// Returning true claims these events from JGraph's own selection and move handling.
		if (SwingUtilities.isRightMouseButton(e) || e.getClickCount() == 2)
			return true;
		if (!"Select".equals(mode()) && SwingUtilities.isLeftMouseButton(e))
			return true;
		return super.isForceMarqueeEvent(e);
	}

	private Object cellAt(Point2D p) {
		return graph.getFirstCellForLocation(p.getX(), p.getY());
	}

	public void mousePressed(MouseEvent e) {
		Point2D p = graph.fromScreen(new Point2D.Double(e.getX(), e.getY()));
		Object cell = cellAt(e.getPoint());
		if (SwingUtilities.isRightMouseButton(e)) {
			popupPoint = new Point((int) p.getX(), (int) p.getY());
			// Selecting the cell lets popup actions such as Cut or Delete act on it.
			if (cell != null && !graph.isCellSelected(cell))
				graph.setSelectionCell(cell);
			showPopup(e, cell);
		} else if (e.getClickCount() == 2) {
			open(cell);
		} else if ("Transition".equals(mode())) {
			if (cell instanceof Activity) {
				from = cell;
				start = e.getPoint();
			}
		} else if (!"Select".equals(mode())) {
			// The mode name is the cell kind, placed at the snapped point in graph coordinates.
			graph.getWorkflowManager().insertActivity(mode(), graph.snap(p));
			graph.getEditor().setMode("Select");
		} else {
			super.mousePressed(e);
			return;
		}
		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		if (from != null) {
			current = e.getPoint();
			graph.repaint();
			e.consume();
		} else
			super.mouseDragged(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (from != null) {
			Object to = cellAt(e.getPoint());
			// A release on the source draws nothing. Over empty space, to is null, and
			// insertTransition leaves the edge loose at the release point.
			if (to != from)
				graph.getWorkflowManager().insertTransition(from, to, graph.fromScreen(new Point2D.Double(e.getX(), e.getY())));
			from = null;
			current = null;
			graph.repaint();
			e.consume();
		} else
			super.mouseReleased(e);
	}

	public void paint(org.jgraph.JGraph g, Graphics gr) {
		super.paint(g, gr);
		if (from != null && current != null) {
			gr.setColor(Color.blue);
			gr.drawLine((int) start.getX(), (int) start.getY(), (int) current.getX(), (int) current.getY());
		}
	}

	private void open(Object cell) {
		AbstractEditor ed = null;
		// A process or block activity opens its implementation editor in a tab instead of a
		// property dialog.
		if (cell instanceof Process)
			ed = ((Process) cell).getImplementationEditor();
		else if (cell instanceof BlockActivity)
			ed = ((BlockActivity) cell).getImplementationEditor();
		else if (cell instanceof WorkflowElement)
			((WorkflowElement) cell).showPropertyDialog(graph.getEditor().getWindow(), graph);
		if (ed != null && WfD.getInstance() != null) {
			WfD.getInstance().setModel(WfD.MODEL_DEFINE_PROCESS);
			WfD.getInstance().addComponentToTabbedPane(ed);
		}
	}

	/** The editor's actions that fit the cell (AddPoint only on a transition). */
	private void showPopup(MouseEvent e, Object cell) {
		JPopupMenu pm = new JPopupMenu();
		AbstractEditor ed = graph.getEditor();
		boolean sep = false;
		for (int i = 0; i < POPUP.length; i++) {
			// The separator is only marked pending, and only after earlier items; the next
			// accepted item adds it. On empty space, EditProperties survives and Paste follows a
			// separator.
			if (POPUP[i].equals("-")) {
				sep = pm.getComponentCount() > 0;
				continue;
			}
			boolean onCell = i < 5;
			// Skips missing actions, cell actions without a cell (except EditProperties), space
			// actions over a cell, and AddPoint off a transition.
			if (ed.getAction(POPUP[i]) == null || (onCell && cell == null && i != 4) || (!onCell && cell != null)
					|| (i == 0 && !(cell instanceof Transition)))
				continue;
			if (sep)
				pm.addSeparator();
			sep = false;
			JMenuItem mi = BarFactory.createMenuItem(POPUP[i]);
			ed.getBarFactory().setMenuAction(mi, POPUP[i]);
			pm.add(mi);
		}
		if (pm.getComponentCount() > 0)
			pm.show(graph, e.getX(), e.getY());
	}
}
