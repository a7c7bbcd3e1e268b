package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * Loading, updating and closing XPDL packages in the engine.
 */
public interface PackageAdministration {

    public void connect(String userId)
            throws BaseException;

    /**
     * Opens the package file and loads its processes into the engine.
     */
    public void openPackage(String relativePath)
            throws BaseException, PackageInvalid;

    public boolean isPackageOpened(String pkgId)
            throws BaseException;

    /**
     * Loads the package file as a new version of an opened package.
     */
    public void updatePackage(String relativePath, boolean isNewVersion)
            throws BaseException, PackageInvalid;

    public void updatePackageByXpdlString(String xpdl, boolean isNewVersion)
            throws BaseException, PackageInvalid;

    public void closePackage(RepositoryTransaction t, String pkgId, String pkgVer)
            throws BaseException;

    //当前版本的包内容
    public byte[] getPackageContent(String pkgId)
            throws BaseException;

    public byte[] getPackageContent(String pkgId, String pkgVer)
            throws BaseException;
}
