// Stands in for the maker's general library (com.zalrotia.commons.util.request), which cannot be had.
// Parses multipart/form-data request bodies (RFC 7578): text fields become parameters, parts
// with a file name become files. A file input left empty (no file name) gives no file.
package com.zalrotia.commons.util.request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StreamUtils;

public class UtilHttp {

	private static final byte[] CRLF = { '\r', '\n' };

	private static final byte[] HEADER_END = { '\r', '\n', '\r', '\n' };

	public static boolean isMulti(HttpServletRequest request) {
		String contentType = request.getContentType();
		return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
	}

	/**
	 * Reads and parses the whole body. Field values and file names are decoded with the encoding
	 * (UTF-8 when null). A request that is not multipart gives no fields and no files.
	 */
	public static MRequest getMultiRequest(HttpServletRequest request, String encoding) {
		MRequest mRequest = new MRequest();
		String boundary = isMulti(request) ? headerParam(request.getContentType(), "boundary") : null;
		if (boundary == null || boundary.length() == 0)
			return mRequest;
		if (encoding == null)
			encoding = StandardCharsets.UTF_8.name();
		try {
			byte[] body = StreamUtils.copyToByteArray(request.getInputStream());
			parse(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), encoding, mRequest);
		} catch (IOException e) {
			throw new RuntimeException("Could not read the multipart request: " + e.getMessage(), e);
		}
		return mRequest;
	}

	private static void parse(byte[] body, byte[] delimiter, String encoding, MRequest mRequest)
			throws UnsupportedEncodingException {
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			pos += delimiter.length;
			// "--" after the delimiter closes the body
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-')
				return;
			pos = indexOf(body, CRLF, pos);
			if (pos < 0)
				return;
			pos += CRLF.length;
			int headerEnd = indexOf(body, HEADER_END, pos);
			if (headerEnd < 0)
				return;
			String headers = new String(body, pos, headerEnd - pos, encoding);
			int start = headerEnd + HEADER_END.length;
			int next = indexOf(body, concat(CRLF, delimiter), start);
			if (next < 0)
				return;
			addPart(headers, body, start, next - start, encoding, mRequest);
			pos = next + CRLF.length;
		}
	}

	private static void addPart(String headers, byte[] body, int start, int length, String encoding,
			MRequest mRequest) throws UnsupportedEncodingException {
		String disposition = null;
		String[] lines = headers.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].toLowerCase().startsWith("content-disposition:"))
				disposition = lines[i].substring("content-disposition:".length());
		}
		if (disposition == null)
			return;
		String name = headerParam(disposition, "name");
		String fileName = headerParam(disposition, "filename");
		if (fileName == null) {
			if (name != null)
				mRequest.addParameter(name, new String(body, start, length, encoding));
			return;
		}
		// some browsers send the whole path of the file
		fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		if (fileName.length() == 0)
			return;
		byte[] content = new byte[length];
		System.arraycopy(body, start, content, 0, length);
		mRequest.addFile(new UpFile(fileName, content));
	}

	/** The value of a key=value or key="value" parameter of a header, or null. */
	private static String headerParam(String header, String key) {
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i <= header.length(); i++) {
			char c = i < header.length() ? header.charAt(i) : ';';
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ';' && !quoted) {
				String p = header.substring(start, Math.min(i, header.length())).trim();
				start = i + 1;
				int eq = p.indexOf('=');
				if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(key))
					continue;
				String value = p.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
					value = value.substring(1, value.length() - 1);
				return value;
			}
		}
		return null;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
