/*
 * Builds one plain-text report from four error maps and one list, then shows it at once. Sections
 * appear in a fixed order: schema, connection, basic graph conformance, graph conformance, logic.
 * A null or empty section is left out. When modal is true, the constructor returns only after the
 * dialog closes.
 */
package com.zalrotia.workflow.client.misc;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.zalrotia.workflow.client.ResourceManager;

/**
 * The validation report: the schema, connection, graph conformance and logic errors found, each
 * under its heading as "element: message".
 */
public class ValidationErrorDisplay extends JDialog {

	public ValidationErrorDisplay(Map xpdlSchemaValidationErrors, Map connectionErrors, List basicGraphConformanceErrors,
			Map graphConformanceErrors, Map logicErrors, Window parent, String title, boolean modal) {
		// With modal set, the dialog blocks every window of the application.
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		StringBuffer sb = new StringBuffer();
		append(sb, "XPDLSchemaValidationErrors", xpdlSchemaValidationErrors);
		append(sb, "ConnectionErrors", connectionErrors);
		// This list and the graphConformanceErrors map share one heading, so it can appear twice.
		if (basicGraphConformanceErrors != null && !basicGraphConformanceErrors.isEmpty()) {
			sb.append(label("GraphConformanceErrors")).append('\n');
			for (Iterator it = basicGraphConformanceErrors.iterator(); it.hasNext();)
				sb.append("  ").append(it.next()).append('\n');
		}
		append(sb, "GraphConformanceErrors", graphConformanceErrors);
		append(sb, "LogicErrors", logicErrors);
		// A preferred size of 20 rows by 60 columns sets the size that pack() gives the dialog.
		JTextArea ta = new JTextArea(sb.toString(), 20, 60);
		ta.setEditable(false);
		getContentPane().add(new JScrollPane(ta), BorderLayout.CENTER);
		// The only button closes the dialog and is labelled with the CancelKey text.
		JButton close = new JButton(label("CancelKey"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel p = new JPanel();
		p.add(close);
		getContentPane().add(p, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private static void append(StringBuffer sb, String key, Map errors) {
		// A null or empty map adds nothing, not even the heading.
		if (errors == null || errors.isEmpty())
			return;
		sb.append(label(key)).append('\n');
		for (Iterator it = errors.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// For example, the entry Activity1 → "no transition" becomes "  Activity1: no
			// transition".
			sb.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		}
	}

	private static String label(String key) {
		String s = ResourceManager.getLanguageDependentString(key);
		// Falls back to the raw key when no localized string is found.
		return s != null ? s : key;
	}
}
