/*
 * Wraps one user's entry map to supply the user's id, the user's name and a title carrying that
 * user's task count. The count is set separately and starts at zero.
 */
package net.privatra.workflow.wfclient.taskinfo.view;

import java.util.Map;

public class ProcessViewWrapperU {

	private int numberOfProcess = 0;
	private Map nested = null;
	private String methodName = "dolistedocsOfProcessForSender";

	public ProcessViewWrapperU(Map taskInfo) {
		nested = taskInfo;

	}
	/**
	 * Map values are cast to String, so a non-string value under "id" or "name" throws
	 * ClassCastException. A missing key gives null.
	 */
	public String getUserId() {
		return (String)nested.get("id");
	}
	public String getUserName() {
		return (String)this.nested.get("name");
	}
	/**
	 * Builds the title with the task count; the link markup is written entity-escaped.
	 */
	public String getTitle() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getUserName());
		sb.append("  [共有");
		// The link calls dolistedocsOfProcessForSender, or whatever setMethodName supplied, with
		// the map's "processtype" value. A missing value appends the text null, and a count of
		// zero or below leaves the number as plain text with no link.
		if (getNumberOfProcess() > 0) {
			sb.append(new StringBuilder("&lt;a href=&quot;javascript:").
				append(getMethodName()).append("('").toString());
			sb.append((String)this.nested.get("processtype"));
			sb.append("');&quot;&gt;");
		}
		sb.append(getNumberOfProcess());
		sb.append("个任务");

		if (getNumberOfProcess() > 0) {
			sb.append("&lt;/a&gt;");
		}
		sb.append("]");
		return sb.toString();
	}
	public int getNumberOfProcess() {
		return this.numberOfProcess;
	}
	public void setNumberOfProcess(int i) {
		this.numberOfProcess = i;
	}
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String string) {
		methodName = string;
	}

}
