package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the help manual of the chosen language (key HelpManualText); no help content ships with the
 * designer, so it is that text.
 */
public class HelpManual extends ActionBase {

	private String help;

	public HelpManual(AbstractEditor editor) {
		super(editor);
		createHelp();
	}

	/** Takes the help of the chosen language. */
	public void createHelp() {
		help = ResourceManager.getLanguageDependentString("HelpManualText");
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(editor.getWindow(), help, WfD.getAppTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
