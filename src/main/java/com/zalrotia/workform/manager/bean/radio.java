package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Bean over a radio element: five string attributes plus a repeated option child. The attribute
 * names below are the exact XML spellings and differ from the Java names in places; a document
 * matches only when the string does.
 */
public class radio extends ComplexType 
{


   /**
     * Get accessor for attribute: dictionaryClass.
     */
    public String getDictionaryClass( )
    {
        return getAttributeValue( "dictionaryClass" );
    }

   /**
     * Get accessor for attribute: dictionaryName.
     */
    public String getDictionaryName( )
    {
        return getAttributeValue( "dictionaryName" );
    }

   /**
     * Get accessor for attribute: Enumeration-Type.
     */
    public String getEnumerationType( )
    {
        // The XML name keeps its capitals and hyphen, "Enumeration-Type", unlike the camelCase
        // dictionary attributes.
        return getAttributeValue( "Enumeration-Type" );
    }

   /**
     * Get accessor for attribute: no-current-selected-key.
     */
    public String getNoCurrentSelectedKey( )
    {
        return getAttributeValue( "no-current-selected-key" );
    }

    /**
     * The child is cast to option. Pair the index with getoptionCount, which counts the same
     * "option" element name.
     */
    public option getOption( int index )
    {
        return(option)getElementValue( "option", "option", index );
    }

    public int getoptionCount( )
    {
        return sizeOfElement( "option", "option" );
    }

   /**
     * Remove accessor for attribute: dictionaryClass.
     */
    public boolean removeDictionaryClass( )
    {
        return removeAttribute( "dictionaryClass" );
    }

   /**
     * Remove accessor for attribute: dictionaryName.
     */
    public boolean removeDictionaryName( )
    {
        return removeAttribute( "dictionaryName" );
    }

   /**
     * Remove accessor for attribute: Enumeration-Type.
     */
    public boolean removeEnumerationType( )
    {
        return removeAttribute( "Enumeration-Type" );
    }

   /**
     * Remove accessor for attribute: no-current-selected-key.
     */
    public boolean removeNoCurrentSelectedKey( )
    {
        return removeAttribute( "no-current-selected-key" );
    }

    /**
     * Passes the element name once, where the getters pass it twice. Both must stay "option" to
     * address the same children.
     */
    public boolean removeOption( int index )
    {
        return removeElement(index, "option" );
    }

   /**
     * Set accessor for attribute: dictionaryClass.
     */
    public void setDictionaryClass( java.lang.String arg )
    {
        setAttributeValue( "dictionaryClass", arg );
    }

   /**
     * Set accessor for attribute: dictionaryName.
     */
    public void setDictionaryName( java.lang.String arg )
    {
        setAttributeValue( "dictionaryName", arg );
    }

   /**
     * Set accessor for attribute: Enumeration-Type.
     */
    public void setEnumerationType( java.lang.String arg )
    {
        setAttributeValue( "Enumeration-Type", arg );
    }

   /**
     * Set accessor for attribute: no-current-selected-key.
     */
    public void setNoCurrentSelectedKey( java.lang.String arg )
    {
        setAttributeValue( "no-current-selected-key", arg );
    }

    /**
     * Writes the child at the given index under "option". Keep the name in step with getOption and
     * removeOption.
     */
    public void setOption( int index,option arg )
    {
        setElementValue( index,"option", arg );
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
