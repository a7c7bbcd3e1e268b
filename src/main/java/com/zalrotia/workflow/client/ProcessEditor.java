/*
 * Edits one workflow process. build registers the editing, overview and validity actions plus one
 * action per drawing mode, then initialises the graph, has the workflow manager draw its cells and
 * starts listening.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.actions.ActionBase;
import com.zalrotia.workflow.client.actions.ActivitiesOverview;
import com.zalrotia.workflow.client.actions.ActivitySetDelete;
import com.zalrotia.workflow.client.actions.ActivitySetNew;
import com.zalrotia.workflow.client.actions.ActivitySetsOverview;
import com.zalrotia.workflow.client.actions.AddPoint;
import com.zalrotia.workflow.client.actions.CheckValidity;
import com.zalrotia.workflow.client.actions.Copy;
import com.zalrotia.workflow.client.actions.Cut;
import com.zalrotia.workflow.client.actions.Delete;
import com.zalrotia.workflow.client.actions.EditProperties;
import com.zalrotia.workflow.client.actions.Paste;

import java.awt.event.ActionEvent;

/**
 * The editor of a workflow process: draws its activities and transitions. The elements toolbar
 * sets the drawing mode: Select, or the kind of cell a click in the graph inserts.
 */
public class ProcessEditor extends AbstractEditor {

	/**
	 * Each entry gets an action of that name in build, which menu and toolbar entries of the same
	 * name run.
	 */
	public static final String[] MODES = { "Select", "Start", "End", "Generic", "Route", "Subflow", "Transition" };

	public ProcessEditor(Object wp) {
		build(new ProcessGraph(this, wp));
	}

	/**
	 * Leaves graph unset so a subclass can call build with a graph of its own.
	 */
	protected ProcessEditor() {
	}

	protected void build(AbstractGraph g) {
		graph = g;
		addAction(new Cut(this));
		addAction(new Copy(this));
		addAction(new Paste(this));
		addAction(new Delete(this));
		addAction(new AddPoint(this));
		addAction(new ActivitySetNew(this));
		addAction(new ActivitySetDelete(this));
		addAction(new ActivitiesOverview(this));
		addAction(new ActivitySetsOverview(this));
		addAction(new CheckValidity(this));
		addAction(new EditProperties(this));
		addAction(new ActionBase(this, "ProcessProperties") {
			public void actionPerformed(ActionEvent e) {
				WorkflowManager.showPropertyDialog(getWindow(), graph.getPropertyObject(), graph);
			}
		});
		// One anonymous action per mode; each reads its own NAME value when fired, so the same
		// body switches to whichever mode it was made for.
		for (int i = 0; i < MODES.length; i++)
			addAction(new ActionBase(this, MODES[i]) {
				public void actionPerformed(ActionEvent e) {
					editor.setMode((String) getValue(NAME));
				}
			});
		// init and createWorkflowGraph run after every action is registered and with graph already
		// set.
		init(g);
		g.getWorkflowManager().createWorkflowGraph();
		listen();
	}

	protected String menubarToLoad() {
		return "processMenubar";
	}

	public String toolbarToLoad() {
		return "processToolbars";
	}
}
