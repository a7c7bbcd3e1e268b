/*
 * Checks that getAllNew gives, for each package id, the highest version among the rows not marked
 * historical. The test creates its own H2 table with the columns the DAO uses and wires the DAO by
 * hand with setDataSource and afterPropertiesSet. It stores four rows through insertRepository,
 * and the result comes back with expense before leave.
 */
package net.privatra.workflow.repository.dao.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceInterface;
import net.privatra.workflow.repository.EntityRepository;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The engine loads the newest current version of each stored package: one row per package id,
 * historical versions left out.
 */
class EntityRepositoryJdbcDaoTest {

	@Test
	void newestCurrentVersionOfEachPackage() throws Exception {
		// A separate in-memory database name, so this table stays apart from the engine's
		// database.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:wfrepository;MODE=Oracle;DB_CLOSE_DELAY=-1");
		new JdbcTemplate(ds).execute("CREATE TABLE WF_REPOSITORY (XPDL_ID VARCHAR(100), XPDL_VERSION VARCHAR(50),"
				+ " XPDL_NAME VARCHAR(255), XPDL_DATA BLOB, IS_HISTORICAL CHAR(1), PRIMARY KEY (XPDL_ID, XPDL_VERSION))");
		EntityRepositoryJdbcDao dao = new EntityRepositoryJdbcDao();
		dao.setDataSource(ds);
		// Called by hand because no Spring context initialises the DAO here.
		dao.afterPropertiesSet();
		// The highest leave version is historical (Y), so the expected current version is
		// 20240201, even though that row is stored last.
		store(dao, "leave", "20240101", "N");
		store(dao, "leave", "20240301", "Y");
		store(dao, "leave", "20240201", "N");
		store(dao, "expense", "20230101", "N");

		List list = dao.getAllNew();
		assertEquals(2, list.size());
		RepositoryPersistenceInterface expense = (RepositoryPersistenceInterface) list.get(0);
		RepositoryPersistenceInterface leave = (RepositoryPersistenceInterface) list.get(1);
		assertEquals("expense", expense.getXpdlId());
		assertEquals("20230101", expense.getXpdlVersion());
		assertEquals("leave", leave.getXpdlId());
		assertEquals("20240201", leave.getXpdlVersion());
		// All leave rows hold the same data, so this check does not depend on which version a null
		// version selects.
		assertEquals("<Package Id=\"leave\"/>", new String(dao.getRepository("leave", null).getXpdlData(), "UTF-8"));
	}

	/**
	 * Each stored row's data is a minimal Package element naming its id.
	 */
	private void store(EntityRepositoryJdbcDao dao, String id, String version, String historical) throws Exception {
		EntityRepository er = new EntityRepository();
		er.setXpdlId(id);
		er.setXpdlVersion(version);
		er.setXpdlName(id + ".xpdl");
		er.setXpdlData(("<Package Id=\"" + id + "\"/>").getBytes("UTF-8"));
		er.setIsHistorical(historical);
		dao.insertRepository(er);
	}
}
