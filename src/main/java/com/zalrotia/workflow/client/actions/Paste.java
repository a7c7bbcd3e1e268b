package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * Pastes the elements that Copy or Cut put on the clipboard into the graph (the graph gives
 * the pasted cells copies of their XPDL elements with new ids).
 */
public class Paste extends ActionBase {

	public Paste(ProcessEditor pe) {
		super(pe);
	}

	/**
	 * Uses Swing's standard paste action, which acts on the component that fired the event.
	 */
	public void actionPerformed(ActionEvent e) {
		TransferHandler.getPasteAction().actionPerformed(e);
	}

}
