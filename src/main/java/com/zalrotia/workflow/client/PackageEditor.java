/*
 * Edits a package as a graph with one cell per workflow process, and registers the package-wide
 * actions under their names so that menus and toolbars built from the language bundle can find
 * them. The constructor first registers every action and adds one alias. It then initialises the
 * graph, lets the workflow manager build the cells, records the graph by package id and starts
 * listening.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.actions.ActionBase;
import com.zalrotia.workflow.client.actions.ChangeLanguage;
import com.zalrotia.workflow.client.actions.CheckValidity;
import com.zalrotia.workflow.client.actions.Config;
import com.zalrotia.workflow.client.actions.Delete;
import com.zalrotia.workflow.client.actions.EditProperties;
import com.zalrotia.workflow.client.actions.HelpManual;
import com.zalrotia.workflow.client.actions.HelpTutorial;
import com.zalrotia.workflow.client.ldap.ImportExternalParticipants;
import com.zalrotia.workflow.client.misc.PackageTreePanel;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The editor of a package: a cell for each of its processes, and the package-wide actions
 * (new process, validity, language, configuration, help).
 */
public class PackageEditor extends AbstractEditor {

	private Map pkgIdToGraph = new HashMap();

	public PackageEditor(XMLComplexElement pkg) {
		graph = new PackageGraph(this, pkg);
		addAction(new ActionBase(this, "WorkflowProcessNew") {
			public void actionPerformed(ActionEvent e) {
				Object[] cs = org.jgraph.graph.DefaultGraphModel.getRoots(graph.getModel());
				// New processes fill a grid four cells wide, 160 by 100 pixels apart, counted by
				// the model's root cells: with 5 roots the next one goes to column 1, row 1, at
				// (200, 140).
				graph.getWorkflowManager().insertProcess(new Point(40 + (cs.length % 4) * 160, 40 + (cs.length / 4) * 100));
			}
		});
		addAction(new CheckValidity(this));
		addAction(new ChangeLanguage(this));
		addAction(new Config(this));
		addAction(new HelpManual(this));
		addAction(new HelpTutorial(this));
		addAction(new ImportExternalParticipants(this));
		addAction(new EditProperties(this));
		addAction(new Delete(this));
		addAction(new ActionBase(this, "PackageProperties") {
			public void actionPerformed(ActionEvent e) {
				WorkflowManager.showPropertyDialog(getWindow(), graph.getPropertyObject(), graph);
			}
		});
		// Must follow the Delete registration: the process delete entry then runs that same Delete
		// action object.
		actions.put("WorkflowProcessDelete", getAction("Delete"));
		init(graph);
		graph.getWorkflowManager().createWorkflowGraph();
		// Keyed by the id the package has now; enterPackageID later changes the Id without
		// touching this map.
		pkgIdToGraph.put(pkg.get("Id").toString(), graph);
		listen();
	}

	protected String menubarToLoad() {
		return "packageMenubar";
	}

	public String toolbarToLoad() {
		return "packageToolbars";
	}

	public PackageTreePanel getPackageTreePanel() {
		return WfD.getInstance().getPackageTreePanel();
	}

	/** The package graphs by package id (the edited package's). */
	public Map getPkgIdToGraphMap() {
		return pkgIdToGraph;
	}

	public boolean isInitialized() {
		return !((XMLComplexElement) graph.getPropertyObject()).get("Id").isEmpty();
	}

	/** Asks for the id of a package that has none. */
	public void enterPackageID() {
		String id = JOptionPane.showInputDialog(getWindow(), ResourceManager.getLanguageDependentString("EnterPackageIdKey"));
		// Cancel gives null and blank input is ignored; otherwise the trimmed text becomes the Id,
		// so " P1 " is stored as "P1".
		if (id != null && id.trim().length() > 0)
			((XMLComplexElement) graph.getPropertyObject()).set("Id", id.trim());
	}
}
