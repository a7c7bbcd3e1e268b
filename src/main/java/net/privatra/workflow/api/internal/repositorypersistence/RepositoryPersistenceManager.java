/*
 * Declares the package store: each XPDL package is kept as bytes under an id and a version, is
 * read or checked either at a named version or at the current one, and is changed inside a
 * RepositoryTransaction obtained from createTransaction.
 */
package net.privatra.workflow.api.internal.repositorypersistence;

import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.TransactionException;

/**
 * Stores the XPDL packages, one row per package id and version.
 */
public interface RepositoryPersistenceManager {

	/**
	 * Only the upload takes xpdlPath; updateXPDL takes just new bytes for an id and version.
	 */
	public void uploadXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl, String xpdlPath)
			throws RepositoryException;

	public void updateXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl)
			throws RepositoryException;

	public void deleteXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public String getCurrentVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	/**
	 * Gives the version string to pass to uploadXPDL for a new version of xpdlId.
	 */
	public String getNextVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	//当前版本的包内容
	public byte[] getXPDL(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	public byte[] getXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId) throws RepositoryException;

	/**
	 * Checks one exact version, where the single-id form checks for the package at all.
	 */
	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException;

	public RepositoryTransaction createTransaction() throws TransactionException;
}
