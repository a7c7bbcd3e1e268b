package net.privatra.workflow.api.client.wfAdmin;

import net.privatra.workflow.api.RootException;

/**
 * The DifferentFormException class is thrown when we attempt to compare different form.
 * In the workflow admin interface, we could only compare those forms which are
 * same. We could not compare two different forms.
 */
public class DifferentFormException extends RootException
{

    /**
     * Thrown by DataAdmin.versionComparison when either activity has no form id or the two form
     * ids differ.
     */
    public DifferentFormException()
    {
        super();
    }

    public DifferentFormException(String msg)
    {
        super(msg);
    }

    public DifferentFormException(Throwable t)
    {
        super(t);
    }

    public DifferentFormException(String msg, Throwable t)
    {
        super(msg, t);
    }

}
