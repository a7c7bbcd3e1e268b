package com.zalrotia.workflow.client.graph;

import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * A workflow process in the package graph; its user object is the XPDL WorkflowProcess, drawn
 * by its own process editor, made on first use.
 */
public class Process extends Activity {

	private ProcessEditor editor;

	public Process(Object userObject) {
		super(userObject);
	}

	public ProcessEditor getImplementationEditor() {
		if (editor == null)
			editor = new ProcessEditor((XMLComplexElement) userObject);
		return editor;
	}
}
