/*
 * Refers to a declared type through one Id attribute, stored as a string via the inherited
 * attribute helpers.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * DeclaredType
 */

public class DeclaredType  extends ComplexType
{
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
}
