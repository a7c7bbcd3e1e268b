/*
 * Adds a control point to the selected transition at the spot where the popup menu was opened.
 * That spot comes from the graph's marquee handler. The view that gets the point is looked up in
 * the layout cache without creating one.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.WfDMarqueeHandler;
import com.zalrotia.workflow.client.graph.Transition;
import com.zalrotia.workflow.client.graph.TransitionView;

import java.awt.Point;
import java.awt.event.ActionEvent;

public class AddPoint extends ActionBase {

	public AddPoint(ProcessEditor pe) {
		super(pe);
	}

	public void actionPerformed(ActionEvent e) {
		WfDMarqueeHandler pemh = (WfDMarqueeHandler) editor.getGraph().getMarqueeHandler();
		Point addAt = pemh.getPopupPoint();
		Object transition = editor.getGraph().getSelectionCell();
		// If the selection is anything other than a transition, nothing changes.
		if (transition instanceof Transition) {
			TransitionView tv = (TransitionView) editor.getGraph().getGraphLayoutCache().getMapping(transition, false);
			tv.addPoint(addAt);
		}
	}
}
