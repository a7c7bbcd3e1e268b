/*
 * Lists the allowed values of an enumeration as repeated EnumerationValue children, each addressed
 * by index from zero to getEnumerationValueCount.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * EnumerationType
 */

public class EnumerationType  extends ComplexType
{
  public void setEnumerationValue(int index,
EnumerationValue EnumerationValue)
  {
  setElementValue(index, "EnumerationValue", EnumerationValue);
  }

  public EnumerationValue getEnumerationValue(int
index)
  {
  return((EnumerationValue)getElementValue("EnumerationValue",
"EnumerationValue",index));
  }

  public int getEnumerationValueCount()
  {
  return(sizeOfElement("EnumerationValue",
"EnumerationValue"));
  }

  /**
   * Removal uses the same positional index as get and set.
   */
  public boolean removeEnumerationValue(int index)
  {
  return(removeElement(index, "EnumerationValue"));
  }
}
