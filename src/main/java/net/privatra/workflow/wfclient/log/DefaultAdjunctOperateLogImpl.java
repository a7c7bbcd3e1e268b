/*
 * IAdjunctOperateLog whose insertOperateLog accepts the map and records nothing.
 */
package net.privatra.workflow.wfclient.log;

import java.util.Map;

public class DefaultAdjunctOperateLogImpl implements IAdjunctOperateLog {

	public DefaultAdjunctOperateLogImpl() {}

	public void insertOperateLog(Map map) {

	}
}
