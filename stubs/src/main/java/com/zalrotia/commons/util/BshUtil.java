// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Makes a BeanShell interpreter (the served bsh) with the entries of a context as variables.
package com.zalrotia.commons.util;

import java.util.Iterator;
import java.util.Map;

import bsh.EvalError;
import bsh.Interpreter;

public class BshUtil {

	public static Interpreter makeInterpreter(Map context) throws EvalError {
		Interpreter interpreter = new Interpreter();
		if (context != null) {
			for (Iterator it = context.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				interpreter.set(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		return interpreter;
	}
}
