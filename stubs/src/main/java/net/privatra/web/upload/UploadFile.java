// Stands in for the maker's library (net.privatra.web.upload), which cannot be had: one uploaded
// file (its name as sent and its bytes), filled by the web layer.
package net.privatra.web.upload;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class UploadFile {

	private String fileName;

	private byte[] fileData;

	public UploadFile(String fileName, byte[] fileData) {
		this.fileName = fileName;
		this.fileData = fileData;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(fileData);
	}
}
