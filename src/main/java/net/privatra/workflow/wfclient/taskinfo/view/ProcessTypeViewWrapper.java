package net.privatra.workflow.wfclient.taskinfo.view;

import java.util.Map;

/**
 * Wraps a task-info map read under "physicalname" and "name". The values must be Strings or the
 * getters throw ClassCastException.
 */
public class ProcessTypeViewWrapper {

	private int numberOfType = 0;
	private Map nested = null;
	private String methodName = "dolistedocsOfType";

	public ProcessTypeViewWrapper(Map taskInfo) {
		nested = taskInfo;
	}

	public int getNumberOfType() {
		return this.numberOfType;
	}

	public String getTypeId() {
		return (String)nested.get("physicalname");
	}

	public String getTypeName() {
		return (String)this.nested.get("name");
	}

	public void setNumberOfType(int i) {
		this.numberOfType = i;
	}

	/**
	 * Builds the title with the task count; the link markup is written entity-escaped.
	 */
	public String getTitle() {
		// With name "A" and count 2: "A  [共有&lt;a
		// href=&quot;javascript:dolistedocsOfType();&quot;&gt;2个任务&lt;/a&gt;]". A count of 0 or
		// below gives "A  [共有0个任务]" with no link.
		StringBuffer sb = new StringBuffer(100);
		sb.append(getTypeName());
		sb.append("  [共有");
		if (getNumberOfType() > 0) {
			sb.append(new StringBuilder("&lt;a href=&quot;javascript:").
				append(getMethodName()).append("();&quot;&gt;").toString());
		}
		sb.append(getNumberOfType());
		sb.append("个任务");

		if (getNumberOfType() > 0) {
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
