/*
 * Builds one H2 in-memory database per JVM, in Oracle mode, filled from two classpath SQL scripts.
 * It hands the database to StruObjectFactory and UserProvider before returning it.
 */
package net.privatra.bsp;

import javax.sql.DataSource;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/** An in-memory H2 database made from sql/schema.sql and sql/seed.sql, given to the organisation stand-in. */
public class SeededDatabase {
	private static DataSource dataSource;

	/**
	 * Synchronized, so concurrent first callers build and seed the database only once. Later calls
	 * return the same DataSource.
	 */
	public static synchronized DataSource get() {
		if (dataSource == null) {
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, even
			// between the separate connections SimpleDriverDataSource opens.
			DataSource ds = new SimpleDriverDataSource(new org.h2.Driver(),
					"jdbc:h2:mem:bsp;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
			new ResourceDatabasePopulator(new ClassPathResource("sql/schema.sql"),
					new ClassPathResource("sql/seed.sql")).execute(ds);
			new StruObjectFactory().setDataSource(ds);
			new UserProvider().setDataSource(ds);
			// Assigned only after seeding, so a failing script leaves the field null and the next
			// call tries again.
			dataSource = ds;
		}
		return dataSource;
	}
}
