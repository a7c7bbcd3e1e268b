/*
 * Declares three field access levels and an execute that maps a context and security id to a
 * string.
 */
package com.zalrotia.workform.manager.renderer;

import java.util.Map;

public interface Security {
	public static final String COMMON="common";
	public static final String READONLY="readonly";
	public static final String HIDDEN="hidden";
	public String execute(Map context, String securityId);
}
