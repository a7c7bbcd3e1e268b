package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * Copies the selected elements to the clipboard for later
 * retrieving by paste action.
 *
 */
public class Copy extends ActionBase {

	public Copy(ProcessEditor pe) {
		super(pe);
	}

	/**
	 * Uses Swing's standard copy action, which acts on the component that fired the event.
	 */
	public void actionPerformed(ActionEvent e) {
		TransferHandler.getCopyAction().actionPerformed(e);
	}

}
