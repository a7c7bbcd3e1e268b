package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the help tutorial of the chosen language (key HelpTutorialText); no help content ships with the
 * designer, so it is that text.
 */
public class HelpTutorial extends ActionBase {

	private String help;

	public HelpTutorial(AbstractEditor editor) {
		super(editor);
		createHelp();
	}

	/** Takes the help of the chosen language. */
	public void createHelp() {
		help = ResourceManager.getLanguageDependentString("HelpTutorialText");
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(editor.getWindow(), help, WfD.getAppTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
