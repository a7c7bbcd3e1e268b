package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.WorkflowElement;
import com.zalrotia.workflow.client.WorkflowManager;

import java.awt.event.ActionEvent;

/**
 * Edits the properties of the selected cell, or, with none selected, of the graph's element
 * (package, process or activity set).
 */
public class EditProperties extends ActionBase {

	public EditProperties(AbstractEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent e) {
		Object cell = editor.getGraph().getSelectionCell();
		if (cell instanceof WorkflowElement)
			((WorkflowElement) cell).showPropertyDialog(editor.getWindow(), editor.getGraph());
		else
			WorkflowManager.showPropertyDialog(editor.getWindow(), editor.getGraph().getPropertyObject(), editor.getGraph());
	}
}
