/*
 * Holds one enumeration entry, whose only data is its Name attribute stored as a string.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * EnumerationValue
 */

public class EnumerationValue  extends ComplexType
{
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
}
