// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.permit.pap.domain;

import net.privatra.bsp.permit.pap.data.User;

/**
 * The sign-in users.
 */
public interface IUsers {
	/** the user, null when there is none */
	User getUser(String userId);
}
