package com.zalrotia.workflow.client.ldap;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.actions.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Importing participants from an LDAP directory: the designer has no directory to reach (the
 * web program's organisation platform gives the participants), so it says so.
 */
public class ImportExternalParticipants extends ActionBase {

	private String message;

	public ImportExternalParticipants(AbstractEditor editor) {
		super(editor);
		refreshLabels();
	}

	public void refreshLabels() {
		message = ResourceManager.getLanguageDependentString("ImportExternalParticipantsText");
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(editor.getWindow(), message, WfD.getAppTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
