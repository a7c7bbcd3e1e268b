package net.privatra.workflow.api.internal.usertransaction;

/**
 * Creates the transactions of the user and group managers.
 * No caller uses it through this type, so it declares nothing.
 */
public interface UserTransactionFactory {
}
