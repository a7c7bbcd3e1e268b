// Stands in for the maker's general library (com.zalrotia.commons.util.request), which cannot be had.
// One uploaded file of a multipart request.
package com.zalrotia.commons.util.request;

public class UpFile {

	private String fileName;

	private byte[] content;

	UpFile(String fileName, byte[] content) {
		this.fileName = fileName;
		this.content = content;
	}

	/** The file's name as sent, without any folder part. */
	public String getFileName() {
		return fileName;
	}

	public byte[] getByte() {
		return content;
	}
}
