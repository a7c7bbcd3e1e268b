/*
 * Models a condition element with a repeated Xpression child reached by index and a Type attribute
 * held as a string.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Condition
 */

public class Condition  extends ComplexType
{
  /**
   * Xpression children are addressed by position; getXpressionCount gives the bound for loops over
   * getXpression, and remove uses the same index.
   */
  public void setXpression(int index, Xpression Xpression)
  {
  setElementValue(index, "Xpression", Xpression);
  }

  public Xpression getXpression(int index)
  {
  return((Xpression)getElementValue("Xpression", "Xpression",index));
  }

  public int getXpressionCount()
  {
  return(sizeOfElement("Xpression", "Xpression"));
  }


  public boolean removeXpression(int index)
  {
  return(removeElement(index, "Xpression"));
  }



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
