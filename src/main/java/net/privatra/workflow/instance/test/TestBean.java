/*
 * Holds two strings, a and b. The two-argument constructor fills a temporary TestBean through its
 * setters and then copies both fields into this instance. toString joins the fields with a colon,
 * so new TestBean("x","y") prints x:y.
 */
package net.privatra.workflow.instance.test;

public class TestBean {
	String a;
	String b;

	public TestBean(String a,String b) {
		TestBean tb = new TestBean();
		tb.setA(a);
		tb.setB(b);
		setTestBean(tb);
	}

	public TestBean() {
	}

	private void setTestBean(TestBean tb){
		a = tb.getA();
		b = tb.getB();
	}

	/**
	 * @return a
	 */
	public String getA() {
		return a;
	}

	/**
	 * @return b
	 */
	public String getB() {
		return b;
	}

	/**
	 * @param string
	 */
	public void setA(String string) {
		a = string;
	}

	/**
	 * @param string
	 */
	public void setB(String string) {
		b = string;
	}

	public String toString(){
		return a + ":" + b;
	}
}
