package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data an Process Variable needs for persistence
 */
public interface ProcessVariablePersistenceInterface {
  /**
   * Set the process id for this process variable
   *
   * @param newVal New process id
   */
  public void setProcessId(String newVal);


  /** @return process id for this process variable. */
  public String getProcessId();


  /**
   * Set definition id for this process variable
   *
   * @param newVal New value
   */
  public void setDefinitionId(String newVal);


  /** @return Definition id for this process variable. */
  public String getDefinitionId();


  /**
   * Set value for this process variable.
   *
   * @param newVal New value
   */
  public void setValue(Object newVal);


  /**
   * @return Value for this process variable.
   */
  public Object getValue();

}
