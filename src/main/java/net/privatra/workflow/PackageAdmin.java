package net.privatra.workflow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalrotia.commons.util.UtilDateTime;

import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;
import net.privatra.workflow.api.client.wfservice.PackageAdministration;
import net.privatra.workflow.api.client.wfservice.PackageInvalid;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceManager;
import net.privatra.workflow.xpdl.XMLInterface;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Package;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;
import net.privatra.workflow.xpdl.elements.WorkflowProcesses;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads XPDL packages into the engine. Each load stores the package as a new version in the
 * repository (in UTF-8) and makes an enabled process manager "pkgId#version#procDefId" for each
 * of its processes.
 */
public class PackageAdmin implements PackageAdministration {

	private static Log log = LogFactory.getLog(PackageAdmin.class);

	/**
	 * The current version of each package, by package id; removing an entry makes the next
	 * lookup read the repository again.
	 */
	public static Map currentPkgVersion = new Hashtable();

	PackageAdmin() {
	}

	/** Nothing here depends on the user. */
	public void connect(String userId) throws BaseException {
	}

	/**
	 * The current (newest) version of the package.
	 */
	static String getCurrentVersion(String pkgId) throws BaseException {
		String ver = (String) currentPkgVersion.get(pkgId);
		if (ver == null) {
			try {
				ver = WfUtilities.getRepositoryPersistenceManager().getCurrentVersion(null, pkgId);
			} catch (RootException e) {
				throw new BaseException(e);
			}
			currentPkgVersion.put(pkgId, ver);
		}
		return ver;
	}

	public void openPackage(String relativePath) throws BaseException, PackageInvalid {
		String xpdl = readPackageFile(relativePath);
		Package pkg = parseAndValidate(xpdl);
		if (isPackageOpened(pkg.getId())) {
			throw new BaseException("流程定义包" + pkg.getId() + "已经加载");
		}
		loadPackage(pkg, xpdl, relativePath);
	}

