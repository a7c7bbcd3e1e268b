/*
 * A simple element whose editing panel is a multi-line text panel bound to the element, instead of
 * the inherited default panel.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;
import com.zalrotia.workflow.client.xml.panels.XMLMultiLineTextPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public class Xpression extends XMLSimpleElement {
	public XMLPanel getPanel() {
		return new XMLMultiLineTextPanel(this);
	}
}
