// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.util.List;

import net.privatra.bsp.organization.domain.IOrgan;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The organs, read from PUB_ORGAN (the organDomain bean; give it the dataSource).
 */
public class OrganImpl extends JdbcDaoSupport implements IOrgan {

	/** the Organ, null when there is none */
	public Object get(String organId) {
		List list = getJdbcTemplate().query(
				"SELECT ORGAN_ID, ORGAN_NAME, ORGAN_TYPE FROM PUB_ORGAN WHERE ORGAN_ID = ?",
				(rs, rowNum) -> new Organ(rs.getString("ORGAN_ID"), rs.getString("ORGAN_NAME"), rs.getString("ORGAN_TYPE")),
				organId);
		return list.isEmpty() ? null : list.get(0);
	}

	public String getNameById(String organId) {
		Organ organ = (Organ) get(organId);
		return organ == null ? null : organ.getOrganName();
	}
}
