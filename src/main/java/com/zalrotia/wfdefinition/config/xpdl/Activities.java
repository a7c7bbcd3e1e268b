/*
 * Wraps the repeated Activity child elements of one element, giving indexed set, get, count and
 * remove through the inherited ComplexType helpers. On top of these it adds linear lookups that
 * walk from index zero to getActivityCount and match on each activity's Name or Id attribute.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Activities
 */

public class Activities  extends ComplexType
{

public void setActivity(int index, Activity Activity)
  {
  setElementValue(index, "Activity", Activity);
  }

  public Activity getActivity(int index)
  {
  return((Activity)getElementValue("Activity", "Activity",index));
  }

  public Activity getActivityByName(String sName)
  {
  for (int i=0; i<getActivityCount(); i++) {
     Activity a = getActivity(i);
	 // equals is called on sName, so a null sName throws NullPointerException, while an activity
	 // with no Name simply fails to match. Null is returned when no activity matches.
	 if (sName.equals(a.getName()))
	 	return a;
	 }
  return null;
  }
  
  public Activity getActivityById(String sId)
  {
  for (int i=0; i<getActivityCount(); i++) {
     Activity a = getActivity(i);
	 if (sId.equals(a.getId()))
	 	return a;
	 }
  return null;
  }
  
  public int getActivityCount()
  {
  return(sizeOfElement("Activity", "Activity"));
  }


  public boolean removeActivity(int index)
  {
  return(removeElement(index, "Activity"));
  }

/**
 * Only the first activity whose Id equals sId is removed, and its index is passed to
 * removeElement. False is returned when none match, and a null sId throws NullPointerException.
 */
public boolean removeActivityById(String sId)
{
  for (int i=0; i<getActivityCount(); i++) {
   Activity a = getActivity(i);
     if (sId.equals(a.getId()))
        return removeElement(i, "Activity");
    }
  return false;
  }
  
}
