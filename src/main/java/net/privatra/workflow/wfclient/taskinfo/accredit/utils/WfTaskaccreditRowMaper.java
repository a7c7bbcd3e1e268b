/*
 * Maps one JDBC result-set row onto a new WfTaskaccredit for Spring's RowMapper contract by
 * copying thirteen columns by name into the matching setters. Spring calls mapRow once per row,
 * and the caller must cast the returned Object.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;

import org.springframework.jdbc.core.RowMapper;

public class WfTaskaccreditRowMaper implements RowMapper {


	/**
	 * rowNum is not used. Every column is looked up by name, so the column order in the SELECT
	 * does not matter, but each named column must be present.
	 */
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfTaskaccredit wfTaskaccredit = new WfTaskaccredit();

	 	wfTaskaccredit.setId( rs.getString("ID"));
	 	wfTaskaccredit.setOldorganid( rs.getString("OLDORGANID"));
	 	wfTaskaccredit.setAgentorganid( rs.getString("AGENTORGANID"));
	 	wfTaskaccredit.setType( rs.getString("TYPE"));
	 	wfTaskaccredit.setDataid( rs.getString("DATAID"));
	 	wfTaskaccredit.setDataname( rs.getString("DATANAME"));
	 	wfTaskaccredit.setTime( rs.getString("TIME"));
	 	wfTaskaccredit.setDescription( rs.getString("DESCRIPTION"));
	 	wfTaskaccredit.setEndtime( rs.getString("ENDTIME"));
	 	// FLAG is read with getInt, so a SQL NULL arrives as 0 under standard JDBC rules.
	 	wfTaskaccredit.setFlag( rs.getInt("FLAG"));
	 	wfTaskaccredit.setNote( rs.getString("NOTE"));
	 	wfTaskaccredit.setNote2( rs.getString("NOTE2"));
	 	wfTaskaccredit.setNote3( rs.getString("NOTE3"));


		return wfTaskaccredit;
	}
}
