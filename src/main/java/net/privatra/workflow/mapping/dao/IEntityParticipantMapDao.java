/*
 * Declares storage operations for participant-to-user mappings keyed by package id, process
 * definition id and participant id. It fetches single mappings and lists mappings in three ways:
 * all rows, filtered by those keys, or filtered by user name.
 */
package net.privatra.workflow.mapping.dao;

import java.util.List;

import net.privatra.workflow.mapping.EntityParticipantMap;

public interface IEntityParticipantMapDao {

  public List queryAll();

  public EntityParticipantMap getEntityParticipantMap(
      String packageId, String processDefId, String partId);

  public void insertEntityParticipantMap(EntityParticipantMap em);

  public void updateEntityParticipantMap(EntityParticipantMap em);

  public void deleteEntityParticipantMap(
      String packageId, String processDefId, String partId);

  public List queryAll(String packageId, String processDefId, String partId);

  public List queryAll(String userName);
}
