package net.privatra.workflow.api.internal.working;

/**
 * History record of a finished activity.
 * No caller uses it through this type, so it declares nothing.
 */
public interface WfActivityEndInternal extends PersistenceInterface {
}
