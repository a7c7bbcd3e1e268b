package com.zalrotia.workflow.client.xml;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 * A modal dialog editing an element's panel: OK hands the panel's values to the element
 * (setElements), Cancel leaves the element as it was.
 */
public class XMLElementDialog extends JDialog {

	private boolean canceled = true;

	public XMLElementDialog(JDialog parent, String title) {
		this(parent, title, true);
	}

	public XMLElementDialog(JDialog parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	public XMLElementDialog(JFrame parent, String title) {
		super(parent, title, true);
	}

	/** Shows the panel (and waits, the dialog being modal); hasCancel adds the Cancel button. */
	public void editXMLElement(final XMLPanel panel, boolean hasCancel, boolean hasEmpty) {
		canceled = true;
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(label("OKKey", "OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel.setElements();
				canceled = false;
				dispose();
			}
		});
		buttons.add(ok);
		if (hasCancel) {
			JButton cancel = new JButton(label("CancelKey", "Cancel"));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttons.add(cancel);
		}
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		if (!canceled && panel.getOwner() != null)
			notifyListeners(panel.getOwner());
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** After an element is edited, the open windows are repainted to show its new values. */
	public static void notifyListeners(XMLElement el) {
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++)
			ws[i].repaint();
	}

	private static String label(String key, String dflt) {
		String s = XMLUtil.getLanguageDependentString(key);
		return s != null ? s : dflt;
	}
}
