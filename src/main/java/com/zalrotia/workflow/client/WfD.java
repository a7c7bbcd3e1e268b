/*
 * Runs the designer as an applet. init copies applet parameters, fetches the stored XPDL from the
 * web program and parses it twice: once with the XPDL library for the process, once into the
 * designer's package. It then loads the form plug-in by reflection with that package and builds
 * two tabs: the graphical designer, and an act-config view that lists the config's process and
 * activities beside the panel of the selected one. Save flushes the shown panel and writes the
 * XPDL, then the act-config, to files or a dialog.
 */
package com.zalrotia.workflow.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jgraph.graph.DefaultGraphModel;

import com.zalrotia.wfdefinition.config.WfDSystemConfigReader;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.misc.PackageTreeNode;
import com.zalrotia.workflow.client.misc.PackageTreePanel;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.elements.Package;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.relevant.Activities;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.Process;

/**
 * The designer applet. Parameters: transferurl (the web program's root URL, ending in "/"),
 * handle (Create..., Show... or Templet...), xpdlid (the stored definition), initFormId,
 * flowtype, processid (default: the first process of the package), formplugin (the plug-in's
 * class, default com.zalrotia.workflow.plugin.wfdform32), savefile and savexpdl (where the host
 * writes the saved act-config and the package's XPDL).
 * It reads the package's XPDL from the web program, makes the form plug-in for it and shows the
 * plug-in's panels for the process and each activity.
 */
public class WfD extends JApplet {

	public static final int MODEL_DEFINE_PACKAGE = 0;
	public static final int MODEL_DEFINE_PROCESS = 1;

	/**
	 * Set by each constructor call, so the last applet built wins; null before any is built.
	 */
	private static WfD instance;
	private static WfDSystemConfigReader systemConfigReader;
	/**
	 * Set in init from the plug-in's form field list; stays false when the plug-in can't be made.
	 */
	private static boolean hasForm = false;

	private JFrame mainFrame;
	private XMLInterface xmlInterface = new XMLInterface();
	private JTabbedPane tabbedPaneDefine = new JTabbedPane();
	/** the designer beside the plug-in's act-config: the package tree's listeners see only editors in tabbedPaneDefine */
	private JTabbedPane views = new JTabbedPane();
	/**
	 * Holds those of transferurl, handle, xpdlid and initFormId that the page supplies; the
	 * plug-in gets this map and readProcessConfig builds its request from it.
	 */
	private Map iniParams = new HashMap();
	/**
	 * The XPDL library's view of the chosen process; null when nothing was read or the package has
	 * no processes.
	 */
	private net.privatra.workflow.xpdl.elements.WorkflowProcess xpdlProcess;
	private wfdformInterface plugin;
	/**
	 * The act-config panel in editArea; its setElements writes its edits back, and runs before
	 * another panel replaces it, on Apply and on Save.
	 */
	private XMLPanel shownPanel;
	private JPanel editArea = new JPanel(new BorderLayout());
	/**
	 * An empty package until init opens the fetched XPDL; the plug-in and the package editor
	 * receive whichever is current when they are made.
	 */
	private Package pkg = new Package();
	private PackageEditor packageEditor;
	private PackageTreePanel packageTreePanel;
	private int model = MODEL_DEFINE_PACKAGE;
	private JPanel toolbarArea = new JPanel(new BorderLayout());

	public WfD() {
		instance = this;
	}

	public static WfD getInstance() {
		return instance;
	}

	public static String getAppTitle() {
		String t = ResourceManager.getLanguageDependentString("Title");
		return t != null ? t : "WfD";
	}

	/** The system config (config/WfDSystemConfig.xml on the class path). */
	public static synchronized WfDSystemConfigReader getSystemConfigReader() {
		// Made on first use; synchronized so concurrent first calls share one reader.
		if (systemConfigReader == null)
			systemConfigReader = new WfDSystemConfigReader();
		return systemConfigReader;
	}

	/** Whether the package has a form plug-in with a form. */
	public static boolean hasForm() {
		return hasForm;
	}

	public void setMainFrame(JFrame f) {
		mainFrame = f;
	}

	public JFrame getMainFrame() {
		// Looked up among the applet's ancestors until found; while there is no JFrame ancestor it
		// stays null and the next call looks again.
		if (mainFrame == null)
			mainFrame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
		return mainFrame;
	}

	public XMLInterface getXMLInterface() {
		return xmlInterface;
	}

	public JTabbedPane getTabbedPaneDefine() {
		return tabbedPaneDefine;
	}

