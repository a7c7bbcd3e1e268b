/*
 * Builds a modal dialog that lists the locales for which property files were found, and applies
 * the chosen one. When the user confirms, the choice is stored through ResourceManager.setChoosen.
 * The package editor, its package-only parts, and every process and block activity editor
 * reachable from the package graphs then re-read their strings from ResourceManager. The locale
 * must be stored before any refresh step runs, because each step reads its new strings through
 * ResourceManager. Each editor is refreshed by changeLanguage, which looks up labels, mnemonics,
 * accelerators and tooltips by the component's action command or map key.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.BarFactory;
import com.zalrotia.workflow.client.PackageEditor;
import com.zalrotia.workflow.client.PackageGraph;
import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.ProcessGraph;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.WfDGraphModel;
import com.zalrotia.workflow.client.config.ConfigDialog;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.ldap.ImportExternalParticipants;
import com.zalrotia.workflow.client.misc.PFLocale;
import com.zalrotia.workflow.client.xml.elements.Participant;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;

/**
 * Shows a dialog for choosing the language and applies the chosen
 * language to the package editor and all the process and block editors.
 *
 */
public class ChangeLanguage extends ActionBase {

	/**
	 * Only a PackageEditor is accepted, so the casts of editor to PackageEditor in the Set handler
	 * and in changeLanguageForAllEditors hold for objects built here.
	 */
	public ChangeLanguage(PackageEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent e) {
		makeChangeLangDialog();
	}

