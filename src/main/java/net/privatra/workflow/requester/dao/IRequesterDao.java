/*
 * Declares the stored-requester operations: list all, fetch one by requester id, update one and
 * insert one.
 */
package net.privatra.workflow.requester.dao;

import java.util.List;

import net.privatra.workflow.requester.Requester;

public interface IRequesterDao {
  public List queryAll();

  public Requester getRequester(String requesterId);

  public Requester updateRequester(Requester requester);

  public Requester insertRequester(Requester requester);
}
