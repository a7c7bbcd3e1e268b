package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over a textarea: integer cols and rows plus a string style, each mapped to the attribute of
 * the same lowercase name.
 */
public class textarea extends ComplexType 
{


   /**
     * Get accessor for attribute: cols.
     */
    public int getCols( )
    {
        // Read as an integer. Nothing in this class checks cols or rows for zero or negative
        // values.
        return getAttributeIntegerValue( "cols" );
    }

   /**
     * Get accessor for attribute: rows.
     */
    public int getRows( )
    {
        return getAttributeIntegerValue( "rows" );
    }

   /**
     * Remove accessor for attribute: cols.
     */
    public boolean removeCols( )
    {
        return removeAttribute( "cols" );
    }

   /**
     * Remove accessor for attribute: rows.
     */
    public boolean removeRows( )
    {
        return removeAttribute( "rows" );
    }

   /**
     * Set accessor for attribute: cols.
     */
    public void setCols( int arg )
    {
        setAttributeValue( "cols", arg );
    }

   /**
     * Set accessor for attribute: rows.
     */
    public void setRows( int arg )
    {
        setAttributeValue( "rows", arg );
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
