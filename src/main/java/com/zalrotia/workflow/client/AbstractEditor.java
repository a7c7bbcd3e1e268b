package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.misc.PackageTreePanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;

/**
 * An editor of a graph: its actions, the menu bar and toolbars built from the language bundle
 * (toolbarToLoad names the key listing its toolbars, the first being the main toolbar, the
 * second the elements toolbar), the content tabs (graph, text, XPDL) and a status bar.
 */
public abstract class AbstractEditor extends JPanel implements GraphSelectionListener {

	protected AbstractGraph graph;
	protected Map actions = new HashMap();
	protected Map menuItems = new HashMap();
	protected Map toolbarComponents = new HashMap();
	protected Map specialButtons = new HashMap();
	protected Map specialItems = new HashMap();
	protected BarFactory barFactory = new BarFactory(this);
	protected JMenuBar menubar;
	protected JToolBar mainToolBar;
	protected JToolBar elementsToolBar;
	protected JTabbedPane tabbedPane = new JTabbedPane();
	protected JTabbedPane contentTabbedPane = new JTabbedPane();
	protected JTextArea textView = new JTextArea();
	protected XPDLPreview xpdlPreview;
	protected StatusBar statusBar;
	/** The drawing mode of the graph's mouse: Select, or the kind of cell a click inserts. */
	protected String mode = "Select";

	/** Puts the action under its name. */
	protected void addAction(Action a) {
		actions.put(a.getValue(Action.NAME), a);
	}

	public Action getAction(String name) {
		return (Action) actions.get(name);
	}

	/** Builds the parts around a graph whose actions are in place. */
	protected void init(AbstractGraph g) {
		graph = g;
		graph.addGraphSelectionListener(this);
		menubar = barFactory.createMenubar(menubarToLoad());
		String[] tbs = Utils.tokenize(ResourceManager.getResourceString(toolbarToLoad()), " ");
		for (int i = 0; i < tbs.length && !tbs[i].equals("-"); i++) {
			JToolBar tb = barFactory.createToolbar(tbs[i]);
			if (i == 0)
				mainToolBar = tb;
			else if (i == 1)
				elementsToolBar = tb;
			String l = ResourceManager.getLanguageDependentString(tbs[i] + "Label");
			tabbedPane.addTab(l, tb);
		}
		statusBar = new StatusBar(this);
		xpdlPreview = new XPDLPreview(this);
		textView.setEditable(false);
		contentTabbedPane.addTab(ResourceManager.getLanguageDependentString("GraphViewKey"), new JScrollPane(graph));
		contentTabbedPane.addTab(ResourceManager.getLanguageDependentString("TextViewKey"), new JScrollPane(textView));
		contentTabbedPane.addTab(ResourceManager.getLanguageDependentString("XPDLViewKey"), xpdlPreview);
		contentTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (contentTabbedPane.getSelectedIndex() > 0) {
					graph.getWorkflowManager().updateXPDL();
					textView.setText(graph.getWorkflowManager().toText());
					xpdlPreview.refresh();
				}
			}
		});
		setLayout(new BorderLayout());
		add(contentTabbedPane, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		statusBar.updateMessage();
	}

	/** Lets the package tree follow the graph's changes and selection. */
	protected void listen() {
		WfD w = WfD.getInstance();
		PackageTreePanel t = w != null ? w.getPackageTreePanel() : null;
		if (t != null) {
			graph.getModel().addGraphModelListener(t);
			graph.addGraphSelectionListener(t);
		}
	}

	protected abstract String menubarToLoad();

	public abstract String toolbarToLoad();

	public AbstractGraph getGraph() {
		return graph;
	}

	public BarFactory getBarFactory() {
		return barFactory;
	}

	public JMenuBar getMenubar() {
		return menubar;
	}

	public JToolBar getMainToolBar() {
		return mainToolBar;
	}

	public JToolBar getElementsToolBar() {
		return elementsToolBar;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public JTabbedPane getContentTabbedPane() {
		return contentTabbedPane;
	}

	public Map getMenuItems() {
		return menuItems;
	}

	public Map getToolbarComponents() {
		return toolbarComponents;
	}

	public Map getSpecialButtons() {
		return specialButtons;
	}

	public Map getSpecialItems() {
		return specialItems;
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	public XPDLPreview getXPDLPreview() {
		return xpdlPreview;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
		statusBar.updateMessage();
	}

	/** The designer's main window, where all editors are shown. */
	public Window getWindow() {
		WfD wfd = WfD.getInstance();
		if (wfd != null && wfd.getMainFrame() != null)
			return wfd.getMainFrame();
		return SwingUtilities.getWindowAncestor(this);
	}

	public Window getParWindow() {
		return getWindow();
	}

	public String getTitle() {
		return WfD.getAppTitle() + " - " + graph.toString();
	}

	public void setTitle(Window w, String title) {
		if (w instanceof Frame)
			((Frame) w).setTitle(title);
		else if (w instanceof Dialog)
			((Dialog) w).setTitle(title);
	}

	/** Shows the selection in the status bar; called with null after the selection is set. */
	public void valueChanged(GraphSelectionEvent e) {
		statusBar.updateMessage();
	}

	public String toString() {
		return graph.toString();
	}
}
