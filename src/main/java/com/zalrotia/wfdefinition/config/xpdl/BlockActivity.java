/*
 * Holds only the BlockId attribute as a string; Activity exposes this bean through its
 * BlockActivity accessors.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * BlockActivity
 */

public class BlockActivity  extends ComplexType
{
    public void setBlockId(String BlockId)
    {
      setAttributeValue("BlockId", BlockId);
    }

  public String getBlockId()
  {
  return(getAttributeValue("BlockId"));
  }

  public boolean removeBlockId()
  {
  return(removeAttribute("BlockId"));
  }
}
