/*
 * Declares storage operations for application mappings keyed by package id, process definition id
 * and application definition id. Insert and update return a mapping, and the interface also lists
 * all rows, looks one up and deletes one.
 */
package net.privatra.workflow.mapping.dao;

import java.util.List;

import net.privatra.workflow.mapping.EntityApplicationMap;

public interface IEntityApplicationMapDao {

  public EntityApplicationMap insertEntityApplicationMap(
      EntityApplicationMap eam);

  public EntityApplicationMap updateEntityApplicationMap(
      EntityApplicationMap eam);

  public List queryAll();

  public EntityApplicationMap getEntityApplicationMap(String packageId,
      String processDefId, String applicationDefId);

  public void deleteEntityApplicationMap(String packageId,
      String processDefId, String applicationDefId);

}
