/*
 * Drives the urlconfig.cmd command through a real CommandServlet with mock requests and checks the
 * bytes the designer receives. start brings up the engine, initialises the servlet against the
 * webapp folder and stores a sample process once for every test. run signs in a seeded user,
 * builds a GET request from name/value pairs and returns the response. read turns the body back
 * into the single Java object written to it. The servlet, its context and the signed-in user are
 * static state shared by all tests, and stop destroys the servlet and clears the user.
 */
package net.privatra.workflow.wfclient.wfdefinition.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.SampleProcess;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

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
 * The designer's data feeds (urlconfig.cmd) through the front servlet on the web program's mappings:
 * a stored definition comes back as the serialized String the designer reads.
 */
class UrlConfigCmdTest {

	static CommandServlet servlet;

	static MockServletContext servletContext;

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.start();
		// The resource base is the webapp folder, so pages the servlet forwards to, such as
		// /designer/blank.jsp, resolve against the web program's own files.
		servletContext = new MockServletContext("file:src/main/webapp");
		servlet = new CommandServlet();
		servlet.init(new MockServletConfig(servletContext));
		// The tests ask for this id, so the process must be stored before any request is made.
		SampleProcess.store("urlcfgProc");
	}

	@AfterAll
	static void stop() {
		servlet.destroy();
		// Clears the signed-in user so that test classes run later do not inherit it.
		GetBspInfo.setBspInfo(null);
	}

	static MockHttpServletResponse run(String... params) throws Exception {
		// Set again on every request because the holder may have been cleared elsewhere.
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("wang")));
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/urlconfig.cmd");
		// A mock request leaves the servlet path empty unless it is set, so it is set to match the
		// URI.
		req.setServletPath("/urlconfig.cmd");
		// Parameters come in pairs: ("method", "urlGetProcess", "id", "x") adds
		// method=urlGetProcess and id=x. An odd count overruns the array.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	static Object read(MockHttpServletResponse res) throws Exception {
		// The body holds one Java-serialized object, and try-with-resources closes the stream
		// after readObject.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(res.getContentAsByteArray()))) {
			return in.readObject();
		}
	}

	@Test
	void storedDefinitionFeedsItsXpdlAndActConfig() throws Exception {
		// With type=xml the command sends the activity configuration, and with type=xpdl it sends
		// the process package, each as the stored text.
		MockHttpServletResponse xml = run("method", "urlGetProcess", "id", "urlcfgProc", "type", "xml");
		assertEquals("application/octest-stream", xml.getContentType());
		// A null forward shows that the command wrote the body itself instead of handing off to a
		// page.
		assertNull(xml.getForwardedUrl());
		assertEquals(SampleProcess.text("leave-actconfig.xml"), read(xml));

		MockHttpServletResponse xpdl = run("method", "urlGetProcess", "id", "urlcfgProc", "type", "xpdl");
		assertEquals(SampleProcess.text("leave.xpdl"), read(xpdl));
	}

	@Test
	void formFeedGivesTheFormXml() throws Exception {
		String formId = SampleProcess.createForm();
		String xml = (String) read(run("method", "getWorkform", "formId", formId));
		assertTrue(xml.startsWith("<forms>\n<") && xml.contains(formId), xml);
	}

	@Test
	void menuAndSystemConfigFeedsGiveTheirFiles() throws Exception {
		assertTrue(((String) read(run("method", "urlGetMenuConfig"))).contains("fixItem"));
		assertTrue(((String) read(run("method", "urlGetSystemConfig"))).contains("WfDSystemConfig"));
	}

	@Test
	void withoutADefinitionNothingIsWrittenAndTheBlankPageAnswers() throws Exception {
		// No id is given, so there is no definition to send.
		MockHttpServletResponse res = run("method", "urlGetProcess", "type", "xml");
		assertEquals("/designer/blank.jsp", res.getForwardedUrl());
		// Nothing is serialized on this path, and read would fail on this empty body with an
		// EOFException.
		assertEquals(0, res.getContentAsByteArray().length);
	}
}
