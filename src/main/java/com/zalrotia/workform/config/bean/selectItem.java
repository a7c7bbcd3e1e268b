/*
 * Maps an XML element with three string attributes, name, select-type and key; each has a setter,
 * getter and remover that pass the literal attribute name to ComplexType, with no children or
 * conversion.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class selectItem extends ComplexType {

    public selectItem() {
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
    
    /**
     * The parameter is called name but its value goes into select-type, not the name attribute.
     */
    public void setSelectType(String name) {
        this.setAttributeValue("select-type", name);
    }
    
    public String getSelectType() {
        return this.getAttributeValue("select-type");
    }
    
    public boolean removeSelectType() {
        return this.removeAttribute("select-type");
    }
    
    public void setKey(String name) {
        this.setAttributeValue("key", name);
    }
    
    public String getKey() {
        return this.getAttributeValue("key");
    }
    
    public boolean removeKey() {
        return this.removeAttribute("key");
    }
}
