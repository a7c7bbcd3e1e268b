package net.privatra.workflow.file.view;

import java.io.Serializable;

import net.privatra.web.upload.UploadFile;

/**
 * The picture (file field "upload") that GetFileSelectTreeCommand.updateFile stores.
 */
public class graphView implements Serializable {

	private UploadFile upload;

	public UploadFile getUpload() {
		return upload;
	}

	public void setUpload(UploadFile upload) {
		this.upload = upload;
	}
}
