/*
 * Adjunct service over an injected IAdjunctDao. Deletes and inserts run inside the inherited
 * transaction template, while reads call the DAO directly. The DAO must be set through
 * setAdjunctDao before initService runs, because that check rejects a missing DAO. Inserts get
 * their id and submit time assigned here before the DAO sees the view.
 */
package net.privatra.workflow.wfclient.adjunct.service.support;

import com.zalrotia.commons.util.UtilDateTime;

import net.privatra.util.domain.BaseService;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.adjunct.dao.IAdjunctDao;
import net.privatra.workflow.wfclient.adjunct.service.IAdjunctService;
import net.privatra.workflow.wfclient.adjunct.view.AdjunctView;
import net.privatra.workform.database.domain.IDatabaseAccessObjectDomain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class AdjunctServiceImpl extends BaseService implements
		IAdjunctService {

	private static Log log = LogFactory.getLog(AdjunctServiceImpl.class);

	private IAdjunctDao adjunctDao = null;

	/**
	 * Throws a RuntimeException when no DAO has been injected, so a misconfigured bean fails at
	 * initialisation rather than on first use.
	 */
	protected void initService() {
		if (getAdjunctDao() == null)
			throw new RuntimeException(
					"DocContentServiceSupport配置错误,属性docContentDao不能为空");
	}

	public void deleteAdjunct(final String id, final String dataId) {

		final String delId = id;
		final String delDataId = dataId;
		// Runs the DAO delete inside the transaction template; a runtime exception from the DAO
		// makes the template roll back, and the exception reaches the caller.
		this.getTransactionTemplate().execute(
				new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(
							TransactionStatus status) {
						AdjunctServiceImpl.this.getAdjunctDao()
								.deleteDocContent(delId, delDataId);
					}
				});

	}

	public AdjunctView getAdjunctView(String customerId, String dataId) {

		AdjunctView crmcustomer = this.getAdjunctDao().getDocContent(
				customerId, dataId);
		return (crmcustomer);

	}

	public AdjunctView insertAdjunct(AdjunctView adjunctView) {

		final AdjunctView adjunctViewIn = adjunctView;
		IDatabaseAccessObjectDomain domain = DaoFactory.getDAODomain();
		// The id comes from the named database sequence and is written onto the caller's view,
		// which is the same object later handed to the DAO.
		String adjunctId = domain.getSequenceId("WorkFormAdjunctId");
		adjunctView.setId(adjunctId);
		adjunctView.setSubTime(UtilDateTime.nowTimestamp().getTime());
		// The method returns the object produced by the DAO's insert, not the argument passed in.
		AdjunctView newAdjunctView = (AdjunctView) getTransactionTemplate()
				.execute(new TransactionCallback() {
					public Object doInTransaction(TransactionStatus status) {

						AdjunctView adjunctView = AdjunctServiceImpl.this
								.getAdjunctDao().insertDocContent(
										adjunctViewIn);
						return adjunctView;
					}

				});

		return newAdjunctView;

	}

	public IAdjunctDao getAdjunctDao() {
		return adjunctDao;
	}

	public void setAdjunctDao(IAdjunctDao adjunctDao) {
		this.adjunctDao = adjunctDao;
	}

}
