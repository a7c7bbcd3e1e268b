/*
 * Hands a package definition string to WFClientExtend.packageLoad and reports the outcome as a
 * boolean, printing any exception and returning false instead of throwing it.
 */
package net.privatra.workflow.test;

import net.privatra.workflow.api.client.wfClientExtend.WFClientExtend;

public class LoadXpdl {
	
	public static boolean loadXpdl(String iPackageContent){
		try {
			WFClientExtend.packageLoad(iPackageContent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
