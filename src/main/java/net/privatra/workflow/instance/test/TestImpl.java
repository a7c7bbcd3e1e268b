/*
 * Implements ITest by returning field a, which starts as test and can be replaced through set.
 */
package net.privatra.workflow.instance.test;

public class TestImpl extends TestBase implements ITest {
	public TestImpl() {
	}
	
	public String get(){
		return a;
	}

	String a = "test";

	public void set(String a) {
		this.a = a;
	}
	
	public void setThis(TestImpl t){
		
	}
}
