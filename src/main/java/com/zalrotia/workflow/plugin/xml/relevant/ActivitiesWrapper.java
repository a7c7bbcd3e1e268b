/*
 * Holds a process's activities as a table of ActivityWrapper objects: generateNewElement creates
 * them, refreshCollection attaches or detaches them, and toXML writes each one under the given
 * parent node. Appending reparents each activity to this collection, so later ID generation on it,
 * as in cloning, goes through this object.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;
import com.zalrotia.workflow.client.xml.relevant.Activities;
import com.zalrotia.workflow.client.xml.relevant.ActivitiesInterface;
import com.zalrotia.workflow.client.xml.relevant.Activity;

import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class ActivitiesWrapper extends Activities implements ActivitiesInterface {
    public ActivitiesWrapper(XMLComplexElement myOwner) {
        super(myOwner);
        labelName = "Activities";
        name = "Activities";
    }

    /**
     * Defines the invisible columns of the table panel.
     * 
     * @return the ordinals of the fields that are not shown
     */
    public int[] getInvisibleTableFieldOrdinals() {
        // 9 - 2 = 7 slots hold ordinals 2 through 8, so of ordinals 0 to 8 only 0 and 1 remain
        // visible columns.
        int[] itfo = new int[9 - 2];
        itfo[0] = 2;
        itfo[1] = 3;
        itfo[2] = 4;
        itfo[3] = 5;
        itfo[4] = 6;
        itfo[5] = 7;
        itfo[6] = 8;
        return itfo;
    }

    public XMLPanel getPanel() {
        // Every call marks the whole collection read-only, then stacks the table and its control
        // panel in a box layout.
        isReadOnly = true;
        controlledPanel = new XMLTablePanel(this, "", false, false);
        controlPanel = new XMLTableControlPanel(this, "", true, false);
        return new XMLGroupPanel(this, new XMLPanel[] {
                controlledPanel, controlPanel }, toLabel(),
                XMLPanel.BOX_LAYOUT, false, true);
    }

    @SuppressWarnings("unchecked")
    public void refreshCollection(Set elementsToAddOrRemove, boolean append) {
        if (append) {
            Iterator it = elementsToAddOrRemove.iterator();
            while (it.hasNext()) {
                // Each element must be an ActivityWrapper or the cast throws, leaving earlier
                // elements already added.
                ActivityWrapper act = (ActivityWrapper) it.next();
                act.setCollection(this);
                refCollectionElements.add(act);
            }
        } else {
            // Removal does not reset the removed activities' collection reference.
            refCollectionElements.removeAll(elementsToAddOrRemove);
        }
    }

    public XMLElement generateNewElement() {
        XMLElement activity = new ActivityWrapper(this);
        activity.setRequired(true);
        return activity;
    }

    public Activity getActivity(java.lang.String ID) {
        return (ActivityWrapper) getCollectionElement(ID);
    }

    public void toXML(Node parent) throws DOMException {
        // Nothing is written for an empty, non-required collection or a null parent; each activity
        // is written directly into parent, with no element for the collection itself.
        if (!isEmpty() || isRequired()) {
            if (parent != null) {
            	Iterator it = refCollectionElements.iterator();
            	while(it.hasNext()){
            		XMLElement act = (XMLElement)it.next();
            		act.toXML(parent);
            		Utils.getDebug().logError("toXML="+act.hashCode());
            	}
            }
        }
    }
    
}
