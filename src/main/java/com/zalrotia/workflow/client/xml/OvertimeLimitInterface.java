/*
 * Declares get/set pairs for time-limit settings: deadline, warning time, its frequency and formal
 * parameter, and limit and warning agent class names, plus the owning WorkflowProcess.
 */
package com.zalrotia.workflow.client.xml;

import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;

/**
 * 定义时限相关方法的接口
 */

public interface OvertimeLimitInterface {

	void setLimitAgentClassName(String limitAgentClassName);

	String getLimitAgentClassName();

	void setWarnTimeiFrequency(String warnTimeiFrequency);

	String getWarnTimeiFrequency();

	void setWarnTime(String warnTime);

	String getWarnTime();

	void setWarnAgentClassName(String warnAgentClassName);

	String getWarnAgentClassName();

	void setDeadline(String deadline);

	String getDeadline();

	WorkflowProcess getOwnerProcess();

	/**
	 * The limit alone is typed Object; every other setting here is a String.
	 */
	void setLimit(Object limit);

	Object getLimit();

	void setWarnTimeFormalParam(String warnTimeFormalParam);

	String getWarnTimeFormalParam();
}
