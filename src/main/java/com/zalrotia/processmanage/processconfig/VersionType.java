/*
 * Wraps a version element with string attributes author, create, description, name, saveimport and
 * versionid, plus two indexed child lists: "xmlfile" children read as XmlType and "xpdlfile"
 * children read as XpdlType, each with its own count, getter, setter and remover. versionid is the
 * key Process uses to find, remove and rank versions. getSaveImport never returns null or empty,
 * and setSaveImport never writes an empty value.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class VersionType
        extends ComplexType
{
    public VersionType()
    {
        super();
        
    }

    public String getAuthor()
    {
        return getAttributeValue("author");
    }


    public String getCreate()
    {
        return getAttributeValue("create");
    }

  
    public String getDescription()
    {
        return getAttributeValue("description");
    }

    public String getName()
    {
        return getAttributeValue("name");
    }

    /**
     * An absent or empty saveimport reads as "0"; any other value is returned unchanged, so "1"
     * stays "1".
     */
    public String getSaveImport()
    {
    	if (getAttributeValue("saveimport") == null|| getAttributeValue("saveimport").equals("")){
    		return "0";
    	}else {
    		return getAttributeValue("saveimport");
    	}
        
    }

  
    /**
     * Process.getVersionType() parses this value as a float to find the latest version, so "2.5"
     * ranks above "1.10".
     */
    public String getVersionId()
    {
        return getAttributeValue("versionid");
    }

    /**
     * These indexes count only xmlfile children, kept separate from the xpdlfile children read by
     * getXpdlType.
     */
    public XmlType getXmlType( int index)
    {
        return (XmlType) getElementValue("xmlfile", "XmlType", index);
    }

    public int getXmlTypeCount()
    {
        return sizeOfElement("xmlfile", "XmlType");
    }

    public XpdlType getXpdlType( int index)
    {
        return (XpdlType) getElementValue("xpdlfile", "XpdlType", index );
    }

    public int getXpdlTypeCount()
    {
        return sizeOfElement("xpdlfile", "XpdlType");
    }

  
    public boolean removeAuthor()
    {
        return removeAttribute("author");
    }

   
    public boolean removeCreate()
    {
        return removeAttribute("create");
    }

  
    public boolean removeDescription()
    {
        return removeAttribute("description");
    }

    public boolean removeName()
    {
        return removeAttribute("name");
    }

    public boolean removeSaveImport()
    {
        return removeAttribute("saveimport");
    }


    public boolean removeVersionId()
    {
        return removeAttribute("versionid");
    }

   
    public boolean removeXmlType( int index)
    {
        return removeElement(index, "xmlfile");
    }

    public boolean removeXpdlType( int index)
    {
        return removeElement(index, "xpdlfile");
    }

    public void setAuthor( String author)
    {
        setAttributeValue("author", author);
    }

     public void setCreate( String create)
    {
        setAttributeValue("create", create);
    }

    public void setDescription( String description)
    {
        setAttributeValue("description", description);
    }

    public void setName( String name)
    {
        setAttributeValue("name", name);
    }

    /**
     * Null or empty input is stored as "0", the same default getSaveImport reports, so writing ""
     * and reading it back gives "0".
     */
    public void setSaveImport( String saveImport)
    {
    	if (saveImport == null || saveImport.equals("")){
    		setAttributeValue("saveimport", "0");
    	}else {
    		setAttributeValue("saveimport", saveImport);
    	}
        
    }

    public void setVersionId( String id)
    {
        setAttributeValue("versionid", id);
    }

    public void setXmlType( int index,  XmlType xmltype)
    {
        setElementValue(index, "xmlfile", xmltype);
    }

    public void setXpdlType( int index,  XpdlType xpdltype)
    {
        setElementValue(index, "xpdlfile", xpdltype);
    }

   
}
