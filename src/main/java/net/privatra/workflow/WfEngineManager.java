/*
 * Keeps one engine-wide set of managers in a static instance created when the class loads.
 * configure first builds the persistence, audit, repository, user-group and cache managers, each
 * configured with one shared WfCallbackUtilities made from the properties. It then builds the XML,
 * object, scripting and tool managers, and last the optional accredit manager and the date
 * calculator named by properties. The rest of the engine reaches them through getInstance and the
 * getters, which return null until configure has assigned them.
 */
package net.privatra.workflow;

import java.util.Properties;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceManager;
import net.privatra.workflow.api.internal.transaction.TransactionFactory;
import net.privatra.workflow.api.internal.usergroup.UserGroupManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.api.internal.working.ToolAgentManager;
import net.privatra.workflow.api.internal.security.AccreditManager;
import net.privatra.workflow.appcache.AppDataCacheImpl;
import net.privatra.workflow.audit.EntityAuditMgr;
import net.privatra.workflow.caching.IappDataCache;
import net.privatra.workflow.instance.EntityPersistentMgr;
import net.privatra.workflow.limitagent.StandarAddDate;
import net.privatra.workflow.repository.EntityRepositoryMgr;
import net.privatra.workflow.transaction.WfTransactionFactory;
import net.privatra.workflow.user.GenericUserGroupMgr;
import net.privatra.workflow.xpdl.XMLInterface;

/**
 * Holds the engine's managers. configure creates them (the engine names no manager class in its
 * properties, so the classes are fixed here) and hands each the callback utilities.
 */
public class WfEngineManager {

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static WfEngineManager manager = new WfEngineManager();

	/**
	 * Made first in configure and passed to each manager configured there, so all of them share
	 * the same settings.
	 */
	private CallbackUtilities callbackUtilities;
	private TransactionFactory transactionFactory;
	private PersistentManagerInterface instancePersistenceManager;
	private EventAuditManagerInterface eventAuditManager;
	private RepositoryPersistenceManager repositoryPersistenceManager;
	private UserGroupManager userGroupManager;
	private IappDataCache appDataCache;
	private XMLInterface xmlInterface;
	private WfObjectFactory objectFactory;
	private ScriptingManager scriptingManager;
	private ToolAgentManager toolAgentManager;
	private AccreditManager accreditManager;
	private StandarAddDate addDate;

	private WfEngineManager() {
	}

	/**
	 * Starts the engine first where LsWf.getInstance() would (the batch programs), as the managers
	 * are reached without it too (WfUtilities).
	 */
	public static WfEngineManager getInstance() {
		LsWf.getInstance();
		return manager;
	}

	/**
	 * The transaction factory comes first: the others may open transactions while they are set up.
	 */
	synchronized void configure(Properties p) throws RootException {
		callbackUtilities = new WfCallbackUtilities(p);

		WfTransactionFactory tf = new WfTransactionFactory();
		tf.configure(callbackUtilities);
		transactionFactory = tf;

		EntityPersistentMgr pm = new EntityPersistentMgr();
		pm.configure(callbackUtilities);
		instancePersistenceManager = pm;

		EntityAuditMgr am = new EntityAuditMgr();
		am.configure(callbackUtilities);
		eventAuditManager = am;

		EntityRepositoryMgr rm = new EntityRepositoryMgr();
		rm.configure(callbackUtilities);
		repositoryPersistenceManager = rm;

		GenericUserGroupMgr ugm = new GenericUserGroupMgr();
		ugm.configure(callbackUtilities);
		userGroupManager = ugm;

		AppDataCacheImpl adc = new AppDataCacheImpl();
		adc.configure(callbackUtilities);
		appDataCache = adc;

		xmlInterface = new XMLInterface();
		objectFactory = new WfObjectFactory();
		scriptingManager = new ScriptingManager();
		toolAgentManager = new SimplpeToolMan();

		// who takes over the work of users that gave it to someone else (none when not set)
		String accredit = p.getProperty("AccreditManagerClassName");
		// A missing or blank AccreditManagerClassName leaves accreditManager as it was, which is
		// null on a first configure, so users of getAccreditManager must allow null.
		if (accredit != null && accredit.trim().length() > 0) {
			try {
				// The class needs a public no-argument constructor. A missing class, a failing
				// constructor or a class that is not an AccreditManager all surface as
				// RootException. Its configure call runs outside this try, so its exceptions are
				// not wrapped here.
				accreditManager = (AccreditManager) Class.forName(accredit.trim()).newInstance();
			} catch (Exception e) {
				throw new RootException(e);
			}
			accreditManager.configure(callbackUtilities);
		}
		// what counts limit and warning times (blank: StandarAddDate)
		String addDateClass = p.getProperty("AddDateClassName");
		try {
			// A named class must be StandarAddDate or a subclass, else the cast fails and is
			// rethrown as RootException. By then the managers above are already replaced, so such
			// a failure leaves the engine partly reconfigured.
			addDate = addDateClass == null || addDateClass.trim().length() == 0 ? new StandarAddDate()
					: (StandarAddDate) Class.forName(addDateClass.trim()).newInstance();
		} catch (Exception e) {
			throw new RootException(e);
		}
	}

	/**
	 * Never null after configure has completed.
	 */
	public StandarAddDate getAddDate() {
		return addDate;
	}

	public AccreditManager getAccreditManager() {
		return accreditManager;
	}

	public CallbackUtilities getCallbackUtilities() {
		return callbackUtilities;
	}

	public TransactionFactory getTransactionFactory() {
		return transactionFactory;
	}

	public PersistentManagerInterface getInstancePersistenceManager() {
		return instancePersistenceManager;
	}

	public EventAuditManagerInterface getEventAuditManager() {
		return eventAuditManager;
	}

	public RepositoryPersistenceManager getRepositoryPersistenceManager() {
		return repositoryPersistenceManager;
	}

	public UserGroupManager getUserGroupManager() {
		return userGroupManager;
	}

	public IappDataCache getAppDataCache() {
		return appDataCache;
	}

	public XMLInterface getXMLInterface() {
		return xmlInterface;
	}

	public WfObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public ScriptingManager getScriptingManager() {
		return scriptingManager;
	}

	public ToolAgentManager getToolAgentManager() {
		return toolAgentManager;
	}
}
