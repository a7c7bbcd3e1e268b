package com.zalrotia.workflow.client.xml.panels;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The panel editing an element. setElements hands what the user entered to the element;
 * by default it does so for the panels it holds.
 */
public class XMLPanel extends JPanel {

	public static final int BOX_LAYOUT = 1;

	protected XMLElement myOwner;
	protected String title;

	public XMLPanel() {
		super();
	}

	public XMLPanel(XMLElement myOwner, int noOfElements, String title, int layout, boolean isVertical, boolean hasBorder) {
		super();
		this.myOwner = myOwner;
		if (layout == BOX_LAYOUT)
			setLayout(new BoxLayout(this, isVertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
		setTitle(title, hasBorder);
	}

	public XMLElement getOwner() {
		return myOwner;
	}

	public void setOwner(XMLElement myOwner) {
		this.myOwner = myOwner;
	}

	/** The title (also the tab title in a tabbed panel); a titled border when hasBorder. */
	public void setTitle(String title, boolean hasBorder) {
		this.title = title;
		if (hasBorder && title != null && title.length() > 0)
			setBorder(BorderFactory.createTitledBorder(title));
		else if (hasBorder)
			setBorder(BorderFactory.createEtchedBorder());
	}

	public String getTitle() {
		return title;
	}

	/** The dialog holding the panel, or null. */
	public JDialog getDialog() {
		Window w = SwingUtilities.getWindowAncestor(this);
		return w instanceof JDialog ? (JDialog) w : null;
	}

	public void setElements() {
		Component[] cs = getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof XMLPanel)
				((XMLPanel) cs[i]).setElements();
		}
	}
}
