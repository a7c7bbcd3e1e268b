/*
 * Builds a Swing option panel from the tab definitions in the system configuration and keeps this
 * collection of ExtendedAttribute entries in step with the buttons on it. getTextLimitPanel
 * creates a TextLimitPanel, whose constructor lays out one panel per configured tab. Each tab
 * holds option panels whose radio or check buttons can show nested enum-value and enum-group
 * panels. While building, each button group is preselected from the stored attribute named by the
 * configured key, or an attribute with an empty Value is added when none exists. Every built
 * button is recorded, and setElements later writes the name of each selected, enabled button back
 * as the Value of the attribute named by its key.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.zalrotia.wfdefinition.config.wfDSystemConfig.EnumGroupDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.EnumValueDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.OptionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TabDocument;

public class ExtendedAttributes extends XMLCollection {

	public ExtendedAttributes(XMLComplexElement myOwner) {
		super(myOwner);
	}

	/**
	 * Every element this collection creates is an ExtendedAttribute that is already marked
	 * required.
	 */
	public XMLElement generateNewElement() {
		ExtendedAttribute ea = new ExtendedAttribute(this);
		ea.setRequired(true);
		return ea;
	}

	/**
	 * A new panel is built on every call, so stored values are read again each time, and any
	 * missing attributes are added to this collection at that moment.
	 */
	public XMLPanel getTextLimitPanel() {
		return new TextLimitPanel(this);
	}

	protected class TextLimitPanel extends XMLPanel {

		private static final String TYPE_RADIO = "radio";
		private static final String TYPE_CHECK = "checkbox";
		private static final String TYPE_LABEL = "label";
		/**
		 * Align and type values are compared by their string form, and the comparison is
		 * case-sensitive; any align other than exactly "horizontal" takes the vertical branch.
		 */
		private static final String ALIGN_H = "horizontal";
		private static final String ALIGN_V = "Vertical";
		/**
		 * Every button made by buildCheckBox or buildRadioButton is added here in build order;
		 * setElements walks this list to write values back.
		 */
		private List lEnumValue = new ArrayList();
		/**
		 * Each built button's key is put here with an empty value, so a key shared by several
		 * buttons appears once.
		 */
		private Map mEnumKey = new HashMap();
		private ExtendedAttributes myOwner;

		public TextLimitPanel(ExtendedAttributes owner) {
			// The owner must be assigned before buildPanel runs, because building reads and adds
			// attributes through it.
			myOwner = owner;
			buildPanel();
		}

		/**
		 * Adds one tab panel per configured tab, passing the tab's loop index as a position
		 * argument to RelevantUtil.add so the tabs follow each other in configuration order.
		 */
		private void buildPanel() {
			this.setLayout(new GridBagLayout());
			GridBagConstraints gridBag = new GridBagConstraints();
			gridBag.fill = GridBagConstraints.BOTH;
			gridBag.weightx = 100;
			gridBag.weighty = 100;
			List tabs = WfD.getSystemConfigReader().getTabByFlowType("flowtype");
			JPanel pTab;
			for (int i = 0; i < tabs.size(); i++) {
				TabDocument.Tab t = (TabDocument.Tab) tabs.get(i);
				pTab = buildTabPanel(t);
				RelevantUtil.add(this, pTab, gridBag, 0, i, 1, 1);
			}
		}

		/**
		 * The tab's align selects a horizontal or a vertical container titled with the tab title.
		 * All options of one tab share the single ButtonGroup bg, so at most one option button in
		 * a tab is selected at any time, check boxes included.
		 */
		private JPanel buildTabPanel(TabDocument.Tab t) {
			JPanel p;
			GridBagConstraints gridBag = new GridBagConstraints();
			if (ALIGN_H.equals(t.getAlign().toString())) {
				p = buildHorizontalPanel(t.getId(), t.getTitle());
				gridBag.fill = GridBagConstraints.BOTH;
				gridBag.weightx = 100;
				gridBag.weighty = 100;
			} else {
				p = buildVerticalPanel(t.getId(), t.getTitle());
			}
			OptionDocument.Option o;
			ButtonGroup bg = new ButtonGroup();
			for (int i = 0; i < t.getOptionArray().length; i++) {
				o = t.getOptionArray(i);
				if (ALIGN_H.equals(t.getAlign().toString())) {
					p.add(buildOptionPanel(o, bg));
				} else {
					p.add(buildOptionPanel(o, bg));
				}
			}
			return p;
		}

		//build optionPanel
		private JPanel buildOptionPanel(OptionDocument.Option o, ButtonGroup bg) {
			JPanel p = null;
			JPanel pValue = null;
			JPanel pEnum = null;
			GridBagConstraints gridBag = new GridBagConstraints();
			if (ALIGN_H.equals(o.getAlign().toString())) {
				p = buildGridBagPanel(o.getId(), "");
				pValue = buildHorizontalPanel(o.getId(), "");
				pEnum = buildGridBagPanel(o.getId(), "");
				gridBag.fill = GridBagConstraints.BOTH;
				gridBag.weightx = 100;
				gridBag.weighty = 100;
			} else {
				p = buildVerticalPanel(o.getId(), "");
				pValue = buildVerticalPanel(o.getId(), "");
				pEnum = buildVerticalPanel(o.getId(), "");
			}
			// The column counter is shared by the enum-value loop and the enum-group loop, so in
			// horizontal layout the group panels continue after the value columns.
			int n = 0;
			
			// Because every direct enum value of the option joins bgValue, at most one of them is
			// selected, even when they are check boxes.
			ButtonGroup bgValue = new ButtonGroup();
			for (int i = 0; i < o.getEnumValue1Array().length; i++) {
				EnumValueDocument.EnumValue value = o.getEnumValue1Array(i);
				if (TYPE_CHECK.equals(value.getType().toString())) {
					myCheckBox check = buildCheckBox(value.getId(), value.getTitle(), value.getKey());
					if (value.getIsdefault() != null) {
						check.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
					}
					bgValue.add(check);
					pValue.add(check);
				}
				if (TYPE_RADIO.equals(value.getType().toString())) {
					myRadioButton radio = buildRadioButton(value.getId(), value.getTitle(), value.getKey());
					if (value.getIsdefault() != null) {
						radio.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
					}
					bgValue.add(radio);
					pValue.add(radio);
				}
				if (ALIGN_H.equals(o.getAlign().toString())) {
					RelevantUtil.add(pEnum, pValue, gridBag, n++, 0, 1, 1);
				} else {
					pEnum.add(pValue);
				}
			}
			// Only the first enum value's key is looked up. The stored Value is compared with each
			// button's name, which is its configured id; for example, a stored Value "b" selects
			// the button whose id is "b". When no attribute has that key, one with an empty Value
			// is added, which matches no button, so the configured defaults stay in place.
			if(bgValue.getButtonCount()>0){
				EnumValueDocument.EnumValue value = o.getEnumValue1Array(0);
				ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(value.getKey());
				if (ea != null) {
					Enumeration et = bgValue.getElements();
					while (et.hasMoreElements()) {
						AbstractButton c = (AbstractButton)et.nextElement();
						if (c.getName().equals(ea.get("Value").toString())) {
							c.setSelected(true);
						}
					}
				} else {
					ea = new ExtendedAttribute(myOwner);
					ea.set("Name", value.getKey());
					ea.set("Value", "");
					myOwner.add(ea);
				}
			}

			// Each enum group gets its own panel and its own button group from buildGroupPanel.
			for (int i = 0; i < o.getEnumGroupArray().length; i++) {
				if (ALIGN_H.equals(o.getAlign().toString())) {
					RelevantUtil.add(pEnum, buildGroupPanel(o.getEnumGroupArray(i)), gridBag, n++, 0, 1, 1);
				} else {
					pEnum.add(buildGroupPanel(o.getEnumGroupArray(i)));
				}
			}

			// The option's type decides its head: a label shows only the title, while a radio
			// button or check box also joins the tab-wide group bg and controls pEnum.
			if (TYPE_LABEL.equals(o.getType().toString())) {
				JLabel label = buildLabel(o.getId(), o.getTitle());
				if (ALIGN_H.equals(o.getAlign().toString())) {
					RelevantUtil.add(p, label, gridBag, 0, 0, 1, 1);
				} else {
					p.add(label);
				}
			}
			if (TYPE_RADIO.equals(o.getType().toString())) {
				myRadioButton ro = buildRadioButton(o.getId(), o.getTitle(), o.getKey());
				if (o.getIsdefault() != null) {
					ro.setSelected(Boolean.valueOf(o.getIsdefault()).booleanValue());
				}
				// The listener only reacts to later changes, so the two calls below apply the
				// initial shown and enabled state of pEnum by hand.
				ro.addChangeListener(new OptionAction(ro, pEnum));
				bg.add(ro);
				if (ALIGN_H.equals(o.getAlign().toString())) {
					RelevantUtil.add(p, ro, gridBag, 0, 0, 1, 1);
				} else {
					p.add(ro);
				}
				// Buttons disabled here are skipped by setElements, so values under an unselected
				// option are not written back.
				setButtonsEnabled(pEnum, ro.isSelected());
				pEnum.setVisible(ro.isSelected());
			}
			if (TYPE_CHECK.equals(o.getType().toString())) {
				myCheckBox co = buildCheckBox(o.getId(), o.getTitle(), o.getKey());
				if (o.getIsdefault() != null) {
					co.setSelected(Boolean.valueOf(o.getIsdefault()).booleanValue());
				}
				co.addChangeListener(new OptionAction(co, pEnum));
				bg.add(co);
				if (ALIGN_H.equals(o.getAlign().toString())) {
					RelevantUtil.add(p, co, gridBag, 0, 0, 1, 1);
				} else {
					p.add(co);
				}
				setButtonsEnabled(pEnum, co.isSelected());
				pEnum.setVisible(co.isSelected());
			}
			// In horizontal layout the head sits at column 0 of p and pEnum at column 1.
			if (ALIGN_H.equals(o.getAlign().toString())) {
				RelevantUtil.add(p, pEnum, gridBag, 1, 0, 1, 1);
			} else {
				p.add(pEnum);
			}

			//init button
			if (bg.getButtonCount() > 0) {
				ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(o.getKey());

				if (ea != null) {
					Enumeration et = bg.getElements();
					while (et.hasMoreElements()) {
						AbstractButton c = (AbstractButton)et.nextElement();
						if (c.getName().equals(ea.get("Value").toString())) {
							c.setSelected(true);
						}
					}

				} else {
					ea = new ExtendedAttribute(myOwner);
					ea.set("Name", o.getKey());
					ea.set("Value", "");
					myOwner.add(ea);
				}
			}
			return p;
		}

		/**
		 * Works like the enum-value part of buildOptionPanel, but uses a button group local to
		 * this group. In horizontal layout each value is placed using its index i. Preselection
		 * uses the first value's key in the same way.
		 */
		private JPanel buildGroupPanel(EnumGroupDocument.EnumGroup g) {
			JPanel p = null;
			GridBagConstraints gridBag = new GridBagConstraints();
			if (ALIGN_H.equals(g.getAlign().toString())) {
				p = buildGridBagPanel(g.getId(), g.getTitle());
				gridBag.fill = GridBagConstraints.BOTH;
				gridBag.weightx = 100;
				gridBag.weighty = 100;
			} else {
				p = buildVerticalPanel(g.getId(), g.getTitle());
			}

			ButtonGroup bg = new ButtonGroup();
			for (int i = 0; i < g.getEnumValue1Array().length; i++) {
				EnumValueDocument.EnumValue value = g.getEnumValue1Array(i);
				if (TYPE_CHECK.equals(value.getType().toString())) {
					myCheckBox check = buildCheckBox(value.getId(), value.getTitle(), value.getKey());
					if (value.getIsdefault() != null) {
						check.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
					}
					bg.add(check);
					if (ALIGN_H.equals(g.getAlign().toString())) {
						RelevantUtil.add(p, check, gridBag, i, 0, 1, 1);
					} else {
						p.add(check);
					}
				}
				if (TYPE_RADIO.equals(value.getType().toString())) {
					myRadioButton radio = buildRadioButton(value.getId(), value.getTitle(), value.getKey());
					if (value.getIsdefault() != null) {
						radio.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
					}
					bg.add(radio);
					if (ALIGN_H.equals(g.getAlign().toString())) {
						RelevantUtil.add(p, radio, gridBag, i, 0, 1, 1);
					} else {
						p.add(radio);
					}
				}
			}
			if (bg.getButtonCount() > 0) {
				EnumValueDocument.EnumValue value = g.getEnumValue1Array(0);
				ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(value.getKey());
				if (ea != null) {
					Enumeration et = bg.getElements();
					while (et.hasMoreElements()) {
						AbstractButton c = (AbstractButton)et.nextElement();
						if (c.getName().equals(ea.get("Value").toString())) {
							c.setSelected(true);
						}
					}
				} else {
					ea = new ExtendedAttribute(myOwner);
					ea.set("Name", value.getKey());
					ea.set("Value", "");
					myOwner.add(ea);
				}
			}
			return p;
		}

		private JLabel buildLabel(String name, String text) {
			JLabel label = new JLabel();
			label.setName(name);
			label.setText(text);
			return label;
		}

		/**
		 * An empty title leaves the panel without a border. Options pass "", so only tabs and enum
		 * groups get a titled frame.
		 */
		private JPanel buildHorizontalPanel(String name, String title) {
			JPanel tab = RelevantUtil.createHorizontalPanel();
			tab.setName(name);
			if (!"".equals(title)) {
				tab.setBorder(BorderFactory.createTitledBorder(title));
			}
			return tab;
		}

		private JPanel buildGridBagPanel(String name, String title) {
			JPanel tab = new JPanel();
			tab.setLayout(new GridBagLayout());
			tab.setName(name);
			if (!"".equals(title)) {
				tab.setBorder(BorderFactory.createTitledBorder(title));
			}
			return tab;
		}

		private JPanel buildVerticalPanel(String name, String title) {
			JPanel tab = RelevantUtil.createVerticalPanel();
			tab.setName(name);
			if (!"".equals(title)) {
				tab.setBorder(BorderFactory.createTitledBorder(title));
			}
			return tab;
		}
		//check box
		private class myCheckBox extends JCheckBox {
			private String key;

			public void setKey(String sKey) {
				key = sKey;
			}

			public String getKey() {
				return key;
			}
			// compares against a "key=name" string
			public boolean equals(String keyValue){
				// Example: with key "k" and name "a", only the string "k=a" matches.
				String temp=getKey()+"="+getName();
				if(temp.equals(keyValue)){
					return true;
				};
				return false;

			}
		}

		/**
		 * Registering the button in lEnumValue is what lets setElements see it, so every check box
		 * on the panel is created here.
		 */
		private myCheckBox buildCheckBox(String name, String text, String key) {
			myCheckBox check = new myCheckBox();
			check.setName(name);
			check.setText(text);
			check.setKey(key);
			lEnumValue.add(check);
			mEnumKey.put(key, "");
			return check;
		}
		//RadioButton
		private class myRadioButton extends JRadioButton {
			private String key;

			public void setKey(String sKey) {
				key = sKey;
			}

			public String getKey() {
				return key;
			}
			// compares against a "key=name" string
			public boolean equals(String keyValue){
				String temp=getKey()+"="+getName();
				if(temp.equals(keyValue)){
					return true;
				};
				return false;
				
			}
			
		}

		/**
		 * Mirrors buildCheckBox for radio buttons, including registration in lEnumValue and
		 * mEnumKey.
		 */
		private myRadioButton buildRadioButton(String name, String text, String key) {
			myRadioButton radio = new myRadioButton();
			radio.setName(name);
			radio.setText(text);
			radio.setKey(key);

			lEnumValue.add(radio);
			mEnumKey.put(key, "");
			return radio;
		}
		
		// shows and enables the enum panel while its option button is selected
		private class OptionAction implements ChangeListener {
			private JPanel p;
			private AbstractButton b;

			public OptionAction(AbstractButton button, JPanel panel) {
				b = button;
				p = panel;
			}

			/**
			 * A button's model reports rollover, press and selection changes, so this handler runs
			 * for each of them and applies the same state again every time.
			 */
			public void stateChanged(ChangeEvent e) {
				setButtonsEnabled(p,b.isSelected());
				p.setVisible(b.isSelected());
			}
		}

		/**
		 * Recurses into nested panels; only myRadioButton and myCheckBox are touched, labels stay
		 * as they are.
		 */
		private void setButtonsEnabled(JPanel p,boolean enabled){
			for(int i = 0;i<p.getComponentCount();i++){
				Component c=p.getComponent(i);
				if (c instanceof myRadioButton || c instanceof myCheckBox) {						
					AbstractButton ab=(AbstractButton) c;
					ab.setEnabled(enabled);
				}			
				// Nested panels are entered whatever their own enabled state, so an entire enum
				// subtree follows its option button.
				if(c instanceof JPanel){
					setButtonsEnabled((JPanel)c,enabled);
				}
			}
		}
		
		/**
		 * Visits the buttons in build order. For each one that is both selected and enabled, it
		 * sets the Value of the attribute named by the button's key to the button's name, so a
		 * later button with the same key overwrites an earlier one. Unselected buttons leave their
		 * stored values unchanged. The attributes are looked up by key in the owner, which is
		 * filled while the panel is built.
		 */
		public void setElements() {

			String sKey="";
			String sValue="";
			Map mKey = new HashMap();

			for (int i = 0,n=0; i < lEnumValue.size(); i++) {
				AbstractButton c = (AbstractButton)lEnumValue.get(i);

				if (c.isSelected()&c.isEnabled()) {

					if (c instanceof myRadioButton) {
						myRadioButton radio = (myRadioButton) c;
						sKey=radio.getKey();
						sValue=radio.getName();
					}
					if (c instanceof myCheckBox) {
						myCheckBox check = (myCheckBox) c;
						sKey=check.getKey();
						sValue=check.getName();
					}
					mKey.put(sKey, "");
					ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(sKey);
					ea.set("Value", sValue);
				}

			}
		}
	}
	
	/**
	 * The copy is given the same owner element as this collection.
	 */
	public Object clone() {
		ExtendedAttributes eas = (ExtendedAttributes) super.clone();
		eas.myOwner = myOwner;
		return eas;
	}
}
