/*
 * Reads a package file through PackageAdmin.readPackageFile, which decodes it by its declared
 * encoding, and parses it with no validator run, to return the package id. Read failures and an
 * unparsable document both become BaseException.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.RepositoryMgr;
import net.privatra.workflow.xpdl.elements.Package;

/**
 * The package files of the external packages repository (EXTERNAL_PACKAGES_REPOSITORY).
 */
public class RepositoryMgrImpl implements RepositoryMgr {

	RepositoryMgrImpl() {
	}

	public String getPackageId(String relativePath) throws BaseException {
		String xpdl;
		try {
			xpdl = PackageAdmin.readPackageFile(relativePath);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		Package pkg = WfEngineManager.getInstance().getXMLInterface().parseDocument(xpdl, false);
		if (pkg == null) {
			throw new BaseException("包文件" + relativePath + "无法解析");
		}
		return pkg.getId();
	}
}
