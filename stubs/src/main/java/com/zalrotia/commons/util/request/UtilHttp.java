// Stands in for the maker's general library (com.zalrotia.commons.util.request), which cannot be had.
// Parses multipart/form-data request bodies with commons-fileupload: text fields become parameters,
// parts with a file name become files. A file input left empty (no file name) gives no file.
package com.zalrotia.commons.util.request;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class UtilHttp {

	public static boolean isMulti(HttpServletRequest request) {
		return ServletFileUpload.isMultipartContent(request);
	}

	/**
	 * Reads and parses the whole body. Field values and file names are decoded with the encoding
	 * (UTF-8 when null). A request that is not multipart gives no fields and no files.
	 */
	public static MRequest getMultiRequest(HttpServletRequest request, String encoding) {
		MRequest mRequest = new MRequest();
		if (!isMulti(request))
			return mRequest;
		if (encoding == null)
			encoding = StandardCharsets.UTF_8.name();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding(encoding);
		try {
			for (Iterator it = upload.parseRequest(request).iterator(); it.hasNext();) {
				FileItem item = (FileItem) it.next();
				if (item.isFormField()) {
					mRequest.addParameter(item.getFieldName(), item.getString(encoding));
					continue;
				}
				// some browsers send the whole path of the file
				String fileName = item.getName();
				fileName = fileName == null ? "" : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
				if (fileName.length() > 0)
					mRequest.addFile(new UpFile(fileName, item.get()));
			}
		} catch (FileUploadException e) {
			throw new RuntimeException("Could not read the multipart request: " + e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return mRequest;
	}
}
