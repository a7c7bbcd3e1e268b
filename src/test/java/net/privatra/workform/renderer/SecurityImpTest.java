/*
 * Checks that SecurityImp's answer for a permit depends on the user in the GetBspInfo holder: a
 * holder of WORKFLOWADMIN gets "common" and a user without it gets "hidden". setUp only makes sure
 * the seeded database exists, and signOut clears the holder after each test.
 */
package net.privatra.workform.renderer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import net.privatra.bsp.SeededDatabase;
import net.privatra.bsp.permit.context.BspInfo;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A secured form part shows for the signed-in user who holds the permit and hides for the others. */
class SecurityImpTest {

	@BeforeAll
	static void setUp() {
		SeededDatabase.get();
	}

	@AfterEach
	void signOut() {
		GetBspInfo.setBspInfo(null);
	}

	@Test
	void shownOnlyToTheHolderOfThePermit() {
		SecurityImp security = new SecurityImp();
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("wang")));
		// The map argument is empty, so only the permit id and the signed-in user differ between
		// the two calls.
		assertEquals("common", security.execute(new HashMap(), "WORKFLOWADMIN"));
		GetBspInfo.setBspInfo(new BspInfo(UserProvider.getUser("liu")));
		assertEquals("hidden", security.execute(new HashMap(), "WORKFLOWADMIN"));
	}
}
