package com.zalrotia.workform.manager.bean;

/**
 * Bean over a text template with file-name, name and type attributes. It extends
 * AbstractTextTemplate, whose getFileName is overridden below.
 */
public class textTemplate extends com.zalrotia.workform.manager.bean.AbstractTextTemplate 
{




   /**
     * Get accessor for attribute: file-name.
     */
    @Override
    public String getFileName( )
    {
        // Callers through AbstractTextTemplate get this attribute, so changing the string changes
        // what they read.
        return getAttributeValue( "file-name" );
    }

   /**
     * Get accessor for attribute: name.
     */
    public String getName( )
    {
        return getAttributeValue( "name" );
    }

   /**
     * Get accessor for attribute: type.
     */
    public String getType( )
    {
        return getAttributeValue( "type" );
    }

   /**
     * Remove accessor for attribute: file-name.
     */
    public boolean removeFileName( )
    {
        return removeAttribute( "file-name" );
    }

   /**
     * Remove accessor for attribute: name.
     */
    public boolean removeName( )
    {
        return removeAttribute( "name" );
    }

   /**
     * Remove accessor for attribute: type.
     */
    public boolean removeType( )
    {
        return removeAttribute( "type" );
    }

   /**
     * Set accessor for attribute: file-name.
     */
    public void setFileName( java.lang.String arg )
    {
        setAttributeValue( "file-name", arg );
    }

   /**
     * Set accessor for attribute: name.
     */
    public void setName( java.lang.String arg )
    {
        setAttributeValue( "name", arg );
    }

   /**
     * Set accessor for attribute: type.
     */
    public void setType( java.lang.String arg )
    {
        setAttributeValue( "type", arg );
    }



}
