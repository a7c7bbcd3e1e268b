/*
 * Service contract for adjuncts: delete and fetch by an id and dataId pair, and insert a view.
 */
package net.privatra.workflow.wfclient.adjunct.service;

import net.privatra.workflow.wfclient.adjunct.view.AdjunctView;

public interface IAdjunctService {

	public void deleteAdjunct(String id, String dataId);

	public AdjunctView getAdjunctView(String id, String dataId);

	public AdjunctView insertAdjunct(AdjunctView view);

}
