/*
 * Declares one accessor returning a String; TestImpl implements it.
 */
package net.privatra.workflow.instance.test;

public interface ITest {
	String get();
}
