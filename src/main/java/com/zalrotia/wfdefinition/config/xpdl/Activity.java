/*
 * Represents one activity element as a ComplexType bean whose accessors read and write named
 * children and attributes through inherited helpers. Plain text children are exchanged as strings,
 * while structured children are exchanged as their own bean types and cast back on read. Deadline
 * is the one child here reached by index. Id and Name are stored as attributes rather than child
 * elements, and Activities uses them to find and remove activities.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Activity
 */

public class Activity  extends ComplexType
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

  public void setLimit(String Limit)
  {
  setElementValue("Limit", Limit);
  }

  public String getLimit()
  {
  return(getElementValue("Limit"));
  }

  public boolean removeLimit()
  {
  return(removeElement("Limit"));
  }

  public void setRoute(String Route)
  {
  setElementValue("Route", Route);
  }

  public String getRoute()
  {
  return(getElementValue("Route"));
  }

  public boolean removeRoute()
  {
  return(removeElement("Route"));
  }

  /**
   * The getter casts the stored child to Implementation, so any other object stored under this
   * element name would raise ClassCastException on read; the other bean-typed getters in this
   * class work the same way.
   */
  public void setImplementation(Implementation Implementation)
  {
  setElementValue("Implementation", Implementation);
  }

  public Implementation getImplementation()
  {
  return((Implementation)getElementValue("Implementation", "Implementation"));
  }

  public boolean removeImplementation()
  {
  return(removeElement("Implementation"));
  }

  public void setBlockActivity(BlockActivity BlockActivity)
  {
  setElementValue("BlockActivity", BlockActivity);
  }

  public BlockActivity getBlockActivity()
  {
  return((BlockActivity)getElementValue("BlockActivity", "BlockActivity"));
  }

  public boolean removeBlockActivity()
  {
  return(removeElement("BlockActivity"));
  }

  public void setPerformer(String Performer)
  {
  setElementValue("Performer", Performer);
  }

  public String getPerformer()
  {
  return(getElementValue("Performer"));
  }

  public boolean removePerformer()
  {
  return(removeElement("Performer"));
  }

  /**
   * StartMode and FinishMode are separate bean types held as single children, each replaced by its
   * own setter and read back through a cast.
   */
  public void setStartMode(StartMode StartMode)
  {
  setElementValue("StartMode", StartMode);
  }

  public StartMode getStartMode()
  {
  return((StartMode)getElementValue("StartMode", "StartMode"));
  }

  public boolean removeStartMode()
  {
  return(removeElement("StartMode"));
  }

  public void setFinishMode(FinishMode FinishMode)
  {
  setElementValue("FinishMode", FinishMode);
  }

  public FinishMode getFinishMode()
  {
  return((FinishMode)getElementValue("FinishMode", "FinishMode"));
  }

  public boolean removeFinishMode()
  {
  return(removeElement("FinishMode"));
  }

  public void setPriority(String Priority)
  {
  setElementValue("Priority", Priority);
  }

  public String getPriority()
  {
  return(getElementValue("Priority"));
  }

  public boolean removePriority()
  {
  return(removeElement("Priority"));
  }

  /**
   * Deadline is repeated, so set, get and remove all take a position, and getDeadlineCount gives
   * the upper bound for a loop such as i from 0 while i < getDeadlineCount().
   */
  public void setDeadline(int index, Deadline Deadline)
  {
  setElementValue(index, "Deadline", Deadline);
  }

  public Deadline getDeadline(int index)
  {
  return((Deadline)getElementValue("Deadline", "Deadline",index));
  }

  public int getDeadlineCount()
  {
  return(sizeOfElement("Deadline", "Deadline"));
  }

  public boolean removeDeadline(int index)
  {
  return(removeElement(index, "Deadline"));
  }

  /**
   * SimulationInformation is a single bean-typed child that is stored and cast back like
   * Implementation.
   */
  public void setSimulationInformation(SimulationInformation SimulationInformation)
  {
  setElementValue("SimulationInformation", SimulationInformation);
  }

  public SimulationInformation getSimulationInformation()
  {
  return((SimulationInformation)getElementValue("SimulationInformation", "SimulationInformation"));
  }

  public boolean removeSimulationInformation()
  {
  return(removeElement("SimulationInformation"));
  }

  public void setIcon(String Icon)
  {
  setElementValue("Icon", Icon);
  }

  public String getIcon()
  {
  return(getElementValue("Icon"));
  }

  public boolean removeIcon()
  {
  return(removeElement("Icon"));
  }

  public void setDocumentation(String Documentation)
  {
  setElementValue("Documentation", Documentation);
  }

  public String getDocumentation()
  {
  return(getElementValue("Documentation"));
  }

  public boolean removeDocumentation()
  {
  return(removeElement("Documentation"));
  }

  public void setTransitionRestrictions(TransitionRestrictions TransitionRestrictions)
  {
  setElementValue("TransitionRestrictions", TransitionRestrictions);
  }

  public TransitionRestrictions getTransitionRestrictions()
  {
  return((TransitionRestrictions)getElementValue("TransitionRestrictions", "TransitionRestrictions"));
  }

  public boolean removeTransitionRestrictions()
  {
  return(removeElement("TransitionRestrictions"));
  }

  /**
   * Any existing ExtendedAttributes child is removed before the new one is stored, so a call
   * replaces the old element; the other setters in this class store directly without that step.
   */
  public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes)
  {
	if (getExtendedAttributes() != null)
		removeExtendedAttributes();
		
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
   * Id is kept as an XML attribute, not a child element; Activities.getActivityById and
   * removeActivityById compare their search string against this value with equals.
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

  /**
   * Name is also an attribute and is the value Activities.getActivityByName matches with equals.
   */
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
