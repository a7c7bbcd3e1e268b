package com.zalrotia.workflow.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Builds an editor's menus and toolbars from the language bundle: a bar's key lists its
 * entries (space separated, "-" a separator); an entry's action is the editor's action of that
 * name, its texts are &lt;name&gt;Label, Mnemonic, Accel and Tooltip, its icon &lt;name&gt;Image.
 */
public class BarFactory {

	private AbstractEditor editor;

	public BarFactory(AbstractEditor editor) {
		this.editor = editor;
	}

	private static String text(String key, String dflt) {
		String s = ResourceManager.getLanguageDependentString(key);
		return s != null ? s : dflt;
	}

	public static JMenuItem createMenuItem(String cmd) {
		JMenuItem mi = new JMenuItem(text(cmd + "Label", cmd));
		mi.setActionCommand(cmd);
		setMnemonic(mi, ResourceManager.getLanguageDependentString(cmd + "Mnemonic"));
		setAccelerator(mi, ResourceManager.getLanguageDependentString(cmd + "Accel"));
		return mi;
	}

	public static void setMnemonic(JMenuItem mi, String mnemonic) {
		if (mnemonic != null && mnemonic.length() > 0)
			mi.setMnemonic(mnemonic.charAt(0));
	}

	/** Accel is a KeyStroke text, e.g. "control X". */
	public static void setAccelerator(JMenuItem mi, String accel) {
		if (accel != null && accel.length() > 0 && !(mi instanceof JMenu))
			mi.setAccelerator(KeyStroke.getKeyStroke(accel));
	}

	/**
	 * The item runs the editor's action of that name on the editor's graph (the actions act on
	 * the component of their event); without such an action it is disabled.
	 */
	public void setMenuAction(JMenuItem mi, String cmd) {
		final Action a = editor.getAction(cmd);
		if (a == null) {
			mi.setEnabled(false);
			return;
		}
		mi.addActionListener(forward(a));
	}

	private ActionListener forward(final Action a) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				a.actionPerformed(new ActionEvent(editor.getGraph(), e.getID(), e.getActionCommand()));
			}
		};
	}

	public JMenuBar createMenubar(String key) {
		JMenuBar mb = new JMenuBar();
		String[] menus = Utils.tokenize(text(key, ""), " ");
		for (int i = 0; i < menus.length; i++) {
			JMenu m = new JMenu(text(menus[i] + "Label", menus[i]));
			m.setActionCommand(menus[i]);
			setMnemonic(m, ResourceManager.getLanguageDependentString(menus[i] + "Mnemonic"));
			String[] items = Utils.tokenize(text(menus[i], ""), " ");
			for (int j = 0; j < items.length; j++) {
				if (items[j].equals("-")) {
					m.addSeparator();
					continue;
				}
				JMenuItem mi = createMenuItem(items[j]);
				setMenuAction(mi, items[j]);
				editor.getMenuItems().put(items[j] + i, mi);
				m.add(mi);
			}
			mb.add(m);
		}
		return mb;
	}

	public JToolBar createToolbar(String key) {
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		String[] items = Utils.tokenize(text(key, ""), " ");
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals("-")) {
				tb.addSeparator();
				continue;
			}
			ImageIcon icon = ResourceManager.getResourceImage(items[i] + "Image");
			JButton b = icon != null && icon.getIconWidth() > 1 ? new JButton(icon) : new JButton(text(items[i] + "Label", items[i]));
			b.setActionCommand(items[i]);
			b.setToolTipText(ResourceManager.getLanguageDependentString(items[i] + "Tooltip"));
			b.setFocusable(false);
			Action a = editor.getAction(items[i]);
			if (a != null)
				b.addActionListener(forward(a));
			else
				b.setEnabled(false);
			editor.getToolbarComponents().put(items[i], b);
			tb.add(b);
		}
		return tb;
	}
}
