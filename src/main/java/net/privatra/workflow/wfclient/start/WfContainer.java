/*
 * Starts the workflow engine once and then acts as a static front over LsWf.getInstance(). init
 * first deletes repository entries that have no matching process manager record. It then loads
 * lcworkflow.properties, prefixes two relative paths with the web-app root, configures LsWf, and
 * finally loads the form module list. The property getters read the engine's configured
 * properties, so they depend on init having run first. Each call to the service getters builds a
 * new instance of a class named in the properties, falling back to a built-in default class.
 */
package net.privatra.workflow.wfclient.start;

import com.zalrotia.commons.util.UtilDateTime;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfservice.AdminInterface;
import net.privatra.workflow.api.client.wfservice.RepositoryMgr;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.repository.EntityRepository;
import net.privatra.workflow.repository.dao.IEntityRepositoryDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.log.IAdjunctOperateLog;
import net.privatra.workflow.wfclient.log.IMonitorInfoLog;
import net.privatra.workflow.wfclient.log.IOperateLog;
import net.privatra.workflow.wfclient.mp.IWFMessage;
import net.privatra.workflow.wfclient.utils.OrganComparator;
import net.privatra.workform.utils.FormModuleConfig;
import net.privatra.workform.utils.FormModuleConfigure;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfContainer {
	private static Log log = LogFactory.getLog(WfContainer.class);

	/**
	 * Becomes true only after LsWf.configure succeeds and is never reset. After that, every
	 * further init call returns at once.
	 */
	private static boolean isConfigured = false;

	public static final String TRANSACTION_MANAGER_BEAN_NAME = "net.privatra.workflow.transaction.WfTransactionFactory.PlatformTransactionManager.bean";

	public static final String ISOLATION_LEVEL = "isolationLevel";

	/**
	 * 每描述Form模块配置路径
	 */
	public static final String FORM_MODULE = "FORM_MODULE";

	/**
	 * 每描述Form模块配置列表
	 */
	private static List FORM_MODULE_LIST = new ArrayList();

	/**
	 * contextRealPath is joined to the configured paths by plain concatenation, with no separator
	 * added. The configured values must therefore supply their own leading slash.
	 */
	public static void init(String contextRealPath) {
		if (isConfigured) {
			log.debug("流程引擎已经加载过 !!!");
			return;
		}

		/* 开始之前先将没有模版的删除 */
		IProcessMgrDao procMgrDao = DaoFactory.getProcessMgrDao();
		// A null result is treated as an empty list, and in that case every repository entry is
		// deleted below.
		List mgrList = procMgrDao.queryAll();
		if (mgrList == null) {
			mgrList = new ArrayList();
		}

		try {
			IEntityRepositoryDao repDao = DaoFactory.getEntityRepositoryDao();
			List list = repDao.getAll();
			// An entry is kept only when some manager matches both its package id and its version.
			// Example: with repository entries (pkgA,1) and (pkgA,2) and a single manager
			// (pkgA,1), only (pkgA,2) is deleted.
			for (int i = 0; i < list.size(); i++) {
				EntityRepository er = (EntityRepository) list.get(i);
				String pkgId = er.getXpdlId();
				String pkgVersion = er.getXpdlVersion();
				boolean haveMgr = false;

				for (int j = 0; j < mgrList.size(); j++) {
					ProcessMgr mgr = (ProcessMgr) mgrList.get(j);
					if (mgr.getPackageId().equals(pkgId) && mgr.getVersion().equals(pkgVersion)) {
						haveMgr = true;
						break;
					}
				}

				if (haveMgr == false) {
					repDao.deleteRepository(pkgId, pkgVersion);
				}

			}
		} catch (Exception e) {
			// Any failure in the pruning loop is logged and init carries on to configuration.
			// Entries after the failing one are left unpruned.
			e.printStackTrace();
			log.error("流程定义文件加载出错!", e);
		}

		/* 读取配置文件 */
		Properties p = new Properties();
		ClassLoader ccl = Thread.currentThread().getContextClassLoader();
		// If the resource is not on the classpath, input is null and Properties.load throws a
		// NullPointerException. That exception passes the IOException catch and leaves
		// isConfigured false.
		InputStream input = ccl.getResourceAsStream("lcworkflow.properties");

		try {
			p.load(input);
		} catch (IOException e) {
			// Only the message is kept in the rethrown exception, and isConfigured stays false.
			throw new RuntimeException(e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					log.debug("关闭配置文件流出错", e);
				}
			}
		}

		try {
			// A missing key yields the root followed by the text "null", because getProperty
			// returns null and string concatenation prints it.
			p.setProperty("EXTERNAL_PACKAGES_REPOSITORY", contextRealPath + p.getProperty("EXTERNAL_PACKAGES_REPOSITORY"));
			p.setProperty("event-config", contextRealPath + p.getProperty("event-config"));
			p.setProperty("CONTEXT_REAL_PATH", contextRealPath);

			LsWf.configure(p);
		} catch (Throwable e) {
			// Configuration errors stop init with isConfigured still false, so a later call tries
			// again.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		// Set before the form modules load, so a failure there neither blocks engine use nor makes
		// init run again. In that case FORM_MODULE_LIST keeps its previous value, which starts as
		// an empty list.
		isConfigured = true;

		try {
			FORM_MODULE_LIST = FormModuleConfigure.loadFormModules();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Logs every property, including the paths rebuilt above, and only when debug logging is
		// on.
		if (log.isDebugEnabled()) {
			// 配置属性显示
			log.debug("引擎配置文件：lcworkflow.properties配置信息显示开始：" + System.currentTimeMillis());
			Iterator it = p.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				log.debug(key + "=" + p.getProperty(key));
			}
			log.debug("lcworkflow.properties配置信息显示结束：" + System.currentTimeMillis());
		}
	}

	/**
	 * 得到XPDL管理接口类
	 * 
	 * @return
	 */
	public static AdminInterface getAdminInterface() {
		return LsWf.getInstance().getAdminInterface();
	}

	/**
	 * 得到流程定义仓库管理接口的时候必须为工作流环境初始化完毕之后才能得到
	 * 
	 * @return
	 */
	public static RepositoryMgr getRepositoryMgr() {
		return LsWf.getInstance().getRepositoryManager();
	}

	/**
	 * 得到Shark简单用户连接对象
	 * 
	 * @return
	 */
	public static WfConnection getSharkConntection() {
		return LsWf.getInstance().getSharkConnection();
	}

	/**
	 * 获取一个工作流事务
	 * 
	 * @return
	 */
	public static WfTransaction getTransaction() throws TransactionException {
		return LsWf.getInstance().createTransaction();
	}

	public static String getEngineName() {
		// Properties.get returns null for an absent key, and no default is applied.
		return (String) LsWf.getInstance().getProperties().get("enginename");
	}
	/**
	 * 得到工程根路径
	 * CONTEXT_REAL_PATH
	 * @return
	 */
	public static String getContextRealPath() {
		// Holds the root exactly as init received it, without the configured suffixes.
		return (String) LsWf.getInstance().getProperties().get("CONTEXT_REAL_PATH");
	}

	/**
	 * 得到流程定义路径
	 * 
	 * @return
	 */
	public static String getXpdlPath() {
		// After init this is the web-app root joined with the configured relative repository path.
		return (String) LsWf.getInstance().getProperties().get("EXTERNAL_PACKAGES_REPOSITORY");
	}

	public static String getProperty(String key) {
		return (String) LsWf.getInstance().getProperties().get(key);
	}

	/**
	 * Searches the list in order by id. An unknown id returns a new empty FormModuleConfig rather
	 * than null.
	 */
	public static FormModuleConfig getFormMoudleConfig(String moduleId) {
		for (int i = 0; i < FORM_MODULE_LIST.size(); i++) {
			FormModuleConfig config = (FormModuleConfig) FORM_MODULE_LIST.get(i);
			if (config.getId().equals(moduleId)) {
				return config;
			}
		}

		return new FormModuleConfig();
	}

	public static Timestamp getStartTime() {
		String startTime = (String) LsWf.getInstance().getProperties().get("startTime");
		// A missing or blank startTime falls back to a fixed far-past value, and getEndTime
		// likewise falls back to a far-future value. An unset range therefore spans all realistic
		// times before UtilDateTime.toTimestamp parses it.
		if (startTime == null || startTime.trim().equals("")) {
			startTime = "1900-01-01 00:00:00";
		}
		return UtilDateTime.toTimestamp(startTime);
	}

	public static Timestamp getEndTime() {
		String endTime = (String) LsWf.getInstance().getProperties().get("endTime");
		if (endTime == null || endTime.trim().equals("")) {
			endTime = "9999-12-31 00:00:00";
		}
		return UtilDateTime.toTimestamp(endTime);
	}

	public static String getWorkFormFieldSize(String fieldName) {
		// Looks for "workform.fieldsize." plus the field name, then the global
		// "workform.fieldsize", then "100". Example: for fieldName "title" with only
		// workform.fieldsize=50 set, it returns "50". The result is not checked to be numeric.
		String fs = (String) LsWf.getInstance().getProperties().get("workform.fieldsize." + fieldName);

		if (fs == null || fs.trim().equals("")) {
			fs = (String) LsWf.getInstance().getProperties().get("workform.fieldsize");
		}

		if (fs == null || fs.trim().equals("")) {
			fs = "100";
		}
		return fs;

	}

	public static String getInternalProcesses() {
		// Returns null when the key is unset, and no default is supplied here.
		return LsWf.getInstance().getProperties().getProperty("internal.process");
	}

	public static String getInternalProcessTypes() {
		return LsWf.getInstance().getProperties().getProperty("internal.processType");
	}

	public static String getHiddenCreateProcessTypes() {
		return LsWf.getInstance().getProperties().getProperty("hidden.create.processType");
	}

	public static IWFMessage getMessageSender() {
		
		// The default applies only when the key is absent. A present but blank value gets past it,
		// which is why the check below exists.
		String msgClassName = LsWf.getInstance().getProperties().getProperty("messageClassName", "net.privatra.workflow.wfclient.mp.DefaultMessageImpl");
		if (msgClassName == null || msgClassName.trim().equals("")) {
			msgClassName = "net.privatra.workflow.wfclient.mp.DefaultMessageImpl";
		}

		try {
			// Builds a new instance on every call through LsWf's class loader and a no-argument
			// constructor. Any Exception, including a ClassCastException from the wrong type,
			// falls back to the default class. A RuntimeException is thrown only if the default
			// also fails.
			IWFMessage msg = (IWFMessage) LsWf.getInstance().getClass().getClassLoader().loadClass(msgClassName).newInstance();
			return msg;
		} catch (Exception e) {
			try {
				IWFMessage msg = (IWFMessage) LsWf.getInstance().getClass().getClassLoader().loadClass("net.privatra.workflow.wfclient.mp.DefaultMessageImpl").newInstance();
				return msg;
			} catch (Exception ee) {
				ee.printStackTrace();
				throw new RuntimeException(ee);
			}
		}
	}

	public static IOperateLog getOperateLog() {
		// Uses the same lookup, blank check and fallback to a default as getMessageSender.
		String operateLogClassName = LsWf.getInstance().getProperties().getProperty("operateLogClassName", "net.privatra.workflow.wfclient.log.DefaultOperateLogImpl");
		if (operateLogClassName == null || operateLogClassName.trim().equals("")) {
			operateLogClassName = "net.privatra.workflow.wfclient.log.DefaultOperateLogImpl";
		}

		try {
			IOperateLog operateLog = (IOperateLog) LsWf.getInstance().getClass().getClassLoader().loadClass(operateLogClassName).newInstance();
			return operateLog;
		} catch (Exception e) {
			try {
				IOperateLog operateLog = (IOperateLog) LsWf.getInstance().getClass().getClassLoader().loadClass("net.privatra.workflow.wfclient.log.DefaultOperateLogImpl").newInstance();
				return operateLog;
			} catch (Exception ee) {
				ee.printStackTrace();
				throw new RuntimeException(ee);
			}

		}
	}

	public static IMonitorInfoLog getMonitorInfoLog() {
		// Property keys are case-sensitive, and this one starts with an uppercase M, unlike the
		// operate-log keys.
		String monitorInfoLogClassName = LsWf.getInstance().getProperties().getProperty("MonitorInfoLogClassName", "net.privatra.workflow.wfclient.log.DefaultMonitorInfoLogImpl");
		if (monitorInfoLogClassName == null || monitorInfoLogClassName.trim().equals("")) {
			monitorInfoLogClassName = "net.privatra.workflow.wfclient.log.DefaultMonitorInfoLogImpl";
		}

		try {
			IMonitorInfoLog monitorInfoLog = (IMonitorInfoLog) LsWf.getInstance().getClass().getClassLoader().loadClass(monitorInfoLogClassName).newInstance();
			return monitorInfoLog;
		} catch (Exception e) {
			try {
				IMonitorInfoLog monitorInfoLog = (IMonitorInfoLog) LsWf.getInstance().getClass().getClassLoader().loadClass("net.privatra.workflow.wfclient.log.DefaultMonitorInfoLogImpl").newInstance();
				return monitorInfoLog;
			} catch (Exception ee) {
				ee.printStackTrace();
				throw new RuntimeException(ee);
			}

		}

	}
	
	public static OrganComparator getOrganComparator() {
		// Same pattern as above, with the key OrganComparatorClassName and its own default
		// comparator class.
		String organComparatorClassName = LsWf.getInstance().getProperties().getProperty("OrganComparatorClassName", "net.privatra.workflow.wfclient.utils.DefaultOrganComparator");
		if (organComparatorClassName == null || organComparatorClassName.trim().equals("")) {
			organComparatorClassName = "net.privatra.workflow.wfclient.utils.DefaultOrganComparator";
		}

		try {
			OrganComparator organComparator = (OrganComparator) LsWf.getInstance().getClass().getClassLoader().loadClass(organComparatorClassName).newInstance();
			return organComparator;
		} catch (Exception e) {
			try {
				OrganComparator organComparator = (OrganComparator) LsWf.getInstance().getClass().getClassLoader().loadClass("net.privatra.workflow.wfclient.utils.DefaultOrganComparator").newInstance();
				return organComparator;
			} catch (Exception ee) {
				ee.printStackTrace();
				throw new RuntimeException(ee);
			}

		}

	}

	public static IAdjunctOperateLog getAdjunctOperateLog() {
		// Same pattern again, falling back to the default adjunct operate-log class.
		String adjunctOperateLogClassName = LsWf.getInstance().getProperties().getProperty("adjunctOperateLogClassName", "net.privatra.workflow.wfclient.log.DefaultAdjunctOperateLogImpl");
		if (adjunctOperateLogClassName == null || adjunctOperateLogClassName.trim().equals("")) {
			adjunctOperateLogClassName = "net.privatra.workflow.wfclient.log.DefaultAdjunctOperateLogImpl";
		}

		try {
			IAdjunctOperateLog adjunctOperateLog = (IAdjunctOperateLog) LsWf.getInstance().getClass().getClassLoader().loadClass(adjunctOperateLogClassName).newInstance();
			return adjunctOperateLog;
		} catch (Exception e) {
			try {
				IAdjunctOperateLog adjunctOperateLog = (IAdjunctOperateLog) LsWf.getInstance().getClass().getClassLoader().loadClass("net.privatra.workflow.wfclient.log.DefaultAdjunctOperateLogImpl")
						.newInstance();
				return adjunctOperateLog;
			} catch (Exception ee) {
				ee.printStackTrace();
				throw new RuntimeException(ee);
			}

		}

	}
	
	public static String getWfInfo(){
		// Returns only the configured class name, or "" when unset. Nothing is loaded or
		// instantiated here.
		String className = LsWf.getInstance().getProperties().getProperty("WfInfoClassName");
		if(className == null){
			className = "";
		}
		return className;
	}

}
