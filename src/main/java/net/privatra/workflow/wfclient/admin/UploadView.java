/*
 * Form bean that carries the uploaded package file from ProcessMgrCmd.forupload to uploadProcess.
 */
package net.privatra.workflow.wfclient.admin;

import java.io.Serializable;

import net.privatra.web.upload.UploadFile;

/**
 * Title: 导入View
 */
public class UploadView implements Serializable {
	
    private UploadFile docContent;
    
	public UploadFile getDocContent() {
		return docContent;
	}
	public void setDocContent(UploadFile file) {
		docContent = file;
	}
	
}
