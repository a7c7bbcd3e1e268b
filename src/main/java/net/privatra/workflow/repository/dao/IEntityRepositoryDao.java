/*
 * Declares the storage operations the repository manager uses on process definition rows: insert,
 * update, lookup by id and version, listings, and deletion.
 */
package net.privatra.workflow.repository.dao;

import java.util.List;

import net.privatra.workflow.repository.EntityRepository;

public interface IEntityRepositoryDao {
	
	public void insertRepository(EntityRepository er);
	
	public void updateRepository(EntityRepository er);
	
	public EntityRepository getRepository(String xpdlId,String xpdlVersion);
	
	public void deleteRepository(String xpdlId,String xpdlVersion);
	
	public void deleteRepository();
	
	public List getRepository(String xpdlId,String xpdlVersion,boolean includeHistory);
	
	public List getAllNew();
	
	public List getAll();
	
	public List getAllNew(int cacheCount);
}
