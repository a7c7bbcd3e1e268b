/*
 * Holds the repeated Application children, with indexed access, an append, and lookup and removal
 * by the Id attribute that scan from index zero to getApplicationCount.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Applications
 */

public class Applications  extends ComplexType
{
  public void setApplication(int index, Application Application)
  {
  setElementValue(index, "Application", Application);
  }

  /**
   * Appends by using the current count as the index; for example, with three applications stored,
   * the new one is written at index 3.
   */
  public void setApplication(Application Application)
  {
  setElementValue(getApplicationCount(), "Application", Application);
  }

  public Application getApplication(int index)
  {
  return((Application)getElementValue("Application", "Application",index));
  }
  
  public Application getApplicationById(String sId)
  {
  for (int i=0; i<getApplicationCount(); i++) {
	// On a match getApplication(i) is called a second time to return the entry; a null sId throws
	// NullPointerException.
	if (sId.equals(getApplication(i).getId()))
		return getApplication(i);
  }
  return null;
  }

  public int getApplicationCount()
  {
  return(sizeOfElement("Application", "Application"));
  }

  public boolean removeApplication(int index)
  {
  return(removeElement(index, "Application"));
  }
  
  /**
   * Removes only the first application whose Id matches and returns false when none does.
   */
  public boolean removeApplicationById(String sId)
  {
	  for (int i=0; i<getApplicationCount(); i++) {
		if (sId.equals(getApplication(i).getId()))
			return this.removeApplication(i);
	  }
	  return false;
  }
}
