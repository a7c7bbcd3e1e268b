package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data an Activity Variable needs for persistence
 */
public interface ActivityVariablePersistenceInterface {
  /**
   * Set the activity id for this activity variable
   *
   * @param newVal New value for activity id
   */
  public void setActivityId(String newVal);


  /** @return activity id for this activity variable. */
  public String getActivityId();


  /**
   * Set definition id for this activity variable
   *
   * @param newVal New value
   */
  public void setDefinitionId(String newVal);


  /** @return definition id for this activity variable. */
  public String getDefinitionId();


  /**
   * Set value for this activity variable.
   *
   * @param newVal New value
   */
  public void setValue(Object newVal);


  /**
   * @return value for this activity variable.
   */
  public Object getValue();


  /**
   * Set boolean indicating whether this is a result activity variable
   *
   * @param newVal New value
   */
  public void setResultVariable(boolean newVal);


  /** @return true if this is a result activity variable. */
  public boolean isResultVariable();

}
