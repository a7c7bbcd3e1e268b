/*
 * Represents one deadline of an Activity, which keeps several of these by index. DeadlineCondition
 * and ExceptionName are string child elements, and Execution is a string attribute.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Deadline
 */

public class Deadline  extends ComplexType
{
  /**
   * Although a DeadlineCondition bean type exists, this accessor stores and returns the condition
   * as a plain string.
   */
  public void setDeadlineCondition(String DeadlineCondition)
  {
  setElementValue("DeadlineCondition", DeadlineCondition);
  }

  public String getDeadlineCondition()
  {
  return(getElementValue("DeadlineCondition"));
  }

  public boolean removeDeadlineCondition()
  {
  return(removeElement("DeadlineCondition"));
  }
  
  public void setExceptionName(String ExceptionName)
  {
  setElementValue("ExceptionName", ExceptionName);
  }

  public String getExceptionName()
  {
  return(getElementValue("ExceptionName"));
  }

  public boolean removeExceptionName()
  {
  return(removeElement("ExceptionName"));
  }

  public void setExecution(String Execution)
  {
  setAttributeValue("Execution", Execution);
  }

  public String getExecution()
  {
  return(getAttributeValue("Execution"));
  }

  public boolean removeExecution()
  {
  return(removeAttribute("Execution"));
  }
}
