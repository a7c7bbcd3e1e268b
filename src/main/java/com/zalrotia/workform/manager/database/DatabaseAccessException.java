package com.zalrotia.workform.manager.database;

/**
 * Thrown when the form engine's database access fails; it carries the cause.
 */
public class DatabaseAccessException extends Exception
{
    public DatabaseAccessException(Throwable cause)
    {
        super(cause);
    }

    public DatabaseAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
