// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.context;

/**
 * The signed-in user's context, bound to the thread for the length of a request (by SignInFilter).
 */
public class GetBspInfo {
	private static final ThreadLocal current = new ThreadLocal();

	/** the context bound to this thread, null when nobody is signed in */
	public static BspInfo getBspInfo() {
		return (BspInfo) current.get();
	}

	public static void setBspInfo(BspInfo info) {
		if (info == null)
			current.remove();
		else
			current.set(info);
	}
}
