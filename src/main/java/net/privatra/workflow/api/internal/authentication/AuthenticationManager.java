package net.privatra.workflow.api.internal.authentication;

/**
 * Checks a user's password.
 * No caller uses it through this type, so it declares nothing.
 */
public interface AuthenticationManager {
}
