// Stands in for the maker's library (net.privatra.util.domain), which cannot be had: the base of the
// services, holding the injected transaction template; initService() runs once the properties are set.
package net.privatra.util.domain;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.support.TransactionTemplate;

public abstract class BaseService implements InitializingBean {

	private TransactionTemplate transactionTemplate;

	public TransactionTemplate getTransactionTemplate() {
		return transactionTemplate;
	}

	public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
		this.transactionTemplate = transactionTemplate;
	}

	public void afterPropertiesSet() throws Exception {
		initService();
	}

	protected void initService() {
	}
}
