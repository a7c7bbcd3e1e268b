package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over a select field with edit-url, key and permission-id attributes and no children. Each
 * accessor uses the exact XML name in its string, hyphens included.
 */
public class selectField extends ComplexType 
{


   /**
     * Get accessor for attribute: edit-url.
     */
    public String getEditUrl( )
    {
        return getAttributeValue( "edit-url" );
    }

   /**
     * Get accessor for attribute: key.
     */
    public String getKey( )
    {
        return getAttributeValue( "key" );
    }

   /**
     * Get accessor for attribute: permission-id.
     */
    public String getPermissionId( )
    {
        // Stored and returned as a plain string. Nothing in this class checks it against any
        // permission.
        return getAttributeValue( "permission-id" );
    }

   /**
     * Remove accessor for attribute: edit-url.
     */
    public boolean removeEditUrl( )
    {
        return removeAttribute( "edit-url" );
    }

   /**
     * Remove accessor for attribute: key.
     */
    public boolean removeKey( )
    {
        return removeAttribute( "key" );
    }

   /**
     * Remove accessor for attribute: permission-id.
     */
    public boolean removePermissionId( )
    {
        return removeAttribute( "permission-id" );
    }

   /**
     * Set accessor for attribute: edit-url.
     */
    public void setEditUrl( java.lang.String arg )
    {
        setAttributeValue( "edit-url", arg );
    }

   /**
     * Set accessor for attribute: key.
     */
    public void setKey( java.lang.String arg )
    {
        setAttributeValue( "key", arg );
    }

   /**
     * Set accessor for attribute: permission-id.
     */
    public void setPermissionId( java.lang.String arg )
    {
        setAttributeValue( "permission-id", arg );
    }



}
