/*
 * Describes one process inside a package configuration, with Id, Version and Name attributes and
 * an Activities collection it owns. Depending on the constructor, a process is tied to a
 * PackageConfig or a WorkflowProcess, and the other stays null. getPanel shows the attributes
 * read-only next to the activities table. toXML writes the process either under an existing node
 * or directly under a Document.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Process extends XMLCollectionElement implements ProcessInterface{

    /**
     * Created with this process as owner, which lets Activities.getProcess cast its owner back to
     * Process.
     */
    protected Activities refActivities = new Activities(this);

    protected WorkflowProcess myWorkflowProcess = null;

    protected XMLAttribute attrVersion = new XMLAttribute("Version");
    protected XMLAttribute attrName = new XMLAttribute("Name");
    protected PackageConfig myPackageConfig = null;

    public Process() {
    }

    public Process(Processes myCollection) {
        super(myCollection);
        fillStructure();
    }

    public Process(Processes myCollection, PackageConfig myPackage) {
        super(myCollection);
        myPackageConfig = myPackage;
        fillStructure();
    }

    public Process(Processes myCollection, WorkflowProcess myWp) {
        super(myCollection);
        myWorkflowProcess = myWp;
        fillStructure();
    }

    /**
     * Version and Name follow whatever the inherited structure adds. Activities go only into
     * complexStructure, so they are written as a child element and not as an attribute.
     */
    protected void fillStructure() {
        super.fillStructure();
        complexStructure.add(attrVersion);
        attributes.add(attrVersion);

        complexStructure.add(attrName);
        attributes.add(attrName);

        complexStructure.add(refActivities);
    }

    public void setId(String id) {
        attrId.setValue(id);
    }

    /**
     * Building the panel makes Id, Version and Name read-only for this process, and they stay
     * read-only afterwards.
     */
    public XMLPanel getPanel() {
        attrId.setReadOnly(true);
        attrVersion.setReadOnly(true);
        attrName.setReadOnly(true);
        XMLPanel p1 = new XMLGroupPanel(this, new XMLElement[] { attrId, attrName, attrVersion }, XMLUtil.
                                   getLanguageDependentString("GeneralKey"));
        XMLPanel p2 = refActivities.getPanel();
        // A fixed title for the activities tab, replacing the label the collection would give
        // itself.
        p2.setTitle("环节集", false);
        return new XMLTabbedPanel(this, new XMLPanel[] { p1, p2 });
    }

    public WorkflowProcess getWorkflowProcess() {
        return myWorkflowProcess;
    }

    public PackageConfig getPackageConfig() {
        return myPackageConfig;
    }

    /**
     * A Document has no owner document, so null here means the parent is the Document itself. In
     * that case the process is wrapped in a new element named after it, and the element is
     * appended only after it is filled.
     */
    public void toXML(Node parent) throws DOMException {
        if (parent.getOwnerDocument() != null) {
            super.toXML(parent);
        }
        else {
            Node node = ((Document) parent).createElement(this.name);
            super.toXML(node);
            parent.appendChild(node);
        }
    }
}
