/*
 * Describes one data field. DataType is a bean child, InitialValue, Length and Description are
 * string children, and ExtendedAttributes is a bean child, while Id, Name and IsArray are
 * attributes. Every value goes through inherited ComplexType helpers. Bean children are cast back
 * to their own types on read.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * DataField
 */

public class DataField  extends ComplexType
{
  /**
   * The DataType passed here is a SimpleType bean, and getDataType casts the stored child back to
   * DataType.
   */
  public void setDataType(DataType DataType)
  {
  setElementValue("DataType", DataType);
  }

  public DataType getDataType()
  {
  return((DataType)getElementValue("DataType", "DataType"));
  }

public boolean removeDataType()
  {
  return(removeElement("DataType"));
  }

  public void setInitialValue(String InitialValue)
  {
  setElementValue("InitialValue", InitialValue);
  }

  public String getInitialValue()
  {
  return(getElementValue("InitialValue"));
  }

  public boolean removeInitialValue()
  {
  return(removeElement("InitialValue"));
  }

  /**
   * Length is kept as a string element, not a number, so any numeric parsing is up to the caller.
   */
  public void setLength(String Length)
  {
  setElementValue("Length", Length);
  }

  public String getLength()
  {
  return(getElementValue("Length"));
  }

  public boolean removeLength()
  {
  return(removeElement("Length"));
  }

  public void setDescription(String Description)
  {
  setElementValue("Description", Description);
  }

  public String getDescription()
  {
  return(getElementValue("Description"));
  }

  public boolean removeDescription()
  {
  return(removeElement("Description"));
  }

  /**
   * Stores directly, without removing an existing ExtendedAttributes child first.
   */
  public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes)
  {
  setElementValue("ExtendedAttributes", ExtendedAttributes);
  }

  public ExtendedAttributes getExtendedAttributes()
  {
  return((ExtendedAttributes)getElementValue("ExtendedAttributes", "ExtendedAttributes"));
  }

  public boolean removeExtendedAttributes()
  {
  return(removeElement("ExtendedAttributes"));
  }

  public void setId(String Id)
  {
  setAttributeValue("Id", Id);
  }

  public String getId()
  {
  return(getAttributeValue("Id"));
  }

  public boolean removeId()
  {
  return(removeAttribute("Id"));
  }

  public void setName(String Name)
  {
  setAttributeValue("Name", Name);
  }

  public String getName()
  {
  return(getAttributeValue("Name"));
  }

  public boolean removeName()
  {
  return(removeAttribute("Name"));
  }

  /**
   * IsArray is a string attribute rather than a boolean, and nothing here checks its value.
   */
  public void setIsArray(String IsArray)
  {
  setAttributeValue("IsArray", IsArray);
  }

  public String getIsArray()
  {
  return(getAttributeValue("IsArray"));
  }

  public boolean removeIsArray()
  {
  return(removeAttribute("IsArray"));
  }
}
