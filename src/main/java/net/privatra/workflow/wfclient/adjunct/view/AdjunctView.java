/*
 * Holds one attachment as serializable properties: its own id and the id of the record it belongs
 * to, title, extension and file name, the uploading user's id and name, a type name, the stored
 * bytes, the submit time and the uploaded file. No setter checks its argument.
 */
package net.privatra.workflow.wfclient.adjunct.view;

import java.io.Serializable;

import net.privatra.web.upload.UploadFile;

/**
 * One attachment of a form record (a row of ADJUNCTANDTEXT); docContent is the file sent from the page.
 */
public class AdjunctView implements Serializable {

	private String id;

	private String dataId;

	private String title;

	private String extendName;

	private String fileName;

	private String userId;

	private String userName;

	private String typeName;

	/**
	 * The array is kept as passed in, not copied, so later changes the caller makes to it show
	 * through the getter.
	 */
	private byte[] content;

	// submit time in ms
	private long subTime;

	/**
	 * Being transient, the uploaded file is dropped when the view is serialized and reads back as
	 * null afterwards, while content and the other fields are kept.
	 */
	private transient UploadFile docContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExtendName() {
		return extendName;
	}

	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public long getSubTime() {
		return subTime;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public UploadFile getDocContent() {
		return docContent;
	}

	public void setDocContent(UploadFile docContent) {
		this.docContent = docContent;
	}
}
