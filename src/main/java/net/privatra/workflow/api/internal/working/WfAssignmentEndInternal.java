package net.privatra.workflow.api.internal.working;

/**
 * History record of a finished assignment.
 */
public interface WfAssignmentEndInternal extends PersistenceInterface {

}