	public String getFlowType() {
		return param("flowtype");
	}

	public String getFormId() {
		return param("initFormId");
	}

	public String getProcessId() {
		String id = param("processid");
		// An empty processid parameter falls back to the process chosen in init; with neither, the
		// result is empty.
		if (id.length() == 0 && xpdlProcess != null)
			id = xpdlProcess.getId();
		return id;
	}

	private String param(String name) {
		String v = getParameter(name);
		return v == null ? "" : v;
	}

	public void showWoringMsg(String msg) {
		JOptionPane.showMessageDialog(getMainFrame(), msg, getAppTitle(), JOptionPane.WARNING_MESSAGE);
	}

	public void message(String msg, int type) {
		JOptionPane.showMessageDialog(getMainFrame(), msg, getAppTitle(), type);
	}

	public void init() {
		// Order matters: the package must be replaced before the plug-in is constructed with it,
		// and buildUI needs both.
		String[] keys = { "transferurl", "handle", "xpdlid", "initFormId" };
		for (int i = 0; i < keys.length; i++) {
			if (getParameter(keys[i]) != null)
				iniParams.put(keys[i], getParameter(keys[i]));
		}
		String xpdl = readProcessConfig("xpdl");
		if (xpdl != null) {
			net.privatra.workflow.xpdl.elements.Package xp = new net.privatra.workflow.xpdl.XMLInterface().parseDocument(xpdl, false);
			Package opened = xmlInterface.openPackage(xpdl, false);
			// Both parsers must succeed; otherwise pkg stays empty, xpdlProcess stays null, and
			// the UI is still built.
			if (xp != null && opened != null) {
				pkg = opened;
				String pid = param("processid");
				try {
					// A processid parameter picks that process; without one, the first of
					// WorkflowProcesses is taken, and an empty list ends in xpdlProcess null.
					xpdlProcess = pid.length() > 0 ? xp.getWorkflowProcess(pid)
							: (net.privatra.workflow.xpdl.elements.WorkflowProcess) ((net.privatra.workflow.xpdl.XMLCollection) xp.get("WorkflowProcesses")).get(0);
				} catch (IndexOutOfBoundsException e) {
					xpdlProcess = null;
				}
			}
		}
		String cls = param("formplugin").length() > 0 ? param("formplugin") : "com.zalrotia.workflow.plugin.wfdform32";
		try {
			// The plug-in class needs a public constructor taking the parameter map, the
			// XMLInterface and the package; any failure here, including a class of the wrong type,
			// is logged and leaves plugin null.
			plugin = (wfdformInterface) Class.forName(cls).getConstructor(new Class[] { Map.class, XMLInterface.class, Package.class })
					.newInstance(new Object[] { iniParams, xmlInterface, pkg });
			plugin.iniFormAdapter();
			hasForm = plugin.getFormFieldList() != null;
			FormUtil.setFormFieldList(plugin.getFormFieldList());
			FormUtil.setFieldTypeList(plugin.getFieldTypeList());
		} catch (Exception e) {
			Utils.getDebug().logError("the form plug-in " + cls + " can't be made: " + e);
			plugin = null;
		}
		buildUI();
	}

