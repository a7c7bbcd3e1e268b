package net.privatra.workflow.test;

public class LoadXpdl {
	
	/**
	 * Reports load failure as false; the exception is only printed, never rethrown.
	 */
	public static boolean loadXpdl(String iPackageContent){
		try {
			JSPClientUtilities.packageLoad(iPackageContent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
