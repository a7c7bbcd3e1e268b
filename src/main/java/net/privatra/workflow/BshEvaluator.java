/*
 * Builds a new BeanShell interpreter on each call, copies the usable context entries into it,
 * evaluates the condition and requires a Boolean result. Every failure reaches the caller as a
 * RootException naming the condition.
 */
package net.privatra.workflow;

import java.util.Iterator;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.scripting.Evaluator;

import bsh.Interpreter;

/**
 * Evaluates a text/java condition with BeanShell; the context entries are the variables it sees.
 */
public class BshEvaluator implements Evaluator {

	public boolean evaluateCondition(WfTransaction t, String condition, Map context) throws RootException {
		// an empty condition always holds
		if (condition == null || condition.trim().length() == 0) {
			return true;
		}
		try {
			Interpreter interpreter = new Interpreter();
			if (context != null) {
				Iterator it = context.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					String name = String.valueOf(e.getKey());
					// only names a script can spell are set
					if (isIdentifier(name)) {
						interpreter.set(name, e.getValue());
					}
				}
			}
			Object ret = interpreter.eval(condition);
			// A result that is not a Boolean, null included, is rejected rather than read as
			// false; for example "1 + 1" yields an Integer and throws.
			if (!(ret instanceof Boolean)) {
				throw new RootException("条件表达式的结果不是布尔值:" + condition);
			}
			return ((Boolean) ret).booleanValue();
		} catch (RootException e) {
			throw e;
		} catch (Exception e) {
			throw new RootException("条件表达式计算出错:" + condition, e);
		}
	}

	/**
	 * For example "order.amount" fails at the dot and "2x" fails on its first character.
	 */
	private static boolean isIdentifier(String name) {
		if (name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
