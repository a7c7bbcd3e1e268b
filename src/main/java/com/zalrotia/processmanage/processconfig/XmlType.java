/*
 * Wraps an xml file entry: a "physicalname" attribute plus "xmlfile" child elements read as
 * FileType. getXmlfile reads a child by index, while setXmlfile and removeXmlfile use the
 * inherited element calls that take no index.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class XmlType
        extends ComplexType
{
    public XmlType()
    {
        super();
        
    }


    public void setXmlfile( FileType xmlfile)
    {
        setElementValue("xmlfile", xmlfile);
    }

    public FileType getXmlfile( int index)
    {
        return (FileType) getElementValue("xmlfile", "FileType", index);
    }

    public boolean removeXmlfile()
    {
        return removeElement("xmlfile");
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
