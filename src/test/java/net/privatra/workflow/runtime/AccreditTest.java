package net.privatra.workflow.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.api.client.wfClientExtend.WFDocument;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.domain.IWfTaskaccreditDomain;

/**
 * Standing delegation (WF_TASKACCREDIT): while a rule of E_CHEN for the leave process is in use,
 * the work given to E_CHEN goes to the agent E_WANG.
 */
class AccreditTest {

	@BeforeAll
	static void engine() throws Exception {
		RuntimeTestSupport.start();
	}

	private static String sendTo(String user, String name) throws Exception {
		return WFDocument.newInstance().createAndSend(null, "leave", null, null, RuntimeTestSupport.form("leave", 5),
				"E_LIU", "Liu Yang", "send", "approve", "Manager approval", RuntimeTestSupport.party(user, name)).processId;
	}

	private static WfTaskaccredit rule(String id, String from, String to) {
		WfTaskaccredit a = new WfTaskaccredit();
		a.setId(id);
		a.setOldorganid("E_CHEN");
		a.setAgentorganid("E_WANG");
		a.setType("1");
		a.setDataid("leave");
		a.setTime(from);
		a.setEndtime(to);
		a.setFlag(1);
		return a;
	}

	@Test
	void aDelegatedUsersWorkGoesToTheAgentWhileTheRuleHolds() throws Exception {
		IWfTaskaccreditDomain rules = (IWfTaskaccreditDomain) ComponentFactory.getBean("wfTaskaccreditDomain");
		LocalDate today = LocalDate.now();
		rules.insertWfTaskaccredit(rule("acc-old", today.minusDays(9).toString(), today.minusDays(1).toString()));
		String before = sendTo("E_CHEN", "Chen Jie");
		rules.insertWfTaskaccredit(rule("acc-now", today.minusDays(1).toString(), today.plusDays(1).toString()));
		try {
			String p = sendTo("E_CHEN", "Chen Jie");

			assertNull(JumpRetractTest.task("E_CHEN", p));
			assertEquals("approve", JumpRetractTest.task("E_WANG", p).get("sysActDefinitionId"));
		} finally {
			rules.deleteWfTaskaccredit("acc-now");
			rules.deleteWfTaskaccredit("acc-old");
		}
		// an ended rule hands nothing over
		assertNotNull(JumpRetractTest.task("E_CHEN", before));
		assertTrue(JumpRetractTest.task("E_WANG", before) == null);
	}
}
