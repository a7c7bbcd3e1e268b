/*
 * Holds the Activity entries of one Process and builds their read-only table view. Process creates
 * it with itself as owner, so getProcess and getWorkflowProcess walk back up through that owner.
 * refreshCollection lets callers move existing Activity objects in or out of the collection, and
 * generateNewElement makes new required ones.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;

import java.util.Iterator;
import java.util.Set;

public class Activities extends XMLCollection implements ActivitiesInterface{

    public Activities(XMLComplexElement myOwner) {
        super(myOwner);
    }

    public Activity getActivity(String ID) {
        return (Activity) this.getCollectionElement(ID);
    }

    public int[] getInvisibleTableFieldOrdinals() {
        return new int[0];
    }

    /**
     * Each call marks the whole collection read-only and replaces the stored table and control
     * panels, which are then wrapped in one group panel.
     */
    public XMLPanel getPanel() {
        isReadOnly = true;
        controlledPanel = new XMLTablePanel(this, "", false, false);
        controlPanel = new XMLTableControlPanel(this, "", true, false);
        return new XMLGroupPanel(this, new XMLPanel[] { controlledPanel,
                                 controlPanel }, this.toLabel(), XMLPanel.BOX_LAYOUT, false, true);
    }

    /**
     * The owner must be a Process, otherwise the cast throws ClassCastException.
     */
    public Process getProcess() {
        return (com.zalrotia.workflow.client.xml.relevant.Process) this.getOwner();
    }

    public WorkflowProcess getWorkflowProcess() {
        return getProcess().getWorkflowProcess();
    }

    /**
     * The value is the entry count as text; for example, three activities give "3".
     */
    public Object toValue() {
        return String.valueOf(refCollectionElements.size());
    }

    /**
     * With append true, each element is pointed at this collection before it is added; with false,
     * the given elements are removed. When appending, an element that is not an Activity fails the
     * cast.
     */
    public void refreshCollection(Set elementsToAddOrRemove, boolean append) {
        if (append){
            Iterator it = elementsToAddOrRemove.iterator();
            while (it.hasNext()){
                com.zalrotia.workflow.client.xml.relevant.Activity act = (Activity) it.next();
                act.setCollection(this);
                refCollectionElements.add(act);
            }
        }else{
            refCollectionElements.removeAll(elementsToAddOrRemove);
        }
    }

    /**
     * A new activity starts out required and, through the Activity constructor, with a read-only
     * required Id.
     */
    public XMLElement generateNewElement() {
        Activity a = new Activity(this);
        a.setRequired(true);
        return a;
    }
}
