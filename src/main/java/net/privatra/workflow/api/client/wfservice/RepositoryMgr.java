package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * The external packages repository (the XPDL files on disk).
 */
public interface RepositoryMgr {

    //包文件中定义的包id
    public String getPackageId(String relativePath)
            throws BaseException;
}
