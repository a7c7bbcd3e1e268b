package net.privatra.workflow.wfclient.adjunct.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import net.privatra.workflow.wfclient.adjunct.dao.IAdjunctDao;
import net.privatra.workflow.wfclient.adjunct.view.AdjunctView;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The attachments of the form records in ADJUNCTANDTEXT, by attachment id and form record id.
 */
public class AdjunctJdbcDao extends JdbcDaoSupport implements IAdjunctDao {

	private static final String insertSql = "INSERT INTO ADJUNCTANDTEXT (ID,DATAID,SUBTIME,USERID,USERNAME,CONTENT,TITLE,EXTENDNAME,FILENAME,TYPENAME) VALUES(?,?,?,?,?,?,?,?,?,?)";
	private static final String deleteSql = "DELETE FROM ADJUNCTANDTEXT WHERE ID=? AND DATAID=?";
	private static final String detailSql = "SELECT ID,DATAID,SUBTIME,USERID,USERNAME,CONTENT,TITLE,EXTENDNAME,FILENAME,TYPENAME FROM ADJUNCTANDTEXT WHERE ID=? AND DATAID=?";

	public void deleteDocContent(String id, String dataId) {
		getJdbcTemplate().update(deleteSql, new Object[] { id, dataId });
	}

	/** null when there is no such attachment */
	public AdjunctView getDocContent(String id, String dataId) {
		List list = getJdbcTemplate().query(detailSql, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				AdjunctView v = new AdjunctView();
				v.setId(rs.getString("ID"));
				v.setDataId(rs.getString("DATAID"));
				Timestamp t = rs.getTimestamp("SUBTIME");
				if (t != null)
					v.setSubTime(t.getTime());
				v.setUserId(rs.getString("USERID"));
				v.setUserName(rs.getString("USERNAME"));
				v.setContent(rs.getBytes("CONTENT"));
				v.setTitle(rs.getString("TITLE"));
				v.setExtendName(rs.getString("EXTENDNAME"));
				v.setFileName(rs.getString("FILENAME"));
				v.setTypeName(rs.getString("TYPENAME"));
				return v;
			}
		}, new Object[] { id, dataId });
		return list.isEmpty() ? null : (AdjunctView) list.get(0);
	}

	public AdjunctView insertDocContent(AdjunctView view) {
		getJdbcTemplate().update(insertSql, new Object[] { view.getId(), view.getDataId(), new Timestamp(view.getSubTime()),
				view.getUserId(), view.getUserName(), view.getContent(), view.getTitle(), view.getExtendName(),
				view.getFileName(), view.getTypeName() });
		return view;
	}
}
