package com.zalrotia.workflow.client.xml;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import com.zalrotia.workflow.client.ResourceManager;

/**
 * A button of the element panels: the icon of the resource key with the label, in the size given.
 */
public class XMLButton extends JButton {

	public XMLButton(String label, String iconKey, Dimension dim) {
		super(label);
		ImageIcon icon = ResourceManager.getResourceImage(iconKey);
		if (icon != null)
			setIcon(icon);
		setToolTipText(label);
		if (dim != null) {
			setPreferredSize(dim);
			setMaximumSize(dim);
		}
	}
}
