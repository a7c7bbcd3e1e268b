/*
 * Extends the workflow requester with an id, a start timestamp, a class name and a string form of
 * its data, so that it can be written out and restored.
 */
package net.privatra.workflow.requester;

import java.sql.Timestamp;

import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfRequester;

public interface PersistentRequester extends WfRequester {
    public String getRequesterId();
    public Timestamp getFromDate();
    public void addPerformer(WfProcess process);
    public String getClassName();
    public String getDataString() throws Exception;
    public void restoreData(String classData) throws Exception;
}