	public void makeChangeLangDialog() {
		// The editor's window must be a JFrame, or this cast throws ClassCastException before any
		// dialog is built.
		final JFrame frame = (JFrame) editor.getWindow();
		final String title = ResourceManager.getLanguageDependentString("DialogChangeLanguage");
		// The dialog is modal, so show() at the end blocks until one of the handlers disposes the
		// dialog.
		final JDialog changeLangDlg = new JDialog(frame, title, true);
		changeLangDlg.setSize(new Dimension(430, 280));
		changeLangDlg.setLocationRelativeTo(frame);

		final JButton cancelButton = new JButton(ResourceManager.getLanguageDependentString("CancelKey"));
		final JButton setButton = new JButton(ResourceManager.getLanguageDependentString("SetKey"));
		// Pressing Enter in the dialog triggers the Set button.
		changeLangDlg.getRootPane().setDefaultButton(setButton);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(cancelButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(setButton);

		List pfLocales = Utils.findPropertyFiles();
		// With no property files found, only a message goes to standard error and the dialog is
		// never shown.
		if (pfLocales.size() == 0) {
			System.err.println("Can't find the property files - you have probably "
					+ "started JaWE from wrong location");
			return;
		}

		// The list holds the PFLocale objects returned by findPropertyFiles, which is why the Set
		// handler can cast the selection back to PFLocale.
		final JList list = new JList(pfLocales.toArray());
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(350, 150));
		scroll.setMinimumSize(new Dimension(350, 150));
		scroll.setAlignmentX(JComponent.LEFT_ALIGNMENT);

		JLabel lab = new JLabel(ResourceManager.getLanguageDependentString("AvailableLocales"));
		lab.setLabelFor(list);

		JPanel listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
		listPane.add(lab);
		listPane.add(Box.createRigidArea(new Dimension(0, 5)));
		listPane.add(scroll);
		listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		Container contentPane = changeLangDlg.getContentPane();
		contentPane.add(listPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		changeLangDlg.setResizable(true);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeLangDlg.dispose();
			}
		});

		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object temp = list.getSelectedValue();
				// With nothing selected, a warning is shown and the dialog stays open so the user
				// can pick again.
				if (temp != null) {
					PFLocale pfloc = (PFLocale) temp;
					try {
						// This must come first: every later step fetches its strings through
						// ResourceManager, which now answers in the new locale.
						ResourceManager.setChoosen(pfloc.getLocale());
						// Any failure while resetting the window title is ignored, so the
						// remaining refresh steps still run.
						try { editor.setTitle(editor.getWindow(), editor.getTitle()); } catch (Exception mre) {}
						editor.getStatusBar().updateMessage();
						ConfigDialog.getInstance().refreshLanguageDependentStrings();
						// The main editor is refreshed first, then its package-only parts, then
						// the nested process and block editors.
						changeLanguage(editor);
						changePackageSpecific((PackageEditor) editor);
						changeLanguageForAllEditors();
						// LabelName values of all the packages have to be refreshed
						Iterator pkgs = WfD.getInstance().getXMLInterface().getAllPackages().iterator();
						while (pkgs.hasNext()) {
							((com.zalrotia.workflow.client.xml.elements.Package) pkgs.next()).refreshLabelName();
						}
					} catch (MissingResourceException mre) {
						// The message names the missing file as the resource base name with the
						// locale string appended directly, then ".properties".
						String message = ResourceManager.getLanguageDependentString("NotFoundKey");
						message += ": " + "com.zalrotia.workflow.client.resources.JaWE";
						message += pfloc.getLocaleString();
						message += ".properties";
						JOptionPane.showMessageDialog(editor.getWindow(), message,
								WfD.getAppTitle(), JOptionPane.ERROR_MESSAGE);
					}
					// The dialog is closed both after a full refresh and after the
					// missing-resource error has been reported.
					changeLangDlg.dispose();
				} else { // show warning because none item is selected
					JOptionPane.showMessageDialog(editor.getWindow(), ResourceManager.getLanguageDependentString("WarningEmptySelectionToEditOrDelete"), WfD.getAppTitle(), JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click goes through the Set button's handler, so it follows the same
				// path, including the empty-selection warning.
				if (e.getClickCount() == 2) {
					setButton.doClick();
				}
			}
		});

		// Handle ESC key
		changeLangDlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "Cancel");
		// Escape is bound to this action, which disposes the dialog exactly as the Cancel button
		// does.
		changeLangDlg.getRootPane().getActionMap().put("Cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				changeLangDlg.dispose();
			}
		});

		Utils.center(changeLangDlg, 100, 100);
		changeLangDlg.show();
	}

	/**
	 * Gathers the activities of every package graph into one set, so a process reached from two
	 * graphs is handled once. Every collected object is cast to a graph Process. Each process with
	 * an implementation editor has that editor refreshed and adds its block activities
	 * (getBlockActivities(true)) to a second set. The block activity editors are refreshed last,
	 * and a HashSet again keeps each one to a single refresh.
	 */
	private void changeLanguageForAllEditors() {
		Iterator pkgGraphs = ((PackageEditor) editor).getPkgIdToGraphMap().values().iterator();
		Set wObjects = new HashSet();
		while (pkgGraphs.hasNext()) {
			PackageGraph peg = (PackageGraph) pkgGraphs.next();
			Set ws = WfDGraphModel.getAllActivitiesInModel(peg.getModel());
			// A graph whose model yields null for its activities is skipped.
			if (ws != null) {
				wObjects.addAll(ws);
			}
		}
		Iterator wObjs = wObjects.iterator();
		Set baObjects = new HashSet();
		while (wObjs.hasNext()) {
			com.zalrotia.workflow.client.graph.Process pr = (com.zalrotia.workflow.client.graph.Process) wObjs.next();
			ProcessEditor pe = pr.getImplementationEditor();
			if (pe != null) {
				baObjects.addAll(((ProcessGraph) pe.getGraph()).getWorkflowManager().getBlockActivities(true));
				changeLanguage(pe);
			}
		}
		Iterator baObjs = baObjects.iterator();
		while (baObjs.hasNext()) {
			BlockActivity ba = (BlockActivity) baObjs.next();
			AbstractEditor bae = ba.getImplementationEditor();
			if (bae != null) {
				changeLanguage(bae);
			}
		}
	}

	/**
	 * Resource keys are formed from the item's action command plus a suffix; for example, the
	 * action command "Save" reads "SaveLabel", "SaveMnemonic" and "SaveAccel".
	 */
	private void changeMenuItems(AbstractEditor ed) {
		Iterator iter = ed.getMenuItems().values().iterator();
		while (iter.hasNext()) {
			JMenuItem jmi = (JMenuItem) iter.next();
			jmi.setLocale(ResourceManager.getChoosenLocale());
			jmi.setText(ResourceManager.getLanguageDependentString(jmi.getActionCommand() + "Label"));
			BarFactory.setMnemonic(jmi, ResourceManager.getLanguageDependentString(jmi.getActionCommand() + "Mnemonic"));
			BarFactory.setAccelerator(jmi, ResourceManager.getLanguageDependentString(jmi.getActionCommand() + "Accel"));
		}
	}

	/**
	 * Every top-level element of the menu bar is cast to JMenu, and only its text and mnemonic are
	 * reset; menus get no accelerator.
	 */
	private void changeMenuBar(AbstractEditor ed) {
		MenuElement me[] = ed.getMenubar().getSubElements();
		for (int i = 0; i < me.length; i++) {
			JMenu jm = (JMenu) me[i].getComponent();
			jm.setLocale(ResourceManager.getChoosenLocale());
			jm.setText(ResourceManager.getLanguageDependentString(jm.getActionCommand() + "Label"));
			BarFactory.setMnemonic(jm, ResourceManager.getLanguageDependentString(jm.getActionCommand() + "Mnemonic"));
		}
	}

	/**
	 * Toolbar components only get a new tooltip, read from the action command plus "Tooltip".
	 */
	private void changeToolbarComponents(AbstractEditor ed) {
		AbstractButton ab = null;
		Iterator iter = ed.getToolbarComponents().values().iterator();
		while (iter.hasNext()) {
			ab = (AbstractButton) iter.next();
			ab.setLocale(ResourceManager.getChoosenLocale());
			ab.setToolTipText(ResourceManager.getLanguageDependentString(ab.getActionCommand() + "Tooltip"));
		}
	}

	/**
	 * Tab index i is tied to the position of token i in the editor's toolbar resource string, and
	 * the loop stops at the first "-" token. For example, the tokens "a b - c" retitle tab 0 with
	 * "aLabel" and tab 1 with "bLabel", and stop at index 2. Any failure on a single tab is
	 * ignored, so the later tabs are still handled.
	 */
	private void changeTabbedPaneItems(AbstractEditor ed) {
		ed.getTabbedPane().setLocale(ResourceManager.getChoosenLocale());
		// just to be tolerant to errors in external property file
		String[] toolBars = Utils.tokenize(ResourceManager.getResourceString(ed.toolbarToLoad()), " ");
		for (int i = 0; i < toolBars.length; i++) {
			if (toolBars[i].equals("-")) {
				break;
			}

			try {
				String nm = ResourceManager.getLanguageDependentString(toolBars[i] + "Label");
				ed.getTabbedPane().setTitleAt(i, nm);
				ed.getTabbedPane().setToolTipTextAt(i, nm);
			} catch (Exception e) { }
		}
	}

	private void changeSpecialButtons(AbstractEditor ed) {
		// The map keys of the special buttons serve directly as resource key prefixes, and only
		// the tooltip changes.
		Object keys[] = ed.getSpecialButtons().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			JComponent c = (JComponent) ed.getSpecialButtons().get(keys[i]);
			c.setLocale(ResourceManager.getChoosenLocale());
			c.setToolTipText(ResourceManager.getLanguageDependentString((String) keys[i] + "Tooltip"));
		}
	}

	/**
	 * Special menu items get a new accelerator and mnemonic from their map key, but their text is
	 * left as it is.
	 */
	private void changeSpecialItems(AbstractEditor ed) {
		Object keys[] = ed.getSpecialItems().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			JMenuItem mi = (JMenuItem) ed.getSpecialItems().get(keys[i]);
			mi.setLocale(ResourceManager.getChoosenLocale());
			BarFactory.setAccelerator(mi, ResourceManager.getLanguageDependentString((String) keys[i] + "Accel"));
			BarFactory.setMnemonic(mi, ResourceManager.getLanguageDependentString((String) keys[i] + "Mnemonic"));
		}
	}

	/**
	 * Retitles the package tree panel and renames the shared free-text expression participant. It
	 * also refreshes the labels of the ImportExternalParticipants action and rebuilds both help
	 * actions. Each action lookup is wrapped on its own, so an action that is absent or of another
	 * type does not stop the remaining steps.
	 */
	private void changePackageSpecific(PackageEditor pe) {
		pe.getPackageTreePanel().setLocale(ResourceManager.getChoosenLocale());
		pe.getPackageTreePanel().setTitle(ResourceManager.getLanguageDependentString("PackageAndExternalPackagesKey"), false);
		try {
			((ImportExternalParticipants) pe.getAction(Utils.getUnqualifiedClassName(ImportExternalParticipants.class))).refreshLabels();
		} catch (Exception e) { }
		Participant.getFreeTextExpressionParticipant().set("Name", ResourceManager.getLanguageDependentString("FreeTextExpressionParticipantKey"));
		try {
			((HelpTutorial) pe.getAction("HelpTutorial")).createHelp();
		} catch (Exception e) { }
		try {
			((HelpManual) pe.getAction("HelpManual")).createHelp();
		} catch (Exception e) { }
	}

	/**
	 * The content pane must have at least three tabs, in the order graph view, text view, XPDL
	 * view, or setTitleAt throws an IndexOutOfBoundsException.
	 */
	private void changeContentTab(AbstractEditor ed) {
		final JTabbedPane ctp = ed.getContentTabbedPane();
		ctp.setTitleAt(0, ResourceManager.getLanguageDependentString("GraphViewKey"));
		ctp.setTitleAt(1, ResourceManager.getLanguageDependentString("TextViewKey"));
		ctp.setTitleAt(2, ResourceManager.getLanguageDependentString("XPDLViewKey"));
	}

	private void changeXPDLViewTab(AbstractEditor ed) {
		ed.getXPDLPreview().changeLanguage();
	}

	/**
	 * Applies every per-editor refresh to one editor. Package-only parts are handled separately in
	 * changePackageSpecific.
	 */
	private void changeLanguage(AbstractEditor ed) {
		changeMenuItems(ed);
		changeToolbarComponents(ed);
		changeMenuBar(ed);
		changeTabbedPaneItems(ed);
		changeSpecialButtons(ed);
		changeSpecialItems(ed);
		changeContentTab(ed);
		changeXPDLViewTab(ed);
	}

}
