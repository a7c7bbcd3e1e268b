package net.privatra.workflow.api.internal.eventaudit;

import java.util.Map;

/**
 * Stored fields of a data event audit: the context before and after the change.
 */
public interface DataEventAuditPersistenceInterface extends EventAuditPersistenceInterface {

	public Map getOldData();

	public void setOldData(Map v);

	public Map getNewData();

	public void setNewData(Map v);
}
