package net.privatra.workflow.wfclient.processmanage.exchange.bean;

import java.io.Serializable;

import net.privatra.web.upload.UploadFile;

/**
 * The import form of a definition package: the uploaded zip and the organ the imported form,
 * type and definition go to (empty keeps the organ of the package).
 */
public class ProcessUpdateView implements Serializable {

	private UploadFile content;

	private String organId;

	private String organName;

	public UploadFile getContent() {
		return content;
	}

	public void setContent(UploadFile content) {
		this.content = content;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}
}
