/*
 * Builds and holds a collection of extended attributes, each a Name/Value pair, and offers a Swing
 * panel that edits them from options read from the system config. TextLimitPanel reads the tabs
 * for the "flowtype" flow type and turns each tab, option, enum value and enum group into labels,
 * radio buttons, check boxes and nested panels. While it builds, each button group looks up a
 * saved attribute by key and selects the button whose name matches the stored Value. If no
 * attribute is saved, it adds a placeholder with an empty Value. The panel's setElements then
 * writes each selected, enabled button's name back as the Value under its key.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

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

import org.loushang.wfdefinition.config.wfDSystemConfig.EnumGroupDocument;
import org.loushang.wfdefinition.config.wfDSystemConfig.EnumValueDocument;
import org.loushang.wfdefinition.config.wfDSystemConfig.OptionDocument;
import org.loushang.wfdefinition.config.wfDSystemConfig.TabDocument;

public class ExtendedAttributes extends XMLCollection {

	public ExtendedAttributes(XMLComplexElement myOwner) {
		super(myOwner);
	}

	public XMLElement generateNewElement() {
		ExtendedAttribute ea = new ExtendedAttribute(this);
		// Each element created through the collection is marked required before it is handed out.
		ea.setRequired(true);
		return ea;
	}
	
    //获取systemconfig属性的面板(文本字数)
    public XMLPanel getTextLimitPanel() {
        // The panel builds its whole component tree in its constructor, and that can add
        // placeholder attributes to this collection, so calling this method can change the
        // collection.
        XMLPanel p = new TextLimitPanel(this);
        return p;
    }
    
    //添加TextPanel面板(文本字数)
    protected class TextLimitPanel extends XMLPanel {
        /**
         * Type and align text from the config is compared with these exact strings. A type
         * matching none of them makes no button, and any align other than "horizontal" takes the
         * vertical layout.
         */
        private static final String TYPE_RADIO = "radio";
        private static final String TYPE_CHECK = "checkbox";
        private static final String TYPE_LABEL = "label";
        private static final String ALIGN_H = "horizontal";
        private static final String ALIGN_V = "Vertical";
        /**
         * Every radio button and check box built by this panel, in creation order; setElements
         * reads only this list.
         */
        private List lEnumValue = new ArrayList();
        private Map mEnumKey = new HashMap();
        /**
         * The collection that saved choices are read from while building and that selections are
         * written to by setElements.
         */
        private ExtendedAttributes myOwner;
        
        public TextLimitPanel(ExtendedAttributes owner) {
            this.myOwner = owner;
            buildPanel();
        }
        //创建主面板
        private void buildPanel() {
            // Each tab goes in column 0 at row i, so tabs stack top to bottom, and with weights of
            // 100 they share any extra space.
            setLayout(new GridBagLayout());
            GridBagConstraints gridBag = new GridBagConstraints();
            gridBag.fill = GridBagConstraints.BOTH;
            gridBag.weightx = 100;
            gridBag.weighty = 100;
            List tabs = WfD.getSystemConfigReader().getTabByFlowType("flowtype");
            //跳转的标签
            for (int i = 0; i < tabs.size(); i++) {
                TabDocument.Tab t = (TabDocument.Tab) tabs.get(i);
                JPanel pTab = buildTabPanel(t);
                RelevantUtil.add(this, pTab, gridBag, 0, i, 1, 1);
            }
        }
        
        //创建跳转面板
        private JPanel buildTabPanel(TabDocument.Tab t) {
            GridBagConstraints gridBag = new GridBagConstraints();
            JPanel p;
            if (ALIGN_H.equals(t.getAlign().toString())) {
                p = buildHorizontalPanel(t.getId(), t.getTitle());
                gridBag.fill = GridBagConstraints.BOTH;
                gridBag.weightx = 100;
                gridBag.weighty = 100;
            } else {
                p = buildVerticalPanel(t.getId(), t.getTitle());
            }
            // One ButtonGroup is shared by every option of the tab. A ButtonGroup allows one
            // selected member, so even option check boxes in the same tab exclude each other.
            ButtonGroup bg = new ButtonGroup();
            for (int i = 0; i < t.getOptionArray().length; i++) {
                OptionDocument.Option o = t.getOptionArray(i);
                if (ALIGN_H.equals(t.getAlign().toString())) {
                    p.add(buildOptionPanel(o, bg));
                } else {
                    p.add(buildOptionPanel(o, bg));
                }
            }
            return p;
        }
        
        //创建包含选择项的面板
        private JPanel buildOptionPanel(OptionDocument.Option o, ButtonGroup bg) {
            // p holds the option's label or button plus pEnum, pEnum holds pValue and the enum
            // group panels, and pValue holds the option's own enum values. In the horizontal case,
            // p and pEnum get GridBagLayout so RelevantUtil.add can place children by column.
            JPanel p = null;
            JPanel pValue = null;
            JPanel pEnum = null;
            GridBagConstraints gridBag = new GridBagConstraints();
            if (ALIGN_H.equals(o.getAlign().toString())) {
                p = buildHorizontalPanel0(o.getId(), "");
                pValue = buildHorizontalPanel(o.getId(), "");
                pEnum = buildHorizontalPanel0(o.getId(), "");
                gridBag.fill = GridBagConstraints.BOTH;
                gridBag.weightx = 100;
                gridBag.weighty = 100;
            } else {
                p = buildVerticalPanel(o.getId(), "");
                pValue = buildVerticalPanel(o.getId(), "");
                pEnum = buildVerticalPanel(o.getId(), "");
            }
            
            int n = 0;
            // All enum values of the option share this group, so at most one of them is selected
            // at a time.
            ButtonGroup bgValue = new ButtonGroup();
            for (int i = 0; i < o.getEnumValue1Array().length; i++) {
                EnumValueDocument.EnumValue value = o.getEnumValue1Array(i);
                if (TYPE_CHECK.equals(value.getType().toString())) {
                    myCheckBox check = buildCheckBox(value.getId(), value.getTitle(), value.getKey());
                    // Boolean.valueOf gives true only for "true" in any letter case, so any other
                    // isdefault text leaves the button unselected.
                    if (value.getIsdefault() != null)
                        check.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
                    bgValue.add(check);
                    pValue.add(check);
                }
                if (TYPE_RADIO.equals(value.getType().toString())) {
                    myRadioButton radio = buildRadioButton(value.getId(), value.getTitle(), value.getKey());
                    if (value.getIsdefault() != null)
                        radio.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
                    bgValue.add(radio);
                    pValue.add(radio);
                }
                if (ALIGN_H.equals(o.getAlign().toString())) {
                    // n counts columns across pEnum, so group panels added further down continue
                    // after the columns used here.
                    RelevantUtil.add(pEnum, pValue, gridBag, n++, 0, 1, 1);
                } else {
                    pEnum.add(pValue);
                }
            }
            // The saved choice for the option's values is stored under the key of the first enum
            // value. A match on the stored Value overrides the isdefault selection made above.
            if (bgValue.getButtonCount() > 0) {
                EnumValueDocument.EnumValue value = o.getEnumValue1Array(0);
                ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(value.getKey());
                if (ea != null) {
                    for (Enumeration et = bgValue.getElements(); et.hasMoreElements();) {
                        AbstractButton c = (AbstractButton) et.nextElement();
                        if (c.getName().equals(ea.get("Value").toString()))
                            c.setSelected(true);
                    }
                } else {
                    // A placeholder with an empty Value makes the key exist in the collection
                    // before the user picks anything.
                    ea = new ExtendedAttribute(myOwner);
                    ea.set("Name", value.getKey());
                    ea.set("Value", "");
                    myOwner.add(ea);
                }
                
            }
            for (int i = 0; i < o.getEnumGroupArray().length; i++) {
                if (ALIGN_H.equals(o.getAlign().toString())) {
                    RelevantUtil.add(pEnum, buildGroupPanel(o.getEnumGroupArray(i)), gridBag, n++, 0, 1, 1);
                } else {
                    pEnum.add(buildGroupPanel(o.getEnumGroupArray(i)));
                }
            }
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
                if (o.getIsdefault() != null)
                    ro.setSelected(Boolean.valueOf(o.getIsdefault()).booleanValue());
                // The listener keeps pEnum enabled and visible only while this button is selected;
                // the two calls below apply that state for the starting selection.
                ro.addChangeListener(new OptionAction(ro, pEnum));
                bg.add(ro);
                if (ALIGN_H.equals(o.getAlign().toString())) {
                    RelevantUtil.add(p, ro, gridBag, 0, 0, 1, 1);
                } else {
                    p.add(ro);
                }
                // This runs before the saved value is restored further down. Restoring calls
                // setSelected, which fires the ChangeListener, so pEnum then follows the restored
                // choice.
                cancleEnabled(pEnum, ro.isSelected());
                pEnum.setVisible(ro.isSelected());
            }
            if (TYPE_CHECK.equals(o.getType().toString())) {
                myCheckBox co = buildCheckBox(o.getId(), o.getTitle(), o.getKey());
                if (o.getIsdefault() != null)
                    co.setSelected(Boolean.valueOf(o.getIsdefault()).booleanValue());
                co.addChangeListener(new OptionAction(co, pEnum));
                bg.add(co);
                if (ALIGN_H.equals(o.getAlign().toString())) {
                    RelevantUtil.add(p, co, gridBag, 0, 0, 1, 1);
                } else {
                    p.add(co);
                }
                cancleEnabled(pEnum, co.isSelected());
                pEnum.setVisible(co.isSelected());
            }
            if (ALIGN_H.equals(o.getAlign().toString())) {
                // pEnum sits in column 1, to the right of the option's label or button at column
                // 0.
                RelevantUtil.add(p, pEnum, gridBag, 1, 0, 1, 1);
            } else {
                p.add(pEnum);
            }
            // bg is the tab-wide group, so this scan also covers buttons of options built earlier
            // in the same tab. The saved Value is looked up under this option's own key.
            if (bg.getButtonCount() > 0) {
                ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(o.getKey());
                if (ea != null) {
                    for (Enumeration et = bg.getElements(); et.hasMoreElements();) {
                        AbstractButton c = (AbstractButton) et.nextElement();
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
         * Builds an enum group with a titled border, putting each value at column i when
         * horizontal. It restores or creates the saved choice under the first value's key, as the
         * option values do.
         */
        private JPanel buildGroupPanel(EnumGroupDocument.EnumGroup g) {
            JPanel p = null;
            GridBagConstraints gridBag = new GridBagConstraints();
            if (ALIGN_H.equals(g.getAlign().toString())) {
                p = buildHorizontalPanel0(g.getId(), g.getTitle());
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
                    if (value.getIsdefault() != null)
                        check.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
                    bg.add(check);
                    if (ALIGN_H.equals(g.getAlign().toString())) {
                        RelevantUtil.add(p, check, gridBag, i, 0, 1, 1);
                    } else {
                        p.add(check);
                    }
                }
                if (TYPE_RADIO.equals(value.getType().toString())) {
                    myRadioButton radio = buildRadioButton(value.getId(), value.getTitle(), value.getKey());
                    if (value.getIsdefault() != null)
                        radio.setSelected(Boolean.valueOf(value.getIsdefault()).booleanValue());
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
                    for (Enumeration et = bg.getElements(); et.hasMoreElements();) {
                        AbstractButton c = (AbstractButton) et.nextElement();
                        if (c.getName().equals(ea.get("Value").toString()))
                            c.setSelected(true);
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
        
        private JPanel buildHorizontalPanel(String name, String title) {
            // A titled border is added only for a non-empty title; option panels pass "" and so
            // get none.
            JPanel tab = RelevantUtil.createHorizontalPanel();
            tab.setName(name);
            if (!"".equals(title))
                tab.setBorder(BorderFactory.createTitledBorder(title));
            return tab;
        }
        
        private JPanel buildHorizontalPanel0(String name, String title) {
            // GridBagLayout lets callers place children with RelevantUtil.add and explicit grid
            // positions.
            JPanel tab = new JPanel();
            tab.setLayout(new GridBagLayout());
            tab.setName(name);
            if (!"".equals(title))
                tab.setBorder(BorderFactory.createTitledBorder(title));
            return tab;
        }
        
        private JPanel buildVerticalPanel(String name, String title) {
            JPanel tab = RelevantUtil.createVerticalPanel();
            tab.setName(name);
            if (!"".equals(title))
                tab.setBorder(BorderFactory.createTitledBorder(title));
            return tab;
        }
        
        /**
         * key is the attribute Name the box writes, and its component name is the Value written.
         * equals(String) overloads rather than overrides equals(Object) and matches "key=name", so
         * key "k" with name "v" equals "k=v".
         */
        private class myCheckBox extends JCheckBox {
        	private String key;
            public void setKey(String sKey){
                key = sKey;
            }
            public String getKey(){
                return key;
            }
            public boolean equals(String keyValue){
                String temp = this.getKey()+"="+this.getName();
                if(temp.equals(keyValue)){
                    return true;
                }
                return false;
            }
        }
        
        private myCheckBox buildCheckBox(String name, String text, String key) {
        	myCheckBox check = new myCheckBox();
            check.setName(name);
            check.setText(text);
            check.setKey(key);
            // Registering here is what makes setElements see the button; mEnumKey records the key
            // with an empty marker.
            lEnumValue.add(check);
            mEnumKey.put(key, "");
            return check;
        }
        
        private class myRadioButton extends JRadioButton{
        	private String key;
            public void setKey(String sKey){
                key = sKey;
            }
            public String getKey(){
                return key;
            }
            public boolean equals(String keyValue){
                String temp = this.getKey()+"="+this.getName();
                if(temp.equals(keyValue)){
                    return true;
                }
                return false;
            }
        }
        
        private myRadioButton buildRadioButton(String name, String text, String key) {
        	myRadioButton radio = new myRadioButton();
        	radio.setName(name);
        	radio.setText(text);
        	radio.setKey(key);
            lEnumValue.add(radio);
            mEnumKey.put(key, "");
            return radio;
        }
        
        /**
         * stateChanged fires on any model change, such as rollover or press, not only selection.
         * Each call reapplies the current selection, so repeated calls do no harm.
         */
        private class OptionAction implements ChangeListener {
            private JPanel p;
            private AbstractButton b;
            public OptionAction(AbstractButton button, JPanel panel) {
                b = button;
                p = panel;
            }
            public void stateChanged(ChangeEvent e) {
                cancleEnabled(p, b.isSelected());
                p.setVisible(b.isSelected());
            }
        }
        
        /**
         * Walks nested JPanels recursively and changes only the panel's own radio buttons and
         * check boxes; labels are left alone. true enables and false disables.
         */
        private void cancleEnabled(JPanel p, boolean isCancle) {
            for (int i = 0; i < p.getComponentCount(); i++) {
                Component c = p.getComponent(i);
                if (c instanceof myRadioButton || c instanceof myCheckBox) {
                	AbstractButton ab = (AbstractButton) c;
                    ab.setEnabled(isCancle);
                }
                if (c instanceof JPanel) {
                    cancleEnabled((JPanel) c, isCancle);
                }
            }
        }
        
        /**
         * Writes the name of each selected, enabled button as the Value under that button's key,
         * creating the attribute if it is missing. Unselected keys are not cleared, and if two
         * selected buttons share a key, the later one in lEnumValue wins.
         */
        public void setElements() {
            String sKey = "";
            String sValue = "";
            Map mKey = new HashMap();
            int n = 0;
            for (int i = 0; i < lEnumValue.size(); i++) {
            	AbstractButton c = (AbstractButton) lEnumValue.get(i);
                // The enabled check skips values inside the pEnum of an unselected option, so
                // those attributes keep their earlier Value.
                if (c.isSelected() & c.isEnabled()) {
                    if (c instanceof myRadioButton){
                    	myRadioButton radio = (myRadioButton) c;
                        sKey = radio.getKey();
                        sValue = radio.getName();
                    }
                    if (c instanceof myCheckBox){
                    	myCheckBox check = (myCheckBox) c;
                        sKey = check.getKey();
                        sValue = check.getName();
                    }
                    mKey.put(sKey, "");
                    ExtendedAttribute ea = (ExtendedAttribute) myOwner.getCollectionElement(sKey);
                    if (ea == null) {
                        ea = new ExtendedAttribute(myOwner);
                        ea.set("Name", sKey);
                        myOwner.add(ea);
                    }
                    ea.set("Value", sValue);
                }
            }
        } 	
        
    } 

}
