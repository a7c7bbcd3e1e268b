/*
 * Checks the engine's user lookups against the seeded organisation tree: a user's real name, a
 * resource name by id and type, a user's leaders and a user's corporation, including null for an
 * unknown user and an empty list for a user without a leader.
 */
package net.privatra.workflow.user;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.privatra.bsp.SeededDatabase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The engine's user lookups that go to the organisation tree (users are employee organ ids). */
class GenericUserGroupMgrTest {

	@BeforeAll
	static void setUp() {
		// Creates or reuses the seeded database that the lookups read.
		SeededDatabase.get();
	}

	@Test
	void namesLeadersAndCorporationOfAUser() throws Exception {
		GenericUserGroupMgr mgr = new GenericUserGroupMgr();
		assertEquals("Liu Yang", mgr.getUserRealName(null, "E_LIU"));
		assertEquals("Sales Department", mgr.getResourceName("SALES", "ORGANIZATIONAL_UNIT"));
		assertNull(mgr.getUserRealName(null, "NOBODY"));
		assertEquals(List.of("E_LI"), mgr.getLeader("E_LIU"));
		assertEquals(List.of(), mgr.getLeader("E_ZHANG"));
		assertEquals("CORP", mgr.getUserOrg("E_LIU"));
	}
}
