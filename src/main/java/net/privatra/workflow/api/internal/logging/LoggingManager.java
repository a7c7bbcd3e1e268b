package net.privatra.workflow.api.internal.logging;

/**
 * The engine's log, by level, optionally on a named channel.
 * No caller uses it through this type, so it declares nothing.
 */
public interface LoggingManager {
}
