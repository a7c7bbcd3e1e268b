package net.privatra.workflow.wfclient.processmanage.processfiles.data;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;

/**
 * One file of a process in WF_MANAGE_FILES (FILE_NAME "xpdl" or "xml"); the content is read and
 * written as bytes (filebyte), UTF-8 text.
 */
public class WfManageFiles implements Serializable {
	protected String processType;
	protected String fileName;
	protected Blob fileContent;
	protected byte[] filebyte;

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Blob getFileContent() {
		return fileContent;
	}

	public void setFileContent(Blob fileContent) {
		this.fileContent = fileContent;
	}

	public byte[] getFilebyte() {
		return filebyte;
	}

	public void setFilebyte(byte[] filebyte) {
		this.filebyte = filebyte;
	}

	/** the content as text (the bytes are UTF-8), null when there is none */
	public String getFileContentString() {
		if (filebyte == null)
			return null;
		try {
			return new String(filebyte, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
