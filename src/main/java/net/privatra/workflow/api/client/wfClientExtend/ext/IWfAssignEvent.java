/*
 * Single-method callback that receives the transaction, an internal activity object, a raw list of
 * assignment data, a security key string and a raw map; nothing in the signature fixes the element
 * or key types.
 */
package net.privatra.workflow.api.client.wfClientExtend.ext;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.WfActivityInternal;

/**
 * Assign操作回调接口
 */
public interface IWfAssignEvent {

	public void wfAssignEvent(
            WfTransaction t,
            WfActivityInternal act,
            List assigninfos,
            String securityKey,
            Map data);
}
