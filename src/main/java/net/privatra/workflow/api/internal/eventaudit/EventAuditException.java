package net.privatra.workflow.api.internal.eventaudit;

import net.privatra.workflow.api.RootException;

/**
 * Failure while storing or reading event audits.
 */
public class EventAuditException extends RootException {

    public EventAuditException(Throwable th) {
        super(th);
    }
}
