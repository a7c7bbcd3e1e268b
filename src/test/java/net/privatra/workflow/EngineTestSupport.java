package net.privatra.workflow;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.privatra.workflow.wfclient.start.InitWorkflow;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.h2.tools.Server;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Starts the engine once per test run, as InitWorkflow does, on an in-memory H2 database and a
 * web root in a temporary folder: WEB-INF/xpdl holds leave.xpdl (src/test/resources/xpdl) and
 * WEB-INF the event configuration.
 */
public class EngineTestSupport {

	private static File root;

	private static Server database;

	public static synchronized File start() throws Exception {
		if (root == null) {
			System.setProperty("workflow.jdbc.url", "jdbc:h2:mem:engine;MODE=Oracle;DB_CLOSE_DELAY=-1");
			File r = Files.createTempDirectory("wfroot").toFile();
			copy("/xpdl/leave.xpdl", new File(r, "WEB-INF/xpdl/leave.xpdl"));
			copy("/workflow-event.xml", new File(r, "WEB-INF/workflow-event.xml"));
			WfContainer.init(r.getPath());
			root = r;
		}
		return root;
	}

	/** The folder of the package files (EXTERNAL_PACKAGES_REPOSITORY). */
	public static File xpdlFolder() throws Exception {
		return new File(start(), "WEB-INF/xpdl");
	}

	/**
	 * Runs the main of a class in a JVM of its own, as the README runs the batch programs: the
	 * engine not started, workflow.webroot naming the web root, on this run's database (served over
	 * H2's TCP server). Gives what it printed.
	 */
	public static synchronized String runMain(String mainClass) throws Exception {
		if (database == null)
			database = Server.createTcpServer("-tcpPort", "0", "-tcpDaemon").start();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dworkflow.webroot=" + start(), "-Dworkflow.jdbc.url=jdbc:h2:tcp://localhost:" + database.getPort()
						+ "/mem:engine;MODE=Oracle", mainClass).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** The web program's start, InitWorkflow as the servlet container runs it (a main for runMain). */
	public static class Start {
		public static void main(String[] args) {
			try {
				new InitWorkflow().init(new MockServletConfig(new MockServletContext("file:" + System.getProperty("workflow.webroot"))));
			} catch (Exception e) {
				System.out.println(e);
			}
			System.exit(0);
		}
	}

	private static void copy(String resource, File to) throws Exception {
		to.getParentFile().mkdirs();
		InputStream in = EngineTestSupport.class.getResourceAsStream(resource);
		try {
			Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}
}
