/*
 * Typed wrapper for an XML element whose only accessors read, write and remove its "physicalname"
 * attribute through the inherited ComplexType attribute calls.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class FileType
        extends ComplexType
{
    public FileType()
    {
        super();
        
    }


    public void setPhysicalname( String physicalname)
    {
        setAttributeValue("physicalname", physicalname);
    }

    public String getPhysicalname()
    {
        return getAttributeValue("physicalname");
    }

    public boolean removePhysicalname()
    {
        return removeAttribute("physicalname");
    }

}
