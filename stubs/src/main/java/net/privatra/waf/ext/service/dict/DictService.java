// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: dictionaries that
// give the name of a key, read from the organisation and role tables (bean with the "dataSource").
package net.privatra.waf.ext.service.dict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class DictService extends JdbcDaoSupport {

	// dictionary name -> query of the value of one key
	private static final Map DICTS = new HashMap();
	static {
		DICTS.put("V_STRU_ORGAN", "SELECT ORGAN_NAME FROM V_STRU_ORGAN WHERE ORGAN_ID = ?");
		DICTS.put("PUB_ROLES", "SELECT ROLE_NAME FROM PUB_ROLES WHERE ROLE_ID = ?");
	}

	/** the value of the key, null when the key is null or not in the dictionary */
	public String getValueByKeyAsString(String dictName, String key) {
		String sql = (String) DICTS.get(dictName);
		if (sql == null)
			throw new IllegalArgumentException("no dictionary " + dictName);
		if (key == null)
			return null;
		List values = getJdbcTemplate().queryForList(sql, String.class, key);
		return values.isEmpty() ? null : (String) values.get(0);
	}
}
