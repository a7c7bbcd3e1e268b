/*
 * Stores a basic data type's Type attribute as a string, with set, get and remove going through
 * the inherited attribute helpers.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * BasicType
 */

public class BasicType  extends ComplexType
{
  public void setType(String Type)
  {
  setAttributeValue("Type", Type);
  }

  public String getType()
  {
  return(getAttributeValue("Type"));
  }

  public boolean removeType()
  {
  return(removeAttribute("Type"));
  }
}
