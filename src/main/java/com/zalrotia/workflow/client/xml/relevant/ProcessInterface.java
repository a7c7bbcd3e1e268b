/*
 * Declares the process operations callers rely on: setting the Id, building the panel, reaching
 * the WorkflowProcess or PackageConfig, writing XML, setting members, and cloning.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface ProcessInterface {
    public void setId(String id);
    public XMLPanel getPanel();
    public WorkflowProcess getWorkflowProcess();
    public PackageConfig getPackageConfig();
    public void toXML(Node parent) throws DOMException;
    public void set(String name, Object value);
    public Object clone();

}
