package net.privatra.workflow.api.internal.scripting;

import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;

/**
 * Evaluates a condition written in one script grammar against named values.
 */
public interface Evaluator {

	/**
	 * True when the condition holds; the entries of context are the variables it may use.
	 */
	public boolean evaluateCondition(WfTransaction t, String condition, Map context) throws RootException;
}
