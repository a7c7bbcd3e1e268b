// Stands in for the maker's library (net.privatra.util.domain), which cannot be had: the base of the
// JDBC DAOs, Spring's JdbcDaoSupport (data source injected, initDao hook).
package net.privatra.util.domain;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public abstract class BaseJdbcDao extends JdbcDaoSupport {
}
