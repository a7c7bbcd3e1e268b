package net.privatra.workflow.api.internal.working;

/**
 * What the engine hands to each pluggable manager when it configures it: the engine properties
 * and a place to report to.
 */
public interface CallbackUtilities {

	/**
	 * The engine property of that name, or null.
	 */
	public String getProperty(String propName);

	public void info(String msg);
}
