/*
 * Keeps an ordered list of ActualParameter values as plain strings rather than beans, addressed by
 * index for set, get and remove.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ActualParameters
 */

public class ActualParameters  extends ComplexType
{
  public void setActualParameter(int index, String ActualParameter)
  {
  setElementValue(index, "ActualParameter", ActualParameter);
  }

  public String getActualParameter(int index)
  {
  return(getElementValue("ActualParameter", index));
  }

  public int getActualParameterCount()
  {
  // Passes null as the type argument to sizeOfElement, unlike the bean-backed lists, in line with
  // the string getter, which names no type.
  return(sizeOfElement("ActualParameter", null));
  }

  public boolean removeActualParameter(int index)
  {
  return(removeElement(index, "ActualParameter"));
  }
}
