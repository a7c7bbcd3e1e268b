package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over one tab of a tabs element: an integer index plus string securityClass, securityId and
 * title. These attribute names are camelCase, unlike the hyphenated ones elsewhere in this
 * package, and must match the XML exactly.
 */
public class tab extends ComplexType 
{


   /**
     * Get accessor for attribute: index.
     */
    public int getIndex( )
    {
        // Read through the integer accessor. setIndex stores an int to match.
        return getAttributeIntegerValue( "index" );
    }

   /**
     * Get accessor for attribute: securityClass.
     */
    public String getSecurityClass( )
    {
        // Returned as the stored string. Nothing in this class resolves or checks it.
        return getAttributeValue( "securityClass" );
    }

   /**
     * Get accessor for attribute: securityId.
     */
    public String getSecurityId( )
    {
        return getAttributeValue( "securityId" );
    }

   /**
     * Get accessor for attribute: title.
     */
    public String getTitle( )
    {
        return getAttributeValue( "title" );
    }

   /**
     * Remove accessor for attribute: index.
     */
    public boolean removeIndex( )
    {
        return removeAttribute( "index" );
    }

   /**
     * Remove accessor for attribute: securityClass.
     */
    public boolean removeSecurityClass( )
    {
        return removeAttribute( "securityClass" );
    }

   /**
     * Remove accessor for attribute: securityId.
     */
    public boolean removeSecurityId( )
    {
        return removeAttribute( "securityId" );
    }

   /**
     * Remove accessor for attribute: title.
     */
    public boolean removeTitle( )
    {
        return removeAttribute( "title" );
    }

   /**
     * Set accessor for attribute: index.
     */
    public void setIndex( int arg )
    {
        setAttributeValue( "index", arg );
    }

   /**
     * Set accessor for attribute: securityClass.
     */
    public void setSecurityClass( java.lang.String arg )
    {
        setAttributeValue( "securityClass", arg );
    }

   /**
     * Set accessor for attribute: securityId.
     */
    public void setSecurityId( java.lang.String arg )
    {
        setAttributeValue( "securityId", arg );
    }

   /**
     * Set accessor for attribute: title.
     */
    public void setTitle( java.lang.String arg )
    {
        setAttributeValue( "title", arg );
    }



}
