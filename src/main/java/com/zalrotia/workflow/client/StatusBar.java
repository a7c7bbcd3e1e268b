/*
 * Shows one line with the editor's mode and selected cells, rebuilt from scratch on each
 * updateMessage call.
 */
package com.zalrotia.workflow.client;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An editor's status line: the drawing mode and the selected cells.
 */
public class StatusBar extends JPanel {

	private AbstractEditor editor;
	private JLabel label = new JLabel(" ");

	public StatusBar(AbstractEditor editor) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 1));
		this.editor = editor;
		add(label);
	}

	private static String text(String key, String dflt) {
		String s = ResourceManager.getLanguageDependentString(key);
		return s != null ? s : dflt;
	}

	public void updateMessage() {
		// Texts fall back to the key names, e.g. "Mode: Select   Selected: A, B". Cells are shown
		// by toString, and there is no Selected part when nothing is selected.
		String m = text("ModeKey", "Mode") + ": " + text(editor.getMode() + "Label", editor.getMode());
		Object[] sel = editor.getGraph().getSelectionCells();
		if (sel.length > 0) {
			m += "   " + text("SelectedKey", "Selected") + ": ";
			for (int i = 0; i < sel.length; i++)
				m += (i > 0 ? ", " : "") + sel[i];
		}
		label.setText(m);
	}
}
