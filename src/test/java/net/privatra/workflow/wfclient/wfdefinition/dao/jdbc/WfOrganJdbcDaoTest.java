/*
 * Runs the organisation DAO's queries against the seeded database and compares one column of each
 * result with the expected ids. setUp wires the DAO to the shared seeded data source once. column
 * reduces a list of row maps to the sorted values of one key, so the assertions do not depend on
 * row order.
 */
package net.privatra.workflow.wfclient.wfdefinition.dao.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.SeededDatabase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The engine's organisation queries over the organisation tables of schema.sql and the seed. */
class WfOrganJdbcDaoTest {

	static WfOrganJdbcDao dao;

	@BeforeAll
	static void setUp() throws Exception {
		dao = new WfOrganJdbcDao();
		dao.setDataSource(SeededDatabase.get());
		// Spring's InitializingBean callback, called by hand here because no container creates the
		// DAO.
		dao.afterPropertiesSet();
	}

	static List column(List rows, String name) {
		List values = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			values.add(((Map) rows.get(i)).get(name));
		Collections.sort(values);
		return values;
	}

	@Test
	void departmentEmployeesAndAUsersDepartmentAndPrincipal() {
		assertEquals(List.of("E_CHEN", "E_LI", "E_LIU"), column(dao.getUnderOrganPer("SALES"), "ORGAN_ID"));
		assertEquals(List.of("SALES"), column(dao.getDepartment("E_LIU"), "DEPARTMENT_ID"));
		assertEquals(List.of("E_LI"), column(dao.getDirectLeader("E_LIU"), "PRINCIPAL_ID"));
		// Only the two employees under the principal are returned, without the principal itself.
		assertEquals(List.of("E_CHEN", "E_LIU"), column(dao.getUnderOrganByPrincipal("E_LI"), "ORGAN_ID"));
	}

	@Test
	void employeesUnderAnOrganAndTheirUsers() {
		assertEquals(List.of("E_CHEN", "E_LI", "E_LIU"), column(dao.getUnderOrgan("SALES"), "ORGAN_ID"));
		// The no-argument form lists every seeded employee. The one-argument form further down
		// walks up the tree from an employee.
		assertEquals(List.of("E_CHEN", "E_LI", "E_LIU", "E_WANG", "E_ZHANG"), column(dao.getAllOrgan(), "ORGAN_ID"));
		assertEquals(List.of("chen", "li", "liu"), column(dao.getUserByOrgan("SALES"), "USER_ID"));
		assertEquals(List.of("E_CHEN", "E_LI", "E_LIU", "E_WANG", "E_ZHANG"),
				column(dao.getUnderOrganByType("CORP", "2"), "ORGAN_ID"));
	}

	@Test
	void rolesOfUsersMeetTheirEmployees() {
		assertEquals(List.of("E_WANG"), column(dao.getOrganByRole("WORKFLOWADMIN"), "ORGAN_ID"));
		assertEquals(List.of("WORKFLOWADMIN"), column(dao.getRoleByOrgan("E_WANG"), "ROLE_ID"));
		// A user with no role gives an empty list rather than null.
		assertTrue(dao.getRoleByOrgan("E_LIU").isEmpty());
	}

	@Test
	void treeAboveAndBelowAPost() {
		// From the post S_LIU, only its ancestors are listed and not the post itself.
		assertEquals(List.of("CORP", "SALES"), column(dao.getParentList("S_LIU"), "ORGAN_ID"));
		assertEquals(List.of("CORP", "E_LIU", "SALES"), column(dao.getAllOrgan("E_LIU"), "ORGAN_ID"));
		// Going down from S_SALES gives the department and its three employees.
		assertEquals(List.of("E_CHEN", "E_LI", "E_LIU", "SALES"), column(dao.getUnderList("S_SALES"), "ORGAN_ID"));
		// The organisation type comes back as a single string instead of rows.
		assertEquals("2", dao.getOrganTypeByOrgan("FINANCE"));
	}
}
