// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain;

import java.util.List;

import net.privatra.bsp.organization.domain.support.Stru;

/**
 * The posts of the organisation tree.
 */
public interface IStru {
	/** the post, null when there is none */
	Stru get(String struId);

	/** the posts in use under a post (Stru), its children only or, when recursive, all below it */
	List getUnderling(String struId, boolean recursive);
}