	public boolean isPackageOpened(String pkgId) throws BaseException {
		try {
			return WfUtilities.getRepositoryPersistenceManager().doesXPDLExist(null, pkgId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	public void updatePackage(String relativePath, boolean isNewVersion) throws BaseException, PackageInvalid {
		update(readPackageFile(relativePath), relativePath, isNewVersion);
	}

	public void updatePackageByXpdlString(String xpdl, boolean isNewVersion) throws BaseException, PackageInvalid {
		update(xpdl, null, isNewVersion);
	}

	/**
	 * Loads the package as a new version, or (isNewVersion false) puts it in place of the current
	 * version, whose managers are kept and completed. A package not yet loaded is loaded.
	 */
	private void update(String xpdl, String name, boolean isNewVersion) throws BaseException, PackageInvalid {
		Package pkg = parseAndValidate(xpdl);
		if (name == null)
			name = pkg.getId();
		if (isNewVersion || !isPackageOpened(pkg.getId())) {
			loadPackage(pkg, xpdl, name);
			return;
		}
		String pkgId = pkg.getId();
		String ver = getCurrentVersion(pkgId);
		RepositoryTransaction rt = null;
		WfTransaction t = null;
		try {
			rt = WfUtilities.createRepositoryTransaction();
			t = WfUtilities.createTransaction();
			WfUtilities.getRepositoryPersistenceManager().updateXPDL(rt, pkgId, ver, xpdl.getBytes("UTF-8"));
			createProcessMgrs(t, pkg, ver);
			WfUtilities.commitTransaction(t);
			WfUtilities.commitRepositoryTransaction(rt);
		} catch (Exception e) {
			WfUtilities.rollbackTransaction(t, new BaseException(e));
			WfUtilities.rollbackRepositoryTransaction(rt, new BaseException(e));
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
			WfUtilities.releaseRepositoryTransaction(rt);
		}
		WfEngineManager.getInstance().getXMLInterface().pubCache(pkgId + "_" + ver, pkg);
	}

	/**
	 * Stores the package as a new version and makes its process managers.
	 */
	private void loadPackage(Package pkg, String xpdl, String name) throws BaseException {
		String pkgId = pkg.getId();
		RepositoryPersistenceManager rpm = WfUtilities.getRepositoryPersistenceManager();
		RepositoryTransaction rt = null;
		WfTransaction t = null;
		String ver;
		try {
			rt = WfUtilities.createRepositoryTransaction();
			t = WfUtilities.createTransaction();
			ver = rpm.getNextVersion(rt, pkgId);
			// versions are compared as text: a second load within the same second counts on
			while (rpm.doesXPDLExist(rt, pkgId, ver)) {
				ver = String.valueOf(Long.parseLong(ver) + 1);
			}
			rpm.uploadXPDL(rt, pkgId, ver, xpdl.getBytes("UTF-8"), name);
			createProcessMgrs(t, pkg, ver);
			WfUtilities.commitTransaction(t);
			WfUtilities.commitRepositoryTransaction(rt);
		} catch (Exception e) {
			WfUtilities.rollbackTransaction(t, new BaseException(e));
			WfUtilities.rollbackRepositoryTransaction(rt, new BaseException(e));
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
			WfUtilities.releaseRepositoryTransaction(rt);
		}
		WfEngineManager.getInstance().getXMLInterface().pubCache(pkgId + "_" + ver, pkg);
		currentPkgVersion.put(pkgId, ver);
		log.info("流程定义包" + pkgId + "加载为版本" + ver);
	}

	/**
	 * An enabled manager for each process of the package that has none in this version.
	 */
	private void createProcessMgrs(WfTransaction t, Package pkg, String ver) throws RootException {
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		WorkflowProcesses wps = (WorkflowProcesses) pkg.get("WorkflowProcesses");
		for (Iterator it = wps.toCollection().iterator(); it.hasNext();) {
			WorkflowProcess wp = (WorkflowProcess) it.next();
			String mgrName = WfUtilities.createProcessMgrKey(pkg.getId(), ver, wp.getId());
			if (WfUtilities.getProcessMgr(t, mgrName) != null)
				continue;
			ProcessMgrPersistenceInterface po = pm.createProcessMgr();
			po.setName(mgrName);
			po.setPackageId(pkg.getId());
			po.setProcessDefinitionId(wp.getId());
			po.setVersion(ver);
			po.setState(process_mgr_stateType.enabled.value());
			po.setCreated(UtilDateTime.getTimeStr(System.currentTimeMillis()));
			po.setProcessDisName(wp.toString());
			po.setProcessType(WfUtilities.getExtAttribValue((ExtendedAttributes) wp.get("ExtendedAttributes"),
					"initType"));
			pm.persist(po, t);
		}
	}

	/**
	 * Removes the managers of that version of the package; its processes must have ended.
	 * The repository entry is left to the caller.
	 */
	public void closePackage(RepositoryTransaction rt, String pkgId, String pkgVer) throws BaseException {
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			List mgrs = pm.getAllProcessMgrs(t);
			String prefix = pkgId + "#" + pkgVer + "#";
			for (Iterator it = mgrs.iterator(); it.hasNext();) {
				String mgrName = ((ProcessMgrPersistenceInterface) it.next()).getName();
				if (!mgrName.startsWith(prefix))
					continue;
				if (!pm.getAllProcessesForMgr(mgrName, t).isEmpty()) {
					throw new BaseException("流程定义" + mgrName + "仍有运行中的流程实例，不能删除");
				}
				pm.deleteProcessMgr(mgrName, t);
				WfUtilities.removeProcessMgrFromCache(mgrName);
			}
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw e instanceof BaseException ? (BaseException) e : new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		WfEngineManager.getInstance().getXMLInterface().removeCache(pkgId + "_" + pkgVer);
		currentPkgVersion.remove(pkgId);
	}

	public byte[] getPackageContent(String pkgId) throws BaseException {
		try {
			return WfUtilities.getRepositoryPersistenceManager().getXPDL(null, pkgId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	public byte[] getPackageContent(String pkgId, String pkgVer) throws BaseException {
		try {
			return WfUtilities.getRepositoryPersistenceManager().getXPDL(null, pkgId, pkgVer);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	private Package parseAndValidate(String xpdl) throws PackageInvalid {
		XMLInterface xmli = WfEngineManager.getInstance().getXMLInterface();
		Package pkg = xmli.parseDocument(xpdl, false);
		if (pkg == null) {
			throw new PackageInvalid("Fatal error while opening package from ext. rep.", "包不存在！");
		}
		WfPackageValidator pv = new WfPackageValidator(pkg, xmli, true);
		if (!pv.validateAll(true)) {
			throw new PackageInvalid(pv.createXPDLValidationErrorsString(), "包错误！");
		}
		return pkg;
	}

	/**
	 * The file of the external packages repository (EXTERNAL_PACKAGES_REPOSITORY) with that
	 * relative path, or the path itself where it names a file.
	 */
	static File packageFile(String relativePath) {
		File f = new File(relativePath);
		if (f.isFile())
			return f;
		String dir = LsWf.getInstance().getProperties().getProperty("EXTERNAL_PACKAGES_REPOSITORY");
		return new File(dir, relativePath);
	}

	/**
	 * The text of the package file, decoded by the encoding its XML declaration names.
	 */
	static String readPackageFile(String relativePath) throws PackageInvalid {
		File f = packageFile(relativePath);
		try {
			InputStream in = new FileInputStream(f);
			byte[] b;
			try {
				b = in.readAllBytes();
			} finally {
				in.close();
			}
			String head = new String(b, 0, Math.min(b.length, 200), "ISO-8859-1");
			Matcher m = Pattern.compile("encoding=[\"']([^\"']+)[\"']").matcher(head);
			String s = new String(b, m.find() ? m.group(1) : "UTF-8");
			return s.length() > 0 && s.charAt(0) == '\uFEFF' ? s.substring(1) : s;
		} catch (Exception e) {
			throw new PackageInvalid(e.toString(), "包文件" + f + "无法读取！");
		}
	}
}
