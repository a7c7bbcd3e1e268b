/*
 * Base class whose getTest returns the fixed string baseTest; TestImpl extends it.
 */
package net.privatra.workflow.instance.test;

public class TestBase {
	public TestBase() {
	}

	public String getTest(){
		return "baseTest";
	}
}
