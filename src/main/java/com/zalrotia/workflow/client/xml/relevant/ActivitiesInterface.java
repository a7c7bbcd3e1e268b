/*
 * Declares what the Activities collection offers: lookup of an Activity by Id, panel building,
 * navigation to the owning Process and WorkflowProcess, a count value, bulk add or remove, and
 * creation of new entries.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.util.Set;

public interface ActivitiesInterface {
    public Activity getActivity(String ID);
    public int[] getInvisibleTableFieldOrdinals();
    public XMLPanel getPanel();
    public Object clone();
    public Process getProcess();
    public WorkflowProcess getWorkflowProcess();
    public Object toValue();
    public void refreshCollection(Set elementsToAddOrRemove, boolean append);
    public XMLElement generateNewElement();
}