	/** The stored definition's XPDL or act-config, read as the plug-in reads it; null on failure. */
	private String readProcessConfig(String type) {
		if (iniParams.get("transferurl") == null || iniParams.get("xpdlid") == null)
			return null;
		try {
			String handle = ResourceManager.getResourceName("processconfighandle");
			// With transferurl T and processconfighandle H, the request is T + H +
			// "?handle=..&id=..&type=xpdl", joined with "&" instead when H already holds "?" past
			// its first character. A missing H throws on indexOf and ends in the catch below.
			URL url = new URL(iniParams.get("transferurl") + handle + (handle.indexOf("?") > 0 ? "&" : "?")
					+ "handle=" + iniParams.get("handle") + "&id=" + iniParams.get("xpdlid") + "&type=" + type);
			InputStream in = url.openStream();
			try {
				ObjectInputStream ois = new ObjectInputStream(in) {
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Only java.lang.String descriptors resolve; any other class in the stream
						// throws InvalidClassException, which the catch below turns into null.
						if (!String.class.getName().equals(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
						return super.resolveClass(desc);
					}
				};
				String s = (String) ois.readObject();
				ois.close();
				return s;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Utils.getDebug().logError("reading the " + type + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Gives the plug-in's config a process for the XPDL process and an activity for each XPDL
	 * activity it has none for.
	 */
	private Process prepareConfig() {
		// No plug-in or no package config gives null, which makes buildUI show only a notice in
		// place of the act-config view.
		PackageConfig pc = plugin != null ? plugin.getPackageConfig() : null;
		if (pc == null)
			return null;
		Process p = pc.getProcesses().getFirstProcess();
		// Ensures the config has a process to show, adding a newly generated one when it has none.
		if (p == null) {
			p = (Process) pc.getProcesses().generateNewElement();
			pc.getProcesses().add(p);
		}
		if (xpdlProcess != null) {
			p.setId(xpdlProcess.getId());
			Activities acts = (Activities) p.get("Activities");
			net.privatra.workflow.xpdl.elements.Activity[] xas =
					((net.privatra.workflow.xpdl.elements.Activities) xpdlProcess.get("Activities")).getActivities();
			for (int i = 0; i < xas.length; i++) {
				// Activities already present by id are kept as they are, and none are removed:
				// with XPDL activities A1 and A2 and a config holding A1, only A2 is added, with
				// its XPDL Name.
				if (acts.getActivity(xas[i].getId()) != null)
					continue;
				XMLComplexElement a = (XMLComplexElement) acts.generateNewElement();
				a.set("Id", xas[i].getId());
				a.set("name", xas[i].get("Name").toString());
				acts.add(a);
			}
		}
		return p;
	}

	private void buildUI() {
		final Process p = prepareConfig();
		getContentPane().setLayout(new BorderLayout());
		buildDesigner();
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Save order: flush the shown panel, let the workflow manager update the XPDL from the
		// graph, write it, then write the act-config; an XPDL failure is shown and the act-config
		// is still saved.
		JButton save = new JButton(label("SaveKey", "Save"));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (shownPanel != null)
					shownPanel.setElements();
				packageEditor.getGraph().getWorkflowManager().updateXPDL();
				try {
					save(xmlInterface.toXPDL(pkg), "savexpdl");
				} catch (IOException ex) {
					showWoringMsg(ex.getMessage());
				}
				if (p != null)
					save(plugin.saveXml(), "savefile");
			}
		});
		buttons.add(save);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Without a config there is no list and no Apply button, only the notice tab; Save still
		// writes the XPDL.
		if (p == null) {
			views.addTab(getAppTitle(), new JScrollPane(new JTextArea("No act-config: the form plug-in or its config could not be read (see the log; parameters transferurl, handle, xpdlid).")));
			return;
		}
		final DefaultListModel lm = new DefaultListModel();
		// The process is entry 0 and the activities follow in config order, so index 1 is the
		// first activity.
		lm.addElement(p);
		Activities acts = (Activities) p.get("Activities");
		for (int i = 0; i < acts.size(); i++)
			lm.addElement(acts.get(i));
		final JList list = new JList(lm);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate selection events and a cleared selection, so each pick
				// shows its panel once.
				if (e.getValueIsAdjusting() || list.getSelectedValue() == null)
					return;
				show((com.zalrotia.workflow.client.xml.XMLElement) list.getSelectedValue());
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), editArea);
		split.setDividerLocation(160);
		views.addTab(getAppTitle(), split);
		JButton apply = new JButton(label("SetKey", "Apply"));
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (shownPanel != null)
					shownPanel.setElements();
			}
		});
		buttons.add(apply, 0);
		// Must follow the listener registration: selecting fires it and shows the first activity's
		// panel, or the process's when there are no activities.
		list.setSelectedIndex(lm.size() > 1 ? 1 : 0);
	}

	/**
	 * The graphical designer: the package tree beside the editors' tabs (the package editor
	 * first), the current editor's toolbars above them and the package editor's menu bar.
	 */
	private void buildDesigner() {
		// The tree panel exists before the package editor is made.
		packageTreePanel = new PackageTreePanel(this);
		packageEditor = new PackageEditor(pkg);
		addComponentToTabbedPane(packageEditor);
		packageTreePanel.parsePakcageToTree(pkg);
		fillTree(packageTreePanel.getSpecifyTreeNode(packageEditor.getGraph()), packageEditor.getGraph());
		packageTreePanel.updateTreeUI();
		setJMenuBar(packageEditor.getMenubar());
		setMainToolBar(packageEditor.getMainToolBar());
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, packageTreePanel, tabbedPaneDefine);
		split.setDividerLocation(200);
		getContentPane().add(toolbarArea, BorderLayout.NORTH);
		views.addTab(label("GraphViewKey", "Graph"), split);
		getContentPane().add(views, BorderLayout.CENTER);
	}

	/** Nodes for the graph's processes, activity sets and activities, and theirs in turn. */
	private void fillTree(PackageTreeNode node, AbstractGraph g) {
		// Process and BlockActivity cells open their implementation editor's graph, which gets its
		// own node filled by recursion; other Activity cells become leaves, and every other cell
		// is skipped. A process P holding block B with activity X yields P, B, X nested in that
		// order.
		Object[] cs = DefaultGraphModel.getRoots(g.getModel());
		for (int i = 0; i < cs.length; i++) {
			AbstractGraph sub = cs[i] instanceof com.zalrotia.workflow.client.graph.Process ? ((com.zalrotia.workflow.client.graph.Process) cs[i]).getImplementationEditor().getGraph()
					: cs[i] instanceof BlockActivity ? ((BlockActivity) cs[i]).getImplementationEditor().getGraph() : null;
			if (sub != null) {
				PackageTreeNode n = new PackageTreeNode(sub);
				node.add(n);
				fillTree(n, sub);
			} else if (cs[i] instanceof com.zalrotia.workflow.client.graph.Activity)
				node.add(new PackageTreeNode(cs[i]));
		}
	}

	public PackageEditor getPackageEditor() {
		return packageEditor;
	}

	public PackageTreePanel getPackageTreePanel() {
		return packageTreePanel;
	}

	public int getCurrentModelSelectIndex() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	/** Shows the component's tab (adding it first if it has none) and an editor's toolbars. */
	public void addComponentToTabbedPane(JComponent c) {
		// An existing tab is only reselected, so a component appears once; a new tab takes the
		// component's toString as its title.
		if (tabbedPaneDefine.indexOfComponent(c) < 0)
			tabbedPaneDefine.addTab(c.toString(), c);
		tabbedPaneDefine.setSelectedComponent(c);
		if (c instanceof AbstractEditor)
			setMainToolBar(((AbstractEditor) c).getMainToolBar());
	}

	public void removeComponentFromTabbedPane(JComponent c) {
		tabbedPaneDefine.remove(c);
		// After removal the toolbars follow the newly selected tab when it is an editor; otherwise
		// the shown ones stay.
		if (tabbedPaneDefine.getSelectedComponent() instanceof AbstractEditor)
			setMainToolBar(((AbstractEditor) tabbedPaneDefine.getSelectedComponent()).getMainToolBar());
	}

	/** Shows the toolbars of the editor the toolbar belongs to above the tabs. */
	public void setMainToolBar(JToolBar tb) {
		// The toolbar's parent is the container holding the editor's toolbars, and it is moved
		// whole into toolbarArea. Nothing changes when the toolbar has no parent or its container
		// is already shown there.
		if (tb == null || tb.getParent() == null || tb.getParent().getParent() == toolbarArea)
			return;
		toolbarArea.removeAll();
		toolbarArea.add(tb.getParent(), BorderLayout.CENTER);
		toolbarArea.revalidate();
		toolbarArea.repaint();
	}

	public void setGraphToolBar(JToolBar tb) {
		setMainToolBar(tb);
	}

	private void show(com.zalrotia.workflow.client.xml.XMLElement el) {
		if (shownPanel != null)
			shownPanel.setElements();
		shownPanel = el.getPanel();
		editArea.removeAll();
		editArea.add(shownPanel, BorderLayout.CENTER);
		editArea.revalidate();
		editArea.repaint();
	}

	/** Writes the text to the file the parameter names, or shows it. */
	private void save(String xml, String fileParam) {
		String file = param(fileParam);
		// A named file is written and its path reported; without one, the text is shown in a
		// scrollable dialog.
		if (file.length() > 0) {
			try {
				write(file, xml);
				message(file, JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException e) {
				showWoringMsg(e.getMessage());
			}
			return;
		}
		JTextArea ta = new JTextArea(xml, 20, 80);
		JOptionPane.showMessageDialog(getMainFrame(), new JScrollPane(ta), getAppTitle(), JOptionPane.PLAIN_MESSAGE);
	}

	private static void write(String file, String text) throws IOException {
		// Encodes as UTF-8 whatever the platform default, replaces any existing file, and closes
		// the writer even when writing fails.
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			w.write(text);
		} finally {
			w.close();
		}
	}

	private static String label(String key, String dflt) {
		String s = ResourceManager.getLanguageDependentString(key);
		return s != null ? s : dflt;
	}
}
