/*
 * Declares what callers need from a package configuration: version and package access, its text
 * and panel, XML reading and writing, getting and setting members by name, and cloning.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface PackageConfigInterface {
    public String getVersion();
    public com.zalrotia.workflow.client.xml.elements.Package getPackage();
    public String toString();
    public XMLPanel getPanel();
    public void toXML(Node parent) throws DOMException;
    public XMLElement get(String name);
    public void set(String name, Object value);
    public void fromXML(Node parent);
    public Object clone();
}
