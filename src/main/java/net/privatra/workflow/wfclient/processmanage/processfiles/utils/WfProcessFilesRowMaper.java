/*
 * Maps one row of a Spring JDBC query into a WfProcessFiles by reading each column by name into
 * the matching property. xpdlcontent and xmlcontent are not read, so they keep their default
 * values.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;

import org.springframework.jdbc.core.RowMapper;

public class WfProcessFilesRowMaper implements RowMapper{

	public Object mapRow(ResultSet rs, int num) throws SQLException {
        WfProcessFiles wfProcessFiles = new WfProcessFiles();
		
        	wfProcessFiles.setProcessId(rs.getString("PROCESS_ID"));
			wfProcessFiles.setName(rs.getString("NAME"));
			wfProcessFiles.setTypeId(rs.getString("TYPE_ID"));
			wfProcessFiles.setTypeName(rs.getString("TYPE_NAME"));
			wfProcessFiles.setOrganId(rs.getString("ORGAN_ID"));
			wfProcessFiles.setOrganName(rs.getString("ORGAN_NAME"));
			wfProcessFiles.setIsallsub(rs.getString("ISALLSUB"));
			wfProcessFiles.setFormid(rs.getString("FORMID"));
			wfProcessFiles.setFormname(rs.getString("FORMNAME"));
			wfProcessFiles.setReservetype(rs.getString("RESERVETYPE"));
			wfProcessFiles.setAuthpr(rs.getString("AUTHPR"));
			// CREATE_TIME is read as a string and kept as text without any date parsing.
			wfProcessFiles.setCreateTime(rs.getString("CREATE_TIME"));
			wfProcessFiles.setSaveimport(rs.getString("SAVEIMPORT"));
			wfProcessFiles.setVersionid(rs.getString("VERSIONID"));
			// ISTEMPLET is the one numeric column; getInt returns 0 for SQL NULL, which
			// getProcessDetailMap then renders as "false".
			wfProcessFiles.setIstemplet(rs.getInt("ISTEMPLET"));
			wfProcessFiles.setDescription(rs.getString("DESCRIPTION"));
			wfProcessFiles.setNote(rs.getString("NOTE"));
			wfProcessFiles.setNote2(rs.getString("NOTE2"));
			wfProcessFiles.setNote3(rs.getString("NOTE3"));
		
		

        return wfProcessFiles;
    }
}
