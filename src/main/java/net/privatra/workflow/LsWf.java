package net.privatra.workflow;

import java.util.Properties;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfservice.AdminInterface;
import net.privatra.workflow.api.client.wfservice.RepositoryMgr;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.wfclient.start.WfContainer;

/**
 * The engine's entry: configure it once from the engine properties (lcworkflow.properties), then
 * take connections, the administration interface and transactions from getInstance().
 */
public class LsWf {

	private static LsWf engine = new LsWf();

	private static final String WEB_ROOT = System.getProperty("workflow.webroot");

	private static boolean started;

	private Properties properties = new Properties();

	private AdminInterface adminInterface = new AdminInterfaceImpl();

	private RepositoryMgr repositoryMgr = new RepositoryMgrImpl();

	private LsWf() {
	}

	/**
	 * Keeps the properties and starts the engine's managers.
	 */
	public static synchronized void configure(Properties p) throws RootException {
		engine.properties = p;
		WfEngineManager.getInstance().configure(p);
	}

	/**
	 * Outside the servlet container (the batch programs) the system property workflow.webroot names
	 * the web root: the first call starts the engine from it as InitWorkflow does.
	 */
	public static LsWf getInstance() {
		if (!started && WEB_ROOT != null) {
			started = true;
			WfContainer.init(WEB_ROOT);
		}
		return engine;
	}

	public Properties getProperties() {
		return properties;
	}

	public AdminInterface getAdminInterface() {
		return adminInterface;
	}

	/**
	 * A new connection; connect it before use.
	 */
	public WfConnection getSharkConnection() {
		return new WfConnectionImpl();
	}

	public RepositoryMgr getRepositoryManager() {
		return repositoryMgr;
	}

	public PersistentManagerInterface getPersistentManagerInterface() {
		return WfEngineManager.getInstance().getInstancePersistenceManager();
	}

	public WfTransaction createTransaction() throws TransactionException {
		return WfEngineManager.getInstance().getTransactionFactory().createTransaction();
	}
}
