/*
 * Wraps an xpdl file entry: a "physicalname" attribute plus "xpdlfile" child elements read as
 * FileType. getXpdlfile reads a child by index, while setXpdlfile and removeXpdlfile use the
 * inherited element calls that take no index.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class XpdlType
        extends ComplexType
{
    public XpdlType()
    {
        super();
        
    }


    public void setXpdlfile( FileType xpdlfile)
    {
        setElementValue("xpdlfile", xpdlfile);
    }

    public FileType getXpdlfile( int index)
    {
        return (FileType) getElementValue("xpdlfile", "FileType", index);
    }

    public boolean removeXpdlfile()
    {
        return removeElement("xpdlfile");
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
