/*
 * Maps an XML element with string attributes function and name and an indexed list of parameter
 * children, all kept by the ComplexType superclass under literal XML names.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class verify extends ComplexType {

    public verify() {
    }

    public void setParameter(int index, parameter param) {
        this.setElementValue(index, "parameter", param);
    }

    /**
     * Reads the parameter at the given index, with parameter as both element name and type string;
     * the cast throws ClassCastException if another kind of value sits there.
     */
    public parameter getParameter(int index) {
        return (parameter) this.getElementValue("parameter", "parameter", index);
    }

    public int getparameterCount() {
        return this.sizeOfElement("parameter", "parameter");
    }

    public boolean removeParameter(int index) {
        return this.removeElement(index, "parameter");
    }
    
    public void setFunction(String name) {
        this.setAttributeValue("function", name);
    }
    
    public String getFunction() {
        return this.getAttributeValue("function");
    }
    
    public boolean removeFunction() {
        return this.removeAttribute("function");
    }
    
    public void setName(String name) {
        this.setAttributeValue("name", name);
    }
    
    public String getName() {
        return this.getAttributeValue("name");
    }
    
    public boolean removeName() {
        return this.removeAttribute("name");
    }
}
