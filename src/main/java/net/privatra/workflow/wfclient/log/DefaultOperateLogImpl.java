/*
 * IOperateLog whose insertLog ignores the map, so nothing is recorded.
 */
package net.privatra.workflow.wfclient.log;

import java.util.Map;

public class DefaultOperateLogImpl implements IOperateLog{

	public DefaultOperateLogImpl() {
	}

	public void insertLog(Map map) {

	}

}
