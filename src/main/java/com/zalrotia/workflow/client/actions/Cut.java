/*
 * Delegates to Swing's TransferHandler cut action, which acts on the component that is the source
 * of the event.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * Cuts the selected elements to the clipboard.
 *
 */
public class Cut extends ActionBase {

	public Cut(ProcessEditor pe) {
		super(pe);
	}

	public void actionPerformed(ActionEvent e) {
		TransferHandler.getCutAction().actionPerformed(e);
	}

}
