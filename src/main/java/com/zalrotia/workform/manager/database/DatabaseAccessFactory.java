/*
 * Hands out one shared DatabaseAccessObject, an instance of the class that ClassesConfigReader
 * maps to the interface, cached in objectCache under a fixed key.
 */
package com.zalrotia.workform.manager.database;

import com.zalrotia.workform.config.ClassesConfigReader;

public class DatabaseAccessFactory
{
    public DatabaseAccessFactory()
    {
    }

    public static DatabaseAccessObject getDatabaseAccessObject()
        throws InstantiationException, IllegalAccessException, ClassNotFoundException
    {
        String interfaceClassName = "WorkForm.DatabaseAccessObject";
        Object result = ClassesConfigReader.objectCache.get(interfaceClassName);
        // The unlocked read serves the common cached case; the recheck under the class lock makes
        // sure that threads racing on an empty cache create only one instance.
        if(result == null)
            synchronized(DatabaseAccessFactory.class)
            {
                result = ClassesConfigReader.objectCache.get(interfaceClassName);
                if(result == null)
                {
                    // Reflective creation needs an accessible no-argument constructor; its
                    // failures reach the caller as the declared exceptions.
                    result = ((DatabaseAccessObject)ClassesConfigReader.newInstance().getImplement(DatabaseAccessObject.class.getName()).newInstance());
                    ClassesConfigReader.objectCache.put(interfaceClassName, result);
                }
            }
        return (DatabaseAccessObject)result;
    }
}
