/*
 * Drives the file picker command through a CommandServlet built on mock servlet objects, over a
 * temporary root folder that holds an icons subfolder. request builds a GET with a test user set
 * as the current user, taking its parameters as name/value pairs. upload turns that request into a
 * multipart POST carrying a small file and checks that the servlet forwards to the upload page.
 * run passes a request through the servlet and returns the response. After all tests the servlet
 * is destroyed and the current user is cleared.
 */
package net.privatra.workflow.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.zalrotia.workform.file.FileBO;
import com.zalrotia.workform.file.FileEntityException;

import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;
import net.privatra.waf.mvc.CommandServlet;
import net.privatra.workflow.EngineTestSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The file and picture picker (getfileselecttree.cmd) through the front servlet on the web program's
 * mappings, on a root folder named by the system property form.filePath (config/file.properties).
 */
class GetFileSelectTreeCommandTest {

	static CommandServlet servlet;

	static MockServletContext servletContext;

	static File root;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		root = Files.createTempDirectory("formfiles").toFile();
		new File(root, "icons").mkdir();
		// Set before any request is served, so the picker works on the temporary root.
		System.setProperty("form.filePath", root.getPath());
		// The resource base is the web program's folder, so the servlet is initialised with the
		// program's own mappings.
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
	}

	@AfterAll
	static void stop() {
		servlet.destroy();
		// Clears the user that request sets, so it does not carry over into later test classes.
		GetBspInfo.setBspInfo(null);
	}

	static MockHttpServletRequest request(String... params) {
		// Set again on every request, because the command runs as the signed-in user.
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("li")));
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/getfileselecttree.cmd");
		// The servlet path is set explicitly because the mock request does not derive it from the
		// request URI.
		req.setServletPath("/getfileselecttree.cmd");
		// Parameters alternate name and value; an odd count fails on the missing value with an
		// index error.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		return req;
	}

	/** a picture sent to the folder path, as the picker's upload form sends it */
	static MockHttpServletRequest upload(String path) throws Exception {
		return upload(path, "logo.png");
	}

	static MockHttpServletRequest upload(String path, String fileName) throws Exception {
		MockHttpServletRequest req = request();
		req.setMethod("POST");
		req.setContentType("multipart/form-data; boundary=XyZ");
		// A hand-built multipart body with boundary XyZ. It carries the method field updateFile,
		// the target folder in path, and a file part whose content is the text picture.
		req.setContent(("--XyZ\r\nContent-Disposition: form-data; name=\"method\"\r\n\r\nupdateFile\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\n" + path + "\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: image/png\r\n\r\npicture\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
		// Every upload, accepted or refused, must forward to the uploaded page, so callers read
		// the outcome from the request attribute.
		assertEquals("/file/uploaded.jsp", run(req).getForwardedUrl());
		return req;
	}

	static MockHttpServletResponse run(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	@Test
	void uploadedPictureIsInTheTreeAndTheFolderList() throws Exception {
		// An accepted upload gives its web path and writes the part's bytes under the root folder.
		assertEquals("/formfiles/icons/logo.png", upload("icons").getAttribute("com.loushang.workform.uploadFileName"));
		assertEquals("picture", Files.readString(new File(root, "icons/logo.png").toPath()));
		// A path that climbs out of the root is given no upload name.
		assertNull(upload("../..").getAttribute("com.loushang.workform.uploadFileName"));

		// The tree lists files with the png extension, each titled by its path relative to the
		// root.
		MockHttpServletRequest tree = request("method", "exec", "ExtendName", "png");
		assertEquals("/file/selecttree.jsp", run(tree).getForwardedUrl());
		assertTrue(((String) tree.getAttribute("com.loushang.workform.selectFile")).contains("title='icons/logo.png'"));

		// getfiles lists one folder's pictures as image tags whose src is the web path.
		MockHttpServletRequest files = request("method", "getfiles", "ExtendName", "gif.png", "path", "icons");
		assertEquals("/file/imgdisplay.jsp", run(files).getForwardedUrl());
		assertTrue(((String) files.getAttribute("com.loushang.workform.selectFileList")).contains("src=\"/formfiles/icons/logo.png\""));
	}

	@Test
	void uploadsAFileWithoutExtension() throws Exception {
		// A name without a dot is kept whole in the web path.
		assertEquals("/formfiles/icons/README", upload("icons", "README").getAttribute("com.loushang.workform.uploadFileName"));
	}

	@Test
	void copiesOnlyIntoTheRootFolder() throws Exception {
		// Copying is bounded by the root passed as the last argument. A target outside the root
		// throws and stays empty, while a folder under the root receives the file.
		Files.writeString(new File(root, "icons/a.txt").toPath(), "a");
		File outside = Files.createTempDirectory("outside").toFile();
		FileBO file = new FileBO();
		assertThrows(FileEntityException.class,
				() -> file.doCopyOrMove(outside.getPath(), new String[] { "icons/a.txt" }, "false", root.getPath()));
		assertEquals(0, outside.list().length);
		new File(root, "copies").mkdir();
		file.doCopyOrMove(new File(root, "copies").getPath(), new String[] { "icons/a.txt" }, "false", root.getPath());
		assertEquals("a", Files.readString(new File(root, "copies/a.txt").toPath()));
	}
}
