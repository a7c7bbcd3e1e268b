/*
 * Spring JDBC RowMapper that builds one WfProcessType per result row, reading each field from its
 * column by name.
 */
package net.privatra.workflow.wfclient.processmanage.processType.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

import org.springframework.jdbc.core.RowMapper;

public class WfProcessTypeRowMaper  implements RowMapper{

	public Object mapRow(ResultSet rs, int num) throws SQLException {
		WfProcessType wfProcessType = new WfProcessType();
		wfProcessType.setTypeId((rs.getString("TYPE_ID")));
        wfProcessType.setName((rs.getString("NAME")));
        wfProcessType.setOrganId((rs.getString("ORGAN_ID")));
        // A non-null ORGAN_NAME value means getOrganName will not run its lookup. A NULL value
        // leaves the lookup to fill the name on first read.
        wfProcessType.setOrganName((rs.getString("ORGAN_NAME")));
        wfProcessType.setIsallsub((rs.getString("ISALLSUB")));
        // getInt returns 0 for SQL NULL, so a NULL SORTNUM becomes 0.
        wfProcessType.setSortnum((rs.getInt("SORTNUM")));
        wfProcessType.setDescription((rs.getString("DESCRIPTION")));
        wfProcessType.setNote((rs.getString("NOTE")));
        wfProcessType.setNote2((rs.getString("NOTE2")));
        wfProcessType.setNote3((rs.getString("NOTE3")));
        return wfProcessType;
	}
	
}
