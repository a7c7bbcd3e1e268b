/*
 * Resolves workflow participants through several party rules over the seeded organisation. Each
 * rule is an anonymous subclass whose getWfOrganDao returns the DAO built in setUp. resolve calls
 * getActivityParty with the data, creator and sender, requires "HUMAN" as the returned kind, and
 * returns the ids the rule added to a fresh list. set builds an expectation that ignores order,
 * for rules that may add ids in any order.
 */
package net.privatra.workflow.wfclient.wfdefinition.party;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.privatra.bsp.SeededDatabase;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;
import net.privatra.workflow.wfclient.wfdefinition.dao.jdbc.WfOrganJdbcDao;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The participant rules that follow the organisation tree, as the engine calls them (getActivityParty),
 * over the seeded organisation. The organisation DAO they look up is the seeded WfOrganJdbcDao.
 */
class OrganPartysTest {

	static WfOrganJdbcDao dao;

	@BeforeAll
	static void setUp() throws Exception {
		dao = new WfOrganJdbcDao();
		dao.setDataSource(SeededDatabase.get());
		dao.afterPropertiesSet();
	}

	static List resolve(CommonParty party, Object data, String creator, String sender) throws RootException {
		List result = new ArrayList();
		// Only data, creator and sender change between tests; the other arguments stay fixed.
		assertEquals("HUMAN", party.getActivityParty(data, result, "", "", creator, null, sender));
		return result;
	}

	static Set set(Object... ids) {
		return new HashSet(List.of(ids));
	}

	@Test
	void leadersAndUnderlingsOfCreatorAndSender() throws Exception {
		assertEquals(List.of("E_LI"), resolve(new CreatorDirectLeaderParty() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}, null, "E_LIU", null));
		assertEquals(set("E_LIU", "E_CHEN"), new HashSet(resolve(new SenderDirectUnderlingPartys() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}, null, null, "E_LI")));
		// A creator with no leader in the seed gives an empty list rather than an error.
		assertTrue(resolve(new CreatorDirectLeaderParty() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}, null, "E_ZHANG", null).isEmpty());
	}

	@Test
	void creatorsDepartmentAndHoldersOfARole() throws Exception {
		assertEquals(set("E_LI", "E_LIU", "E_CHEN"), new HashSet(resolve(new CreatorOrganHumanPartys() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}, null, "E_CHEN", null)));
		// Here the role id is passed as the data argument, not as the creator or sender.
		assertEquals(List.of("E_WANG"), resolve(new CommonRoleHumanPartys() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}, "WORKFLOWADMIN", null, null));
	}

	@Test
	void addsOnlyNewIdsToTheCallersList() throws Exception {
		// The list starts with an id the rule would also add, so the test can check that
		// duplicates are skipped.
		List result = new ArrayList(List.of("E_LIU"));
		new CommonOrganPartys() {
			public IWfOrgan getWfOrganDao() { return dao; }
		}.getActivityParty("SALES", result, null, null, null, null, null);
		// The result has three ids, not four: the three SALES employees, with E_LIU kept only
		// once.
		assertEquals(3, result.size());
		assertEquals(set("E_LI", "E_LIU", "E_CHEN"), new HashSet(result));
	}

	@Test
	void missingCreatorOrSenderIsAnError() {
		// A null creator and an empty sender are both reported as RootException.
		assertThrows(RootException.class, () -> resolve(new CreatorOrganHumanPartys(), null, null, null));
		assertThrows(RootException.class, () -> resolve(new SenderDirectUnderlingPartys(), null, null, ""));
	}
}
