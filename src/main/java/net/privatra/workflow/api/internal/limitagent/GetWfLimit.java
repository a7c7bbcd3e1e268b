package net.privatra.workflow.api.internal.limitagent;

/**
 * Gives a limit or warning time decided at run time, in place of the one in the definition;
 * null keeps the definition's.
 * No caller uses it through this type, so it declares nothing.
 */
public interface GetWfLimit {
}
