package com.zalrotia.workform.manager.bean;

/**
 * Bean over a sub-fields entity with a repeated field child. It extends AbstractSubFieldsEntity
 * instead of ComplexType, and three getters override the base versions, so code working through
 * the base type reads these attributes.
 */
public class subFieldsEntity extends com.zalrotia.workform.manager.bean.AbstractSubFieldsEntity 
{




   /**
     * Get accessor for attribute: entity-name.
     */
    @Override
    public String getEntityName( )
    {
        // Overrides the base getter. Changing the string here changes what every caller through
        // AbstractSubFieldsEntity sees.
        return getAttributeValue( "entity-name" );
    }

    /**
     * The child is cast to field. Iterate with getfieldCount, which counts the same element name.
     */
    public field getField( int index )
    {
        return(field)getElementValue( "field", "field", index );
    }

    public int getfieldCount( )
    {
        return sizeOfElement( "field", "field" );
    }

   /**
     * Get accessor for attribute: list-name.
     */
    public String getListName( )
    {
        return getAttributeValue( "list-name" );
    }

   /**
     * Get accessor for attribute: readonly-when.
     */
    @Override
    public String getReadonlyWhen( )
    {
        // Overridden like entity-name. The XML value is returned unparsed, whatever condition text
        // it holds.
        return getAttributeValue( "readonly-when" );
    }

   /**
     * Get accessor for attribute: sub-name.
     */
    public String getSubName( )
    {
        return getAttributeValue( "sub-name" );
    }

   /**
     * Get accessor for attribute: tab-index.
     */
    public int getTabIndex( )
    {
        // Read through the integer accessor, unlike the string attributes. setTabIndex writes an
        // int to match.
        return getAttributeIntegerValue( "tab-index" );
    }

   /**
     * Get accessor for attribute: title.
     */
    public String getTitle( )
    {
        return getAttributeValue( "title" );
    }

   /**
     * Get accessor for attribute: use-when.
     */
    @Override
    public String getUseWhen( )
    {
        return getAttributeValue( "use-when" );
    }

   /**
     * Remove accessor for attribute: entity-name.
     */
    public boolean removeEntityName( )
    {
        return removeAttribute( "entity-name" );
    }

    /**
     * Passes the element name once, where the getters pass it twice. All of them must stay "field"
     * to reach the same children.
     */
    public boolean removeField( int index )
    {
        return removeElement(index, "field" );
    }

   /**
     * Remove accessor for attribute: list-name.
     */
    public boolean removeListName( )
    {
        return removeAttribute( "list-name" );
    }

   /**
     * Remove accessor for attribute: readonly-when.
     */
    public boolean removeReadonlyWhen( )
    {
        return removeAttribute( "readonly-when" );
    }

   /**
     * Remove accessor for attribute: sub-name.
     */
    public boolean removeSubName( )
    {
        return removeAttribute( "sub-name" );
    }

   /**
     * Remove accessor for attribute: tab-index.
     */
    public boolean removeTabIndex( )
    {
        return removeAttribute( "tab-index" );
    }

   /**
     * Remove accessor for attribute: title.
     */
    public boolean removeTitle( )
    {
        return removeAttribute( "title" );
    }

   /**
     * Remove accessor for attribute: use-when.
     */
    public boolean removeUseWhen( )
    {
        return removeAttribute( "use-when" );
    }

   /**
     * Set accessor for attribute: entity-name.
     */
    public void setEntityName( java.lang.String arg )
    {
        setAttributeValue( "entity-name", arg );
    }

    public void setField( int index,field arg )
    {
        setElementValue( index,"field", arg );
    }

   /**
     * Set accessor for attribute: list-name.
     */
    public void setListName( java.lang.String arg )
    {
        setAttributeValue( "list-name", arg );
    }

   /**
     * Set accessor for attribute: readonly-when.
     */
    public void setReadonlyWhen( java.lang.String arg )
    {
        setAttributeValue( "readonly-when", arg );
    }

   /**
     * Set accessor for attribute: sub-name.
     */
    public void setSubName( java.lang.String arg )
    {
        setAttributeValue( "sub-name", arg );
    }

   /**
     * Set accessor for attribute: tab-index.
     */
    public void setTabIndex( int arg )
    {
        setAttributeValue( "tab-index", arg );
    }

   /**
     * Set accessor for attribute: title.
     */
    public void setTitle( java.lang.String arg )
    {
        setAttributeValue( "title", arg );
    }

   /**
     * Set accessor for attribute: use-when.
     */
    public void setUseWhen( java.lang.String arg )
    {
        setAttributeValue( "use-when", arg );
    }



}
