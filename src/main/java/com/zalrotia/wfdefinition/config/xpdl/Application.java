/*
 * Describes one application element. Description is a string child, FormalParameters,
 * ExternalReference and ExtendedAttributes are bean-typed children, and Id and Name are
 * attributes. Every value goes through inherited ComplexType helpers, and bean children are cast
 * back on read. Applications finds and removes entries by comparing against getId.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Application
 */

public class Application  extends ComplexType
{
  public void setDescription(String Description)
  {
  setElementValue("Description", Description);
  }

  public String getDescription()
  {
  return(getElementValue("Description"));
  }

  public boolean removeDescription()
  {
  return(removeElement("Description"));
  }

  /**
   * FormalParameters and ExternalReference are single children stored as beans and read back
   * through a cast to their own types.
   */
  public void setFormalParameters(FormalParameters FormalParameters)
  {
  setElementValue("FormalParameters", FormalParameters);
  }

  public FormalParameters getFormalParameters()
  {
  return((FormalParameters)getElementValue("FormalParameters", "FormalParameters"));
  }

  public boolean removeFormalParameters()
  {
  return(removeElement("FormalParameters"));
  }

  public void setExternalReference(ExternalReference ExternalReference)
  {
  setElementValue("ExternalReference", ExternalReference);
  }

  public ExternalReference getExternalReference()
  {
  return((ExternalReference)getElementValue("ExternalReference", "ExternalReference"));
  }

  public boolean removeExternalReference()
  {
  return(removeElement("ExternalReference"));
  }

  /**
   * This setter stores the new value directly and does not first remove an existing
   * ExtendedAttributes child, unlike Activity.setExtendedAttributes.
   */
  public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes)
  {
  setElementValue("ExtendedAttributes", ExtendedAttributes);
  }

  public ExtendedAttributes getExtendedAttributes()
  {
  return((ExtendedAttributes)getElementValue("ExtendedAttributes", "ExtendedAttributes"));
  }

  public boolean removeExtendedAttributes()
  {
  return(removeElement("ExtendedAttributes"));
  }

  /**
   * Id is an attribute; Applications.getApplicationById and removeApplicationById match it by
   * calling equals on their search string.
   */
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

  public void setName(String Name)
  {
  setAttributeValue("Name", Name);
  }

  public String getName()
  {
  return(getAttributeValue("Name"));
  }

  public boolean removeName()
  {
  return(removeAttribute("Name"));
  }
}
