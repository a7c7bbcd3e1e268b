/*
 * Holds the repeated DataField children; loops read from index zero up to getDataFieldCount, and
 * the same index is used to replace or remove an entry.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * DataFields
 */

public class DataFields  extends ComplexType
{
  public void setDataField(int index, DataField DataField)
  {
  setElementValue(index, "DataField", DataField);
  }

  public DataField getDataField(int index)
  {
  return((DataField)getElementValue("DataField", "DataField",index));
  }

  public int getDataFieldCount()
  {
  return(sizeOfElement("DataField", "DataField"));
  }

  public boolean removeDataField(int index)
  {
  return(removeElement(index, "DataField"));
  }
}
