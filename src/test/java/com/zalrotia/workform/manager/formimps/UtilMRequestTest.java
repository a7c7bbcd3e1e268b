package com.zalrotia.workform.manager.formimps;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.zalrotia.commons.util.request.Files;

/** A form posted with attachments (multipart/form-data), as the form save reads it. */
class UtilMRequestTest {

	@Test
	void readsFieldsAndFilesOfAMultipartPost() {
		String b = "----xyz";
		String body = "--" + b + "\r\n"
				+ "Content-Disposition: form-data; name=\"Ins_NAME\"\r\n\r\na\r\n"
				+ "--" + b + "\r\n"
				+ "Content-Disposition: form-data; name=\"Ins_NAME\"\r\n\r\nb\r\n"
				+ "--" + b + "\r\n"
				+ "Content-Disposition: form-data; name=\"Ins_TITLE\"\r\n\r\n请假\r\n"
				+ "--" + b + "\r\n"
				+ "Content-Disposition: form-data; name=\"adjunct\"; filename=\"C:\\docs\\note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nline1\r\nline2\r\n"
				+ "--" + b + "\r\n"
				+ "Content-Disposition: form-data; name=\"adjunct2\"; filename=\"\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n\r\n"
				+ "--" + b + "--\r\n";
		UtilMRequest req = new UtilMRequest(request("multipart/form-data; boundary=" + b,
				body.getBytes(StandardCharsets.UTF_8)));

		// repeated fields are joined with "Щ" and the prefix is cut off
		Map data = req.getRequestDataWithPrefix("Ins_");
		assertEquals(2, data.size());
		assertEquals("aЩb", data.get("NAME"));
		assertEquals("请假", data.get("TITLE"));
		// a name not in the body is read from the query string
		assertEquals("F1", req.getParameter("formId"));

		// the empty file input gives no file; the name loses its folder
		Files files = req.getFiles();
		assertEquals(1, files.getCount());
		assertEquals("note.txt", files.getFile(0).getFileName());
		assertArrayEquals("line1\r\nline2".getBytes(StandardCharsets.UTF_8), files.getFile(0).getByte());
	}

	private static HttpServletRequest request(String contentType, byte[] body) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		request.setContentType(contentType);
		request.setCharacterEncoding("UTF-8");
		request.setContent(body);
		request.setParameter("formId", "F1");
		return request;
	}
}
