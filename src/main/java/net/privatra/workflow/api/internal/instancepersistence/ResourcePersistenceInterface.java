package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Represents all data that a resource needs for persistence
 */
public interface ResourcePersistenceInterface {
  /**
   * set the user name for this resource
   *
   * @param newVal user name for this resource
   */
  public void setUsername(String newVal);


  /** @return user name for this resource. */
  public String getUsername();


  /**
   * Set the name for this resource
   *
   * @param newVal New name for this resource
   */
  public void setName(String newVal);


  /** @return name for this resource. */
  public String getName();

}
