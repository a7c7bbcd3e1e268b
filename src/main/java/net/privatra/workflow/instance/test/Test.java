/*
 * The entry point only builds a TestBean from two fixed strings and then discards it.
 */
package net.privatra.workflow.instance.test;

public class Test {

	public Test() {
	}

	public static void main(String[] args) {
		TestBean t = new TestBean("sssssssssss","zzzzzzzzzzzzzz");
	}
}
