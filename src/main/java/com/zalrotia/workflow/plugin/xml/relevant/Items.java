/*
 * Holds a collection of elements that are written directly into the parent node with no wrapping
 * element of their own. New elements come from the superclass's default generator.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * 填单/显示条件选项集合
 */
public class Items extends XMLCollection {

    public Items(XMLComplexElement myOwner) {
        super(myOwner);
    }

    public XMLElement generateNewElement() {
        return super.generateNewElement();
    }

    /**
     * Writes nothing when the collection is empty and not required, or when there is no parent;
     * otherwise each element writes itself.
     */
    public void toXML(Node parent) throws DOMException {
        if (isEmpty() && !isRequired() || parent == null)
            return;
        Iterator it;
        for (it = refCollectionElements.iterator(); it.hasNext();) {
            XMLElement t = (XMLElement) it.next();
            t.toXML(parent);
        }

    }

}
