/*
 * Exposes a name attribute and indexed init-parameter children, with each get, set and remove
 * handed to inherited ComplexType helpers by tag or attribute name.
 */
package com.zalrotia.workform.config.classesbean;

public class cimplement extends com.ibm.etools.xmlschema.beans.ComplexType
{
 public initParameter getInitParameter(int indexNumber)
  {
    // Lookups pass both the tag and the type name, whereas set and remove pass the tag alone.
    return (initParameter) getElementValue("init-parameter", "initParameter", indexNumber);
  }
 public int getinitParameterCount()
  {
    return sizeOfElement("init-parameter", "initParameter");
  }
 public String getName()
  {
    return getAttributeValue("name");
  }
 public boolean removeInitParameter(int indexNumber)
  {
    return removeElement(indexNumber, "init-parameter");
  }
 public boolean removeName()
  {
    return removeAttribute("name");
  }
 public void setInitParameter(int indexNumber, initParameter value)
  {
    setElementValue(indexNumber, "init-parameter", value);
  }
 public void setName(String value)
  {
    setAttributeValue("name", value);
  }
}
