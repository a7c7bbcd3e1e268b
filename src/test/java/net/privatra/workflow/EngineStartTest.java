package net.privatra.workflow;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.instance.EntityPersistentMgr;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.junit.jupiter.api.Test;

/** WfContainer.init starts the engine from lcworkflow.properties, as InitWorkflow does. */
class EngineStartTest {

	@Test
	void initConfiguresTheEngine() throws Exception {
		File root = EngineTestSupport.start();
		assertEquals(root.getPath() + "/WEB-INF/xpdl", WfContainer.getXpdlPath());
		assertEquals("zalrotia", WfContainer.getEngineName());
		assertTrue(WfEngineManager.getInstance().getInstancePersistenceManager() instanceof EntityPersistentMgr);
		assertNotNull(WfContainer.getAdminInterface().getExecutionAdministration());
		assertNotNull(WfUtilities.getWfEventConfig());
		WfTransaction t = WfContainer.getTransaction();
		t.commit();
	}
}
