package net.privatra.workflow.api.internal.repositorypersistence;

import java.util.List;

import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Stores the XPDL packages, one row per package id and version.
 */
public interface RepositoryPersistenceManager {

	public void configure(CallbackUtilities cus) throws RootException;

	public void uploadXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl, String xpdlPath)
			throws RepositoryException;

	public void updateXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl)
			throws RepositoryException;

	public void deleteXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	/**
	 * Marks the version historical; returns the name (path) it was uploaded under.
	 */
	public String moveToHistory(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public void deleteFromHistory(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public void clearRepository(RepositoryTransaction t) throws RepositoryException;

	public String getCurrentVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	public String getNextVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	//当前版本的包内容
	public byte[] getXPDL(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	public byte[] getXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public List getXPDLVersions(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public List getExistingXPDLIds(RepositoryTransaction t) throws RepositoryException;

	public RepositoryTransaction createTransaction() throws TransactionException;

	/**
	 * The newest version of every package (RepositoryPersistenceInterface), without XPDL data.
	 */
	public List getAllNewRepositoryList(RepositoryTransaction t) throws RootException;

	/**
	 * The newest versions with their XPDL data, at most cacheCount rows (below 1: 10000).
	 */
	public List getAllNewRepositoryList(int cacheCount);
}
