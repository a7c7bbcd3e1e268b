package com.zalrotia.workform.manager.iforms;

/**
 * Thrown when form data can't be changed or deleted because another user holds its lock.
 */
public class FormDataLockedException extends Exception
{
    public FormDataLockedException(String message)
    {
        super(message);
    }
}
