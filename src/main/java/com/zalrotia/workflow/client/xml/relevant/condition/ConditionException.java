package com.zalrotia.workflow.client.xml.relevant.condition;

/**
 * A condition that can't be turned into an expression (missing relation, missing values).
 */
public class ConditionException extends Exception {

	public ConditionException(String msg) {
		super(msg);
	}
}
