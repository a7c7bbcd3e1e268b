package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over a text input: integer maxlength and size, plus a string style. The integer attributes
 * go through the integer accessors on both read and write.
 */
public class text extends ComplexType 
{


   /**
     * Get accessor for attribute: maxlength.
     */
    public int getMaxlength( )
    {
        // Nothing in this class checks maxlength against size, or for negative values.
        return getAttributeIntegerValue( "maxlength" );
    }

   /**
     * Get accessor for attribute: size.
     */
    public int getSize( )
    {
        return getAttributeIntegerValue( "size" );
    }

   /**
     * Remove accessor for attribute: maxlength.
     */
    public boolean removeMaxlength( )
    {
        return removeAttribute( "maxlength" );
    }

   /**
     * Remove accessor for attribute: size.
     */
    public boolean removeSize( )
    {
        return removeAttribute( "size" );
    }

   /**
     * Set accessor for attribute: maxlength.
     */
    public void setMaxlength( int arg )
    {
        setAttributeValue( "maxlength", arg );
    }

   /**
     * Set accessor for attribute: size.
     */
    public void setSize( int arg )
    {
        setAttributeValue( "size", arg );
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
