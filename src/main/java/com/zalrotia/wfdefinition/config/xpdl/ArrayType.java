/*
 * Carries an array type's bounds as LowerIndex and UpperIndex attributes kept as strings; no
 * parsing or check that the lower bound is below the upper happens in this class.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ArrayType
 */

public class ArrayType  extends ComplexType
{
  public void setLowerIndex(String LowerIndex)
  {
  setAttributeValue("LowerIndex", LowerIndex);
  }

  public String getLowerIndex()
  {
  return(getAttributeValue("LowerIndex"));
  }

  public boolean removeLowerIndex()
  {
  return(removeAttribute("LowerIndex"));
  }

  public void setUpperIndex(String UpperIndex)
  {
  setAttributeValue("UpperIndex", UpperIndex);
  }

  public String getUpperIndex()
  {
  return(getAttributeValue("UpperIndex"));
  }

  public boolean removeUpperIndex()
  {
  return(removeAttribute("UpperIndex"));
  }
}
