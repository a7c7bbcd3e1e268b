/*
 * Holds one shared modal dialog for the package tree's background colour. showConfigDialog()
 * reloads the colour from WfDConfig and shows it on the colour button. The button opens a colour
 * chooser that starts at that colour. OK writes the colour back to the config, refreshes and
 * repaints the package tree, and hides the dialog for reuse. showConfigDialog() must run before OK
 * is pressed, because it is the first call that sets the colour field.
 */
package com.zalrotia.workflow.client.config;

import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.WfDConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The designer's configuration: the background colour of the package tree.
 */
public class ConfigDialog extends JDialog {

	/**
	 * Created on the first getInstance() call and kept afterwards.
	 */
	private static ConfigDialog instance;

	private JLabel colorLabel = new JLabel();
	private JButton colorButton = new JButton();
	private JButton okButton = new JButton();
	/**
	 * The colour being edited; it is saved only when OK is pressed.
	 */
	private Color color;

	private ConfigDialog() {
		super(WfD.getInstance().getMainFrame(), true);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(colorLabel);
		p.add(colorButton);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser returns null on cancel, so the current colour stays.
				Color c = JColorChooser.showDialog(ConfigDialog.this, colorLabel.getText(), color);
				if (c != null)
					showColor(c);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// For example, Color(255,128,0) is stored as "R=255,G=128,B=0".
				WfDConfig.getInstance().setBackgroundColor("R=" + color.getRed() + ",G=" + color.getGreen() + ",B=" + color.getBlue());
				WfD.getInstance().getPackageTreePanel().refreshPackageTreePanel();
				WfD.getInstance().getPackageTreePanel().repaint();
				// The dialog is hidden, not disposed, so getInstance() keeps returning the same
				// window.
				setVisible(false);
			}
		});
		JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		b.add(okButton);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(b, BorderLayout.SOUTH);
		refreshLanguageDependentStrings();
	}

	public static ConfigDialog getInstance() {
		if (instance == null)
			instance = new ConfigDialog();
		return instance;
	}

	private void showColor(Color c) {
		color = c;
		colorButton.setBackground(c);
		// The button shows the colour itself, with its RGB values as text, e.g. "255,128,0".
		colorButton.setText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());
	}

	public void refreshLanguageDependentStrings() {
		setTitle(ResourceManager.getLanguageDependentString("ConfigLabel"));
		colorLabel.setText(ResourceManager.getLanguageDependentString("BackgroundColorKey"));
		okButton.setText(ResourceManager.getLanguageDependentString("OKKey"));
	}

	public void showConfigDialog() {
		// Reloading from the config drops any colour picked but not confirmed with OK the last
		// time.
		showColor(Utils.getColor(WfDConfig.getInstance().getBackgroundColor()));
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
