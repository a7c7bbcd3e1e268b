/*
 * Declares a single operation, connect, which takes only a user id.
 */
package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * Deadline checks of running activities.
 */
public interface DeadlineAdministration {

    public void connect(String userId)
            throws BaseException;
}
