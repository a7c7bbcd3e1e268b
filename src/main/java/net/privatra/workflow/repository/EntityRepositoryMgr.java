/*
 * Implements repository persistence for process definitions by turning each call into operations
 * on an IEntityRepositoryDao, obtained from DaoFactory when the manager is constructed. Lookups by
 * id and version go through getXpdlValue, which hides rows flagged historical. Lookups by id alone
 * go through getXpdlValues, and the first row it returns is treated as the current version. Most
 * methods wrap DAO failures in RepositoryException. configure must run before createTransaction,
 * because the stored callback is handed to each new transaction factory.
 */
package net.privatra.workflow.repository;

import com.zalrotia.commons.util.UtilDateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryException;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.repository.dao.IEntityRepositoryDao;
import net.privatra.workflow.transaction.WfTransactionFactory;
import net.privatra.workflow.utils.DaoFactory;

/**
 * 对存储的流程定义作相应的操作,接口的实现.
 */
public class EntityRepositoryMgr implements RepositoryPersistenceManager {
	/**
	 * Set by configure and handed to every transaction factory that createTransaction builds; it
	 * stays null until configure runs.
	 */
	protected CallbackUtilities callBack = null;
	public static final String module = EntityRepositoryMgr.class.getName();

	/**
	 * Created once per manager instance; every read and write below goes through this DAO.
	 */
	IEntityRepositoryDao repositoryDao = DaoFactory.getEntityRepositoryDao();

	public EntityRepositoryMgr() {

	}

	public void configure(CallbackUtilities callBack) throws RootException {
		this.callBack = callBack;
	}

