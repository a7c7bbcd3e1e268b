/*
 * Wraps one process's entry map to supply its id, its name and a title carrying its task count.
 * The count is set separately and starts at zero.
 */
package net.privatra.workflow.wfclient.taskinfo.view;

import java.util.Map;

public class ProcessViewWrapper {

	private int numberOfProcess = 0;
	private Map nested = null;
	private String methodName = "dolistedocsOfProcess";

	public ProcessViewWrapper(Map taskInfo) {
		nested = taskInfo;

	}

	public int getNumberOfProcess() {
		return this.numberOfProcess;
	}

	/**
	 * Map values are cast to String, so a non-string value under "id" or "name" throws
	 * ClassCastException. A missing key gives null.
	 */
	public String getProcessId() {
		return (String)nested.get("id");
	}

	public String getProcessName() {
		return (String)this.nested.get("name");
	}

	public void setNumberOfProcess(int i) {
		this.numberOfProcess = i;
	}

	/**
	 * Builds the title with the task count; the link markup is written entity-escaped.
	 */
	public String getTitle() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getProcessName());
		sb.append("  [共有");
		// Only a positive count gets the link. With name "P", count 3 and processtype "T", the
		// title is "P  [共有&lt;a
		// href=&quot;javascript:dolistedocsOfProcess('T');&quot;&gt;3个任务&lt;/a&gt;]".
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

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String string) {
		methodName = string;
	}

}
