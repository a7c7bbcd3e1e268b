// Stands in for the maker's library (net.privatra.util.domain), which cannot be had: the base of the
// domain objects; initDomain() runs once the properties are set.
package net.privatra.util.domain;

import org.springframework.beans.factory.InitializingBean;

public abstract class BaseDomain implements InitializingBean {

	public void afterPropertiesSet() throws Exception {
		initDomain();
	}

	protected void initDomain() {
	}
}
