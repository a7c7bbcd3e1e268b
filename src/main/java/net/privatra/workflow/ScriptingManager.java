package net.privatra.workflow;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.scripting.Evaluator;

/**
 * Hands out the evaluator of a script grammar. Conditions and queries are written in Java
 * (text/java), which BeanShell evaluates.
 */
public class ScriptingManager {

	public ScriptingManager() {
	}

	public Evaluator getEvaluator(WfTransaction t, String grammar) throws BaseException {
		if (grammar == null || "text/java".equals(grammar)) {
			return new BshEvaluator();
		}
		throw new BaseException("不支持的脚本语法:" + grammar);
	}
}
