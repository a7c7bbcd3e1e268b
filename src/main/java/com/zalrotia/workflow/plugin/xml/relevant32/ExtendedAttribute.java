/*
 * A user-defined Name/Value attribute owned by an ExtendedAttributes collection. The Name editor
 * is a sorted combo box. Its choices join the names XMLUtil gathers from the owner's owner with
 * every non-empty Name already in the sibling collection. The Value editor is a multi-line text
 * panel. fillStructure registers both attributes in complexStructure and attributes, Name first
 * and required.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLMultiLineTextPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

/**
 * 用户自定义属性
 */
public class ExtendedAttribute extends XMLComplexElement {
    
    private XMLAttribute attrName = new XMLAttribute("Name") {
        public XMLPanel getPanel() {
            // The Set returned by XMLUtil is extended in place with sibling names.
            Set eas = XMLUtil.getAllExtendedAttributeNames(ExtendedAttribute.this.myOwner.getOwner());
            //from the edit collection
            for (Iterator allAttribs = ExtendedAttribute.this.myOwner.toCollection().iterator(); allAttribs.hasNext();) {
                ExtendedAttribute ea = (ExtendedAttribute) allAttribs.next();
                String eaN = ea.get("Name").toString();
                // Empty names are skipped, and the set removes duplicates, so each name appears
                // once in the combo.
                if (!eaN.equals(""))
                    eas.add(eaN);
            }

            String[] choices = new String[eas.size()];
            eas.toArray(choices);
            // Sorting gives the choices in alphabetical order whatever the set's iteration order.
            Arrays.sort(choices);

            return new XMLComboPanel(this, choices, XMLPanel.BOX_LAYOUT, false, true);
        }
    };

    private XMLAttribute attrValue = new XMLAttribute("Value") {
        public XMLPanel getPanel() {
            return new XMLMultiLineTextPanel(this, XMLPanel.BOX_LAYOUT, true, true, false);
        }
    };

    /**
     * The anonymous getPanel methods read this field. They only work once the constructor has
     * assigned it, because field initializers run before the constructor body.
     */
    private ExtendedAttributes myOwner = null;
    
    public ExtendedAttribute(ExtendedAttributes owner) {
        this.myOwner = owner;
        // fillStructure runs after myOwner is set, so the structure is built with the owner
        // already known.
        fillStructure();
    }

    protected void fillStructure() {
        attrName.setRequired(true);
        complexStructure.add(attrName);
        attributes.add(attrName);
        complexStructure.add(attrValue);
        attributes.add(attrValue);
    }


}
