/*
 * Top of the bean tree: holds an indexed list of cinterface children and no attributes, with each
 * accessor forwarding to inherited ComplexType helpers under the cinterface tag.
 */
package com.zalrotia.workform.config.classesbean;

public class classes extends com.ibm.etools.xmlschema.beans.ComplexType
{
 public cinterface getCinterface(int indexNumber)
  {
    return (cinterface) getElementValue("cinterface", "cinterface", indexNumber);
  }
 public int getcinterfaceCount()
  {
    return sizeOfElement("cinterface", "cinterface");
  }
 public boolean removeCinterface(int indexNumber)
  {
    return removeElement(indexNumber, "cinterface");
  }
 public void setCinterface(int indexNumber, cinterface value)
  {
    setElementValue(indexNumber, "cinterface", value);
  }
}
