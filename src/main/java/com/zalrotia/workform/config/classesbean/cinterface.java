/*
 * Holds a name attribute and indexed cimplement children, nesting the implementation beans beneath
 * it, with each accessor forwarding to inherited ComplexType helpers by tag or attribute name.
 */
package com.zalrotia.workform.config.classesbean;

public class cinterface extends com.ibm.etools.xmlschema.beans.ComplexType
{
 public cimplement getCimplement(int indexNumber)
  {
    // Here the tag and the type name are both cimplement.
    return (cimplement) getElementValue("cimplement", "cimplement", indexNumber);
  }
 public int getcimplementCount()
  {
    return sizeOfElement("cimplement", "cimplement");
  }
 public String getName()
  {
    return getAttributeValue("name");
  }
 public boolean removeCimplement(int indexNumber)
  {
    return removeElement(indexNumber, "cimplement");
  }
 public boolean removeName()
  {
    return removeAttribute("name");
  }
 public void setCimplement(int indexNumber, cimplement value)
  {
    setElementValue(indexNumber, "cimplement", value);
  }
 public void setName(String value)
  {
    setAttributeValue("name", value);
  }
}
