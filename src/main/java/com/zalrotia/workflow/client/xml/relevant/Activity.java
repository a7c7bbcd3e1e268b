/*
 * Represents one activity reference inside an Activities collection. It carries an Id attribute
 * and, optionally, the elements-level Activity it stands for, plus an integer type. The filling
 * constructors build the inherited structure and lock the Id, and getPanel shows only that Id on
 * one tab.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;

public class Activity extends XMLCollectionElement implements ActivityInterface{

    protected transient com.zalrotia.workflow.client.xml.elements.Activity myActivity = null;
    protected int actType = 2;
    protected static int selectedTab = 0;

    /**
     * Leaves the structure unfilled; in this class only the other two constructors call
     * fillStructure.
     */
    public Activity() {}

    public Activity(Activities myCollection){
        super(myCollection);
        fillStructure();
    }

    /**
     * Activities.refreshCollection calls this when it moves an existing activity into another
     * collection.
     */
    protected void setCollection(Activities newCollection){
        myCollection = newCollection;
    }

    public Activity(Activities acts, com.zalrotia.workflow.client.xml.elements.Activity a, int type) {
        super(acts);
        actType = type;
        myActivity = a;
        fillStructure();
    }

    protected int getType() {
        return actType;
    }

    protected void setType(int type) {
        actType = type;
    }

    public com.zalrotia.workflow.client.xml.elements.Activity getActivity(){
        return myActivity;
    }

    /**
     * After the inherited structure is built, the Id is made read-only and required, so it cannot
     * be edited in the panel but must hold a value.
     */
    protected void fillStructure() {
        super.fillStructure();

        attrId.setReadOnly(true);
        attrId.setRequired(true);
    }

    public XMLPanel getPanel() {
        XMLPanel p1 = new XMLGroupPanel(this, new XMLElement[] { attrId }, XMLUtil.getLanguageDependentString("GeneralKey"));
        return new XMLTabbedPanel(this, new XMLPanel[] { p1 });
    }
}
