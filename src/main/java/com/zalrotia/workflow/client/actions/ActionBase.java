package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.Utils;

import javax.swing.AbstractAction;

public abstract class ActionBase extends AbstractAction {
	protected AbstractEditor editor = null;

	public ActionBase(AbstractEditor editor) {
		super();
		this.editor = editor;
		// The name defaults to the class name without its package, e.g. "AddPoint".
		putValue(NAME, Utils.getUnqualifiedClassName(getClass()));
	}

	/**
	 * Use this constructor if you use this action for more than one button.
	 */
	public ActionBase(AbstractEditor editor, String name) {
		super(name);
		this.editor = editor;
	}
}
