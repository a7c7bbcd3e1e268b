/*
 * Stacks sub-panels, vertically by default. Each entry is taken as a ready panel, as an element
 * whose own getPanel is called, or as a plain component.
 */
package com.zalrotia.workflow.client.xml.panels;

import java.awt.Component;

import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * A group of panels, one below the other: the panels given, or those of the elements given.
 */
public class XMLGroupPanel extends XMLPanel {

	public XMLGroupPanel(XMLElement myOwner, Object[] elements) {
		this(myOwner, elements, "");
	}

	public XMLGroupPanel(XMLElement myOwner, Object[] elements, String title) {
		// A titled border is drawn only when a non-empty title is given.
		this(myOwner, elements, title, BOX_LAYOUT, true, title != null && title.length() > 0);
	}

	public XMLGroupPanel(XMLElement myOwner, Object[] elements, String title, int layout, boolean isVertical, boolean hasBorder) {
		super(myOwner, elements.length, title, layout, isVertical, hasBorder);
		for (int i = 0; i < elements.length; i++) {
			Object o = elements[i];
			// Panels are tested before elements. Other entries, such as null or strings, are
			// skipped without error.
			if (o instanceof XMLPanel)
				add((XMLPanel) o);
			else if (o instanceof XMLElement)
				add(((XMLElement) o).getPanel());
			else if (o instanceof Component)
				add((Component) o);
		}
	}
}
