package com.zalrotia.workflow.client.xml.panels;

import java.awt.Dimension;
import java.awt.FontMetrics;

import com.zalrotia.workflow.client.xml.XMLCollection;

/**
 * The buttons acting on the panel of a collection (controlledPanel).
 */
public class XMLControlPanel extends XMLPanel {

	protected XMLPanel controlledPanel;

	public XMLControlPanel(XMLCollection myOwner, String title, boolean isVertical, boolean hasBorder) {
		super(myOwner, 0, title, BOX_LAYOUT, isVertical, hasBorder);
	}

	/** A button size fitting the longest of the labels (with room for an icon). */
	public Dimension getPreferredDimension(String[] labels) {
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0;
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null)
				w = Math.max(w, fm.stringWidth(labels[i]));
		}
		return new Dimension(w + 50, fm.getHeight() + 10);
	}

	/** The buttons act at once; nothing is left to hand over. */
	public void setElements() {
	}
}
