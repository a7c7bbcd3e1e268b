/*
 * Extends WfManageFiles for display: the getters turn a null processType or fileName into an empty
 * string and pass the file Blob through unchanged, and toString renders all three fields.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.view;

import java.io.Serializable;
import java.sql.Blob;

import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;

public class WfManageFilesView extends WfManageFiles implements Serializable {
	public String getProcessType() {
		return processType == null ? "" : processType;
	}

	public String getFileName() {
		return fileName == null ? "" : fileName;
	}
	
	public Blob getFileContent(){
		return fileContent;
	}

	/**
	 * Reads the fields directly rather than through the getters, so a null value prints as "null"
	 * here.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(" { 'processType':'" + this.processType);
		sb.append("', 'fileName':'" + this.fileName);
		sb.append("', 'fileContent':'" + this.fileContent);
		sb.append("'}");		
		return sb.toString();
	}

}
