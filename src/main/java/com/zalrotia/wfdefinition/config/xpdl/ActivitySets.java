/*
 * Holds the repeated ActivitySet children of one element; callers walk them by index from zero up
 * to getActivitySetCount, and set and remove address the same positions.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ActivitySets
 */

public class ActivitySets  extends ComplexType
{
  public void setActivitySet(int index, ActivitySet ActivitySet)
  {
  setElementValue(index, "ActivitySet", ActivitySet);
  }

  public ActivitySet getActivitySet(int index)
  {
  return((ActivitySet)getElementValue("ActivitySet", "ActivitySet",index));
  }

  public int getActivitySetCount()
  {
  return(sizeOfElement("ActivitySet", "ActivitySet"));
  }

  public boolean removeActivitySet(int index)
  {
  return(removeElement(index, "ActivitySet"));
  }
}
