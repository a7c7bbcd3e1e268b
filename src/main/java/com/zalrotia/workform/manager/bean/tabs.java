package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over a tabs container: default-select-index, on-style and off-style attributes, plus a
 * repeated tab child.
 */
public class tabs extends ComplexType 
{


   /**
     * Get accessor for attribute: default-select-index.
     */
    public int getDefaultSelectIndex( )
    {
        // Read as an integer. This class does not check it against gettabCount.
        return getAttributeIntegerValue( "default-select-index" );
    }

   /**
     * Get accessor for attribute: off-style.
     */
    public String getOffStyle( )
    {
        return getAttributeValue( "off-style" );
    }

   /**
     * Get accessor for attribute: on-style.
     */
    public String getOnStyle( )
    {
        return getAttributeValue( "on-style" );
    }

    /**
     * The child is cast to tab. Pair the index with gettabCount, which counts the same element
     * name.
     */
    public tab getTab( int index )
    {
        return(tab)getElementValue( "tab", "tab", index );
    }

    public int gettabCount( )
    {
        return sizeOfElement( "tab", "tab" );
    }

   /**
     * Remove accessor for attribute: default-select-index.
     */
    public boolean removeDefaultSelectIndex( )
    {
        return removeAttribute( "default-select-index" );
    }

   /**
     * Remove accessor for attribute: off-style.
     */
    public boolean removeOffStyle( )
    {
        return removeAttribute( "off-style" );
    }

   /**
     * Remove accessor for attribute: on-style.
     */
    public boolean removeOnStyle( )
    {
        return removeAttribute( "on-style" );
    }

    /**
     * Uses one element name here versus two in the getters. Both must stay "tab".
     */
    public boolean removeTab( int index )
    {
        return removeElement(index, "tab" );
    }

   /**
     * Set accessor for attribute: default-select-index.
     */
    public void setDefaultSelectIndex( int arg )
    {
        setAttributeValue( "default-select-index", arg );
    }

   /**
     * Set accessor for attribute: off-style.
     */
    public void setOffStyle( java.lang.String arg )
    {
        setAttributeValue( "off-style", arg );
    }

   /**
     * Set accessor for attribute: on-style.
     */
    public void setOnStyle( java.lang.String arg )
    {
        setAttributeValue( "on-style", arg );
    }

    public void setTab( int index,tab arg )
    {
        setElementValue( index,"tab", arg );
    }



}
