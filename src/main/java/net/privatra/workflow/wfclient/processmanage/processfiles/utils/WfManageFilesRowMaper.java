/*
 * Maps one row of a Spring JDBC query into a WfManageFiles: PROCESS_TYPE and FILE_NAME go in as
 * strings and FILE_CONTENT goes into filebyte as raw bytes, while the fileContent property is left
 * unset.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;

import org.springframework.jdbc.core.RowMapper;

public class WfManageFilesRowMaper implements RowMapper{

	public Object mapRow(ResultSet rs, int num) throws SQLException {
        WfManageFiles wfManageFiles = new WfManageFiles();
		
        	wfManageFiles.setProcessType(rs.getString("PROCESS_TYPE"));
			wfManageFiles.setFileName(rs.getString("FILE_NAME"));
			wfManageFiles.setFilebyte(rs.getBytes("FILE_CONTENT"));
		
		

        return wfManageFiles;
    }
}
