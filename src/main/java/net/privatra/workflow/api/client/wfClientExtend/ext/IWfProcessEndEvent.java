/*
 * Callback contract that receives the transaction, the internal process object and its internal
 * end record, and a raw context map whose key and value types the signature leaves open.
 */
package net.privatra.workflow.api.client.wfClientExtend.ext;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.WfProcessEndInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

/**
 * WfProcess结束后回调接口
 */
public interface IWfProcessEndEvent {

	public void wfProcessFinashEvent(final WfTransaction t,
			final WfProcessInternal process,
			final WfProcessEndInternal end,
			final Map context);
}
