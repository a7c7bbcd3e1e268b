/*
 * Contract for removing, reading and inserting adjunct records, each looked up by an id and dataId
 * pair.
 */
package net.privatra.workflow.wfclient.adjunct.dao;

import net.privatra.workflow.wfclient.adjunct.view.AdjunctView;

public interface IAdjunctDao {

	public void deleteDocContent(String id,String dataId);
	
	public AdjunctView getDocContent(String id,String dataId);
	
	public AdjunctView insertDocContent(AdjunctView view);
	
	
}
