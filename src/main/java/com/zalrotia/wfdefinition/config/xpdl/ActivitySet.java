/*
 * Binds a nested group of activities and the transitions between them to one element. It exposes
 * the Activities and Transitions children as typed beans and its Id as an attribute. Both children
 * are read back through a cast, so each must hold the matching bean type.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ActivitySet
 */

public class ActivitySet  extends ComplexType
{
  public void setActivities(Activities Activities)
  {
  setElementValue("Activities", Activities);
  }

  public Activities getActivities()
  {
  return((Activities)getElementValue("Activities", "Activities"));
  }

  public boolean removeActivities()
  {
  return(removeElement("Activities"));
  }

  public void setTransitions(Transitions Transitions)
  {
  setElementValue("Transitions", Transitions);
  }

  public Transitions getTransitions()
  {
  return((Transitions)getElementValue("Transitions", "Transitions"));
  }

  public boolean removeTransitions()
  {
  return(removeElement("Transitions"));
  }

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
}