	/**
	 * 处理上传流程定义
	 */
	public void uploadXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl, String xpdlPath) throws RepositoryException {
		EntityRepository er = new EntityRepository();
		er.setXpdlId(xpdlId);
		er.setXpdlVersion(xpdlVersion);
		// The path argument is stored as the definition's name, which moveToHistory later returns.
		er.setXpdlName(xpdlPath);
		er.setXpdlData(xpdl);
		// New uploads are stored as current, so the non-historical lookups below find them.
		er.setIsHistorical("N");
		repositoryDao.insertRepository(er);

	}

	/**
	 * 处理流程定义更新
	 */
	public void updateXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion, byte[] xpdl) throws RepositoryException {

		// Only a current row is rewritten; if the id and version pair is missing or historical,
		// the call returns without writing anything.
		EntityRepository er = getXpdlValue(xpdlId, xpdlVersion, false);
		if (er != null) {
			er.setXpdlData(xpdl);
			try {
				repositoryDao.updateRepository(er);
			} catch (Exception e) {
				throw new RepositoryException(e);
			}
		}

	}

	/**
	 * 获得了流程定义
	 * 
	 * @throws RepositoryException
	 */
	private EntityRepository getXpdlValue(String xpdlId, String xpdlVersion, boolean includeHistorical) throws RepositoryException {
		// Fetches a single row and, unless includeHistorical is true, drops it when its flag is
		// "Y". Callers therefore get null both for a missing definition and for a historical one.
		EntityRepository xpdl=null;
            try{
                xpdl=repositoryDao.getRepository(xpdlId, xpdlVersion);
                if (xpdl==null)return null;
                if (!includeHistorical &&xpdl.getIsHistorical()!=null&&
                    xpdl.getIsHistorical().equalsIgnoreCase("Y")) {
                  xpdl=null;
                }
                return xpdl;
            }catch(Exception e)
            {
              throw new RepositoryException(e);
            }
	}

	public void deleteXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException {
		try {
			// With the JDBC DAO, a null or blank argument removes that filter, so passing both
			// empty deletes every row.
			repositoryDao.deleteRepository(xpdlId, xpdlVersion);
		} catch (Exception e) {
			throw new RepositoryException(e);
		}

	}

	public String moveToHistory(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException {
		// Requires a current row, which it flips to "Y" and writes back with its existing data,
		// then returns the name stored at upload.
		EntityRepository er = getXpdlValue(xpdlId, xpdlVersion, false);
		if (er == null) {
			throw new RepositoryException("No current XPDL found for id " + xpdlId + " version " + xpdlVersion);
		}
		er.setIsHistorical("Y");
		try {
			repositoryDao.updateRepository(er);
			return er.getXpdlName();

		} catch (Exception e) {
			throw new RepositoryException(e);
		}
	}

	public void deleteFromHistory(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException {
		try {
			// Runs the same delete as deleteXPDL; the flag is not checked, so a current row with
			// this id and version is removed as well.
			repositoryDao.deleteRepository(xpdlId, xpdlVersion);

		} catch (Exception e) {
			throw new RepositoryException(e);
		}

	}

	public void clearRepository(RepositoryTransaction t) throws RepositoryException {
		try {
			// With the JDBC DAO the no-argument delete removes every row, current and historical.
			repositoryDao.deleteRepository();
		} catch (Exception e) {
			throw new RepositoryException(e);
		}
	}

	public String getCurrentVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException {
		// The current version is that of the first non-historical row for the id; the JDBC DAO
		// sorts by XPDL_VERSION descending, so this is the highest version under the database's
		// ordering.
		List lookupList = getXpdlValues(xpdlId, null, false);
		if (lookupList != null && lookupList.size() > 0) {
			return ((EntityRepository) lookupList.get(0)).getXpdlVersion();
		} else {
			throw new RepositoryException("没有取得流程定义，可能没有导入引擎！");
		}
	}

	/**
	 * In the JDBC DAO a null or blank id or version means no filter, so getXpdlValues(null, null,
	 * false) lists every current row.
	 */
	private List getXpdlValues(String xpdlId, String xpdlVersion, boolean includeHistory) throws RepositoryException {
		List lookupList = null;
		try {
			lookupList = repositoryDao.getRepository(xpdlId, xpdlVersion, includeHistory);
		} catch (Exception e) {
			throw new RepositoryException(e);
		}
		return lookupList;
	}

	public String getNextVersion(RepositoryTransaction t, String xpdlId) throws RepositoryException {
		// The next version is the current date string from UtilDateTime, independent of the id and
		// of any versions already stored.
		return UtilDateTime.nowDateString();
	}

	public byte[] getXPDL(RepositoryTransaction t, String xpdlId) throws RepositoryException {
		// Returns the data of the same first current row whose version getCurrentVersion reports,
		// or null when the id has none.
		List lookupList = getXpdlValues(xpdlId, null, false);
		EntityRepository value = null;
		if (lookupList != null && lookupList.size() > 0) {
			value = (EntityRepository) lookupList.get(0);
		}
		if (value != null)
			return value.getXpdlData();
		return null;
	}

	public byte[] getXPDL(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException {
		EntityRepository value = getXpdlValue(xpdlId, xpdlVersion, false);
		if (value != null)
			return value.getXpdlData();
		return null;
	}

	public List getXPDLVersions(RepositoryTransaction t, String xpdlId) throws RepositoryException {
		// Collects the version of each current row in DAO order; the result is empty, never null,
		// when nothing matches.
		List lookupList = getXpdlValues(xpdlId, null, false);
		List versionList = new ArrayList();
		if (lookupList != null && lookupList.size() > 0) {
			for (Iterator i = lookupList.iterator(); i.hasNext();) {
				EntityRepository v = (EntityRepository) i.next();
				versionList.add(v.getXpdlVersion());
			}
			return versionList;
		}

		return versionList;
	}

	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId) throws RepositoryException {
		// True when at least one current row has this id; rows moved to history do not count.
		List xpdls = getXpdlValues(xpdlId, null, false);
		if (xpdls == null || xpdls.size() == 0) {
			return false;
		}
		return true;
	}

	public boolean doesXPDLExist(RepositoryTransaction t, String xpdlId, String xpdlVersion) throws RepositoryException {
		EntityRepository xpdl = getXpdlValue(xpdlId, xpdlVersion, false);
		if (xpdl != null) {
			return true;
		}
		return false;
	}

	public List getExistingXPDLIds(RepositoryTransaction t) throws RepositoryException {
		// Lists every current row and keeps each id once, in first-seen order; the contains check
		// makes this quadratic in the row count.
		List lookupList = getXpdlValues(null, null, false);
		List idList = new ArrayList();
		if (lookupList != null && lookupList.size() > 0) {
			for (Iterator i = lookupList.iterator(); i.hasNext();) {
				EntityRepository v = (EntityRepository) i.next();
				String id = v.getXpdlId();
				if (!idList.contains(id))
					idList.add(id);

			}
			return idList;

		}
		return idList;

	}

	public RepositoryTransaction createTransaction() throws TransactionException {
		// A new factory is built per call and configured with callBack; a RootException is printed
		// and rethrown as TransactionException.
		WfTransactionFactory stf = new WfTransactionFactory();
		try {
			stf.configure(callBack);
			return (RepositoryTransaction) stf.createTransaction();

		} catch (RootException e) {
			e.printStackTrace();
			throw new TransactionException(e);
		}
	}

	public List getAllNewRepositoryList(RepositoryTransaction t) throws RootException {

		// Delegates to the DAO's list of the newest current row per id; the JDBC DAO leaves the
		// definition data null on these rows.
		return repositoryDao.getAllNew();
	}

	public List getAllNewRepositoryList(int cacheCount) {
		// Returns current rows with their data, limited by cacheCount; the JDBC DAO treats a count
		// below 1 as 10000.
		return repositoryDao.getAllNew(cacheCount);
	}

}
