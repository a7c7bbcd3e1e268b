/*
 * Opens the shared configuration dialog from ConfigDialog.getInstance(); the package editor passed
 * in is only handed on to ActionBase.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.PackageEditor;
import com.zalrotia.workflow.client.config.ConfigDialog;

import java.awt.event.ActionEvent;

/**
 * Displays configuration editing dialog.
 *
 */
public class Config extends ActionBase {

	public Config(PackageEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent e) {
		ConfigDialog.getInstance().showConfigDialog();
	}

}
