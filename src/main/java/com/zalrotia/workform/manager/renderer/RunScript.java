/*
 * Evaluates BeanShell scripts against a form's context map. One Interpreter per context map is
 * created lazily by BshUtil.makeInterpreter and stored in that map under "bshInterpreter", so
 * later calls with the same map reuse it, along with any variables earlier scripts defined.
 * runScript requires a Boolean result, getValue a String and getObj accepts any value. On an
 * evaluation error, each method prints the script and the context to stderr, logs the error and
 * rethrows it wrapped in a RuntimeException.
 */
package com.zalrotia.workform.manager.renderer;

import bsh.EvalError;
import bsh.Interpreter;

import com.zalrotia.commons.util.BshUtil;
import com.zalrotia.commons.util.CommonsDebug;

import java.util.Map;

/**
 * <p>Title:执行脚本（BeanShell技术）</p>
 *
 * <p>Description: 
 * 	运行Bean Shell脚本
 * </p>
 */

public class RunScript {
	public static final String module = RunScript.class.getName();
	
	private static Interpreter getBshInterpreter(Map context) throws EvalError{
		// Storing the interpreter in the context means the map must be mutable.
		Interpreter interpreter = (Interpreter) context.get("bshInterpreter");
		if (interpreter == null) {			
			interpreter = BshUtil.makeInterpreter(context);
			context.put("bshInterpreter", interpreter);
		}
		return interpreter;
	}
	
	/**
	 * 执行脚本文件，向数据环境容器添加一些通用的Java类
	 * @param context 表单的数据环境容器
	 * @param scriptStr Bean Shell脚本字符串			
	 */
	public static boolean runScript(Map context, String scriptStr) {
		// A null or empty script returns false and logs at info level, without creating an
		// interpreter.
		if (scriptStr != null && !"".equals(scriptStr)) {
	        try {
	        	Interpreter interpreter = getBshInterpreter(context);
	        	Object retVal = interpreter.eval(scriptStr);
	        	boolean condTrue = false;
	            // A result of any type other than Boolean raises IllegalArgumentException naming
	            // the result's class.
	            if (!(retVal instanceof Boolean)) {
	                throw new IllegalArgumentException("没有返回 Boolean: " + retVal.getClass().getName());
	            } else {
	                Boolean boolVal = (Boolean) retVal;
	                condTrue = boolVal.booleanValue();
	            }
	            return condTrue;
	        } catch (EvalError e) {
	        	System.err.println(scriptStr);
	        	System.err.println(context);
	        	CommonsDebug.logError(e,module);
	            throw new RuntimeException(e); 
	        }
		} else {
			CommonsDebug.logInfo("scriptStr is null",module);
			return false;
		}
	}
	
	/**
	 * 执行脚本文件，以String形式返回脚本执行后的值，向数据环境容器添加一些通用的Java类
	 * @param context 表单的数据环境容器
	 * @param scriptStr Bean Shell脚本字符串			
	 */
	public static String getValue(Map context, String scriptStr) {
        // Unlike runScript, there is no empty-script check; the script must evaluate to a String.
        try {
        	Interpreter interpreter = getBshInterpreter(context);
        	Object retVal = interpreter.eval(scriptStr);
            if (!(retVal instanceof String)) {
                throw new IllegalArgumentException("没有返回 String: " + retVal.getClass().getName());
            } else {
                return (String) retVal;
            }
        } catch (EvalError e) {
        	System.err.println(scriptStr);
        	System.err.println(context);
        	CommonsDebug.logError(e, module);
            throw new RuntimeException(e); 
        }
	}
	
	/**
	 * 执行脚本文件，以Object形式返回脚本执行后的值，向数据环境容器添加一些通用的Java类
	 * @param context 表单的数据环境容器
	 * @param scriptStr Bean Shell脚本字符串			
	 */
	public static Object getObj(Map context, String scriptStr) {
        try {
        	Interpreter interpreter = getBshInterpreter(context);
            // Returns the raw evaluation result with no type check.
            return interpreter.eval(scriptStr);
        } catch (EvalError e) {
        	System.err.println(scriptStr);
        	System.err.println(context);
        	CommonsDebug.logError(e, module);
            throw new RuntimeException(e);
        }
	}
}
