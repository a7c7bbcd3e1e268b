/*
 * Declares a schema element that can build its panel, clone itself, give a text form, and read
 * from or write to a DOM node.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface PluginSchemaInterface {
    public XMLPanel getPanel();
    public Object clone();
    public String toString();
    public void fromXML(Node parent);
    public void toXML(Node parent) throws DOMException;

}
