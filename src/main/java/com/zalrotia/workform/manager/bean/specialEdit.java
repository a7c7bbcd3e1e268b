package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Carries the same edit-url and key attributes as selectField, plus show-class and style. The two
 * classes share no base, so a rename in one has to be repeated in the other by hand.
 */
public class specialEdit extends ComplexType 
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
     * Get accessor for attribute: show-class.
     */
    public String getShowClass( )
    {
        // Returned as the raw attribute string. This class never loads or checks the class it may
        // name.
        return getAttributeValue( "show-class" );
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
     * Remove accessor for attribute: show-class.
     */
    public boolean removeShowClass( )
    {
        return removeAttribute( "show-class" );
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
     * Set accessor for attribute: show-class.
     */
    public void setShowClass( java.lang.String arg )
    {
        setAttributeValue( "show-class", arg );
    }

   /**
     * Get accessor for attribute: style.
     */
    public String getStyle( )
    {
        return getAttributeValue( "style" );
    }

   /**
     * Remove accessor for attribute: style.
     */
    public boolean removeStyle( )
    {
        return removeAttribute( "style" );
    }

   /**
     * Set accessor for attribute: style.
     */
    public void setStyle( java.lang.String arg )
    {
        setAttributeValue( "style", arg );
    }



}
