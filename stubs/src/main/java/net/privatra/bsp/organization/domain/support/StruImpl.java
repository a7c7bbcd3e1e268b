// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.privatra.bsp.organization.domain.IStru;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The posts of the organisation tree, read from PUB_STRU with their organs from PUB_ORGAN
 * (the struDomain bean; give it the dataSource).
 */
public class StruImpl extends JdbcDaoSupport implements IStru {
	private static final String SELECT = "SELECT S.STRU_ID, S.ORGAN_ALIAS, S.STRU_PATH,"
			+ " S.ORGAN_ID, O.ORGAN_NAME, O.ORGAN_TYPE,"
			+ " S.PRINCIPAL_ID, P.ORGAN_NAME AS PRINCIPAL_NAME, P.ORGAN_TYPE AS PRINCIPAL_TYPE,"
			+ " S.DEPARTMENT_ID, D.ORGAN_NAME AS DEPARTMENT_NAME, D.ORGAN_TYPE AS DEPARTMENT_TYPE"
			+ " FROM PUB_STRU S JOIN PUB_ORGAN O ON O.ORGAN_ID = S.ORGAN_ID"
			+ " LEFT JOIN PUB_ORGAN P ON P.ORGAN_ID = S.PRINCIPAL_ID"
			+ " LEFT JOIN PUB_ORGAN D ON D.ORGAN_ID = S.DEPARTMENT_ID";

	private static final RowMapper STRU_MAPPER = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			Organ organ = new Organ(rs.getString("ORGAN_ID"), rs.getString("ORGAN_NAME"), rs.getString("ORGAN_TYPE"));
			Organ principal = null;
			if (rs.getString("PRINCIPAL_NAME") != null)
				principal = new Organ(rs.getString("PRINCIPAL_ID"), rs.getString("PRINCIPAL_NAME"), rs.getString("PRINCIPAL_TYPE"));
			Organ department = null;
			if (rs.getString("DEPARTMENT_NAME") != null)
				department = new Organ(rs.getString("DEPARTMENT_ID"), rs.getString("DEPARTMENT_NAME"), rs.getString("DEPARTMENT_TYPE"));
			return new Stru(rs.getString("STRU_ID"), rs.getString("ORGAN_ALIAS"), rs.getString("STRU_PATH"), organ, principal, department);
		}
	};

	public Stru get(String struId) {
		List list = getJdbcTemplate().query(SELECT + " WHERE S.STRU_ID = ?", STRU_MAPPER, struId);
		return list.isEmpty() ? null : (Stru) list.get(0);
	}

	public List getUnderling(String struId, boolean recursive) {
		return getUnderling(struId, "", recursive);
	}

	/**
	 * The organs (Organ) of the posts under a post whose organ type starts with organType ("8": employees).
	 */
	public List getUnderlingOrganList(String struId, String organType, boolean recursive) {
		List strus = getUnderling(struId, organType, recursive);
		List organs = new ArrayList();
		for (int i = 0; i < strus.size(); i++)
			organs.add(((Stru) strus.get(i)).getOrgan());
		return organs;
	}

	/** the posts of an organ, in STRU_ID order */
	public List getListByOrganId(String organId) {
		return getJdbcTemplate().query(SELECT + " WHERE S.ORGAN_ID = ? ORDER BY S.STRU_ID", STRU_MAPPER, organId);
	}

	/** the first post of the corporation (PUB_STRU.CORPORATION_ID) of an organ's first post, null when there is none */
	public Stru getCorporationOfEmployee(String organId) {
		List list = getJdbcTemplate().query(SELECT + " WHERE S.ORGAN_ID = (SELECT E.CORPORATION_ID FROM PUB_STRU E"
				+ " WHERE E.ORGAN_ID = ? ORDER BY E.STRU_ID FETCH FIRST 1 ROWS ONLY) ORDER BY S.STRU_ID", STRU_MAPPER, organId);
		return list.isEmpty() ? null : (Stru) list.get(0);
	}

	private List getUnderling(String struId, String organType, boolean recursive) {
		Stru parent = get(struId);
		if (parent == null)
			return new ArrayList();
		String path = parent.getStruPath();
		List list = getJdbcTemplate().query(SELECT + " WHERE S.IN_USE = '1' AND INSTR(S.STRU_PATH, ?) = 1"
				+ " AND S.STRU_ID <> ? AND O.ORGAN_TYPE LIKE ? ORDER BY S.STRU_PATH", STRU_MAPPER, path, struId, organType + "%");
		if (recursive)
			return list;
		// children only: one more level ("<parent path><id>#")
		List children = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Stru stru = (Stru) list.get(i);
			if (stru.getStruPath().indexOf('#', path.length()) == stru.getStruPath().length() - 1)
				children.add(stru);
		}
		return children;
	}
}
