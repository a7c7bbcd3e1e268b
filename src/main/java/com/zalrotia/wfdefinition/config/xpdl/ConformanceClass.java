/*
 * Holds a single GraphConformance attribute as a string, with set, get and remove going through
 * the inherited attribute helpers of ComplexType.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ConformanceClass
 */

public class ConformanceClass  extends ComplexType
{
  public void setGraphConformance(String GraphConformance)
  {
  setAttributeValue("GraphConformance", GraphConformance);
  }

  public String getGraphConformance()
  {
  return(getAttributeValue("GraphConformance"));
  }

  public boolean removeGraphConformance()
  {
  return(removeAttribute("GraphConformance"));
  }
}
