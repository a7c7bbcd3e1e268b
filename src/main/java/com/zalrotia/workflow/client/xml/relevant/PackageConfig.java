/*
 * Top-level configuration element for a package, with Id, Version and Name attributes, a Processes
 * collection, and an optional link to the elements-level Package it describes. fillStructure sets
 * the child order, and toXML writes the children in that order. getPanel shows the general
 * attributes and the processes on two tabs.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;

import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PackageConfig extends XMLComplexElement implements PackageConfigInterface{

    protected transient XMLInterface xmlInterface;
    /**
     * Field initialisers run before any constructor body, so this object owns the collection even
     * when the no-argument constructor is used.
     */
    protected Processes refProcesses = new Processes(this);

    protected XMLAttribute attrId = new XMLAttribute("Id");
    protected XMLAttribute attrVersion = new XMLAttribute("Version");
    protected XMLAttribute attrName = new XMLAttribute("Name");

    protected com.zalrotia.workflow.client.xml.elements.Package myPackage = null;
    protected String version = "";

    /**
     * Leaves xmlInterface unset and skips fillStructure.
     */
    public PackageConfig() {
    }

    public PackageConfig(XMLInterface xmlInterface) {
        this.xmlInterface = xmlInterface;
        fillStructure();
    }

    public PackageConfig(XMLInterface xmlInterface, com.zalrotia.workflow.client.xml.elements.Package p) {
        myPackage = p;
        this.xmlInterface = xmlInterface;
        fillStructure();
    }

    /**
     * The three attributes go into both complexStructure and attributes, but the processes go only
     * into complexStructure, so they are written as a child element rather than as an attribute.
     * The order here (Id, Version, Name, Processes) is the order toXML writes them in.
     */
    protected void fillStructure() {
        isRequired = true;
        attrId.setRequired(true);
        complexStructure.add(attrId);
        attributes.add(attrId);

        attrVersion.setRequired(true);
        complexStructure.add(attrVersion);
        attributes.add(attrVersion);

        complexStructure.add(attrName);
        attributes.add(attrName);

        refProcesses.setRequired(true);
        complexStructure.add(refProcesses);
    }

    public Processes getProcesses(){
        return refProcesses;
    }

    public String getVersion(){
        return version;
    }

    public com.zalrotia.workflow.client.xml.elements.Package getPackage() {
        return myPackage;
    }

    public String toString() {
        return attrId.toString();
    }

    public XMLPanel getPanel() {
        // Name is left off the general tab; only Id and Version appear.
        XMLPanel p1 = new XMLGroupPanel(this, new XMLElement[] { attrId, attrVersion },
                                        XMLUtil.getLanguageDependentString("GeneralKey"));
        XMLPanel p2 = refProcesses.getPanel();
        return new XMLTabbedPanel(this, new XMLPanel[] { p1, p2 });
    }

    public void updateForm() {

    }
    /**
     * Because of the cast, parent must be the Document itself. A new element named after this
     * element is filled by each child's toXML and only then appended.
     */
    public void toXML(Node parent) throws DOMException {
      Node node = ((Document) parent).createElement(this.name);
      Iterator it = this.complexStructure.iterator();
      while(it.hasNext()){
        XMLElement el = (XMLElement)it.next();
        el.toXML(node);
      }
      parent.appendChild(node);
    }
}
