/*
 * Hands out shared accessor objects that are created on first use, whose concrete classes come
 * from the implementation mapping in ClassesConfigReader. Each getter looks in the shared
 * ClassesConfigReader.objectCache under a fixed key. On a miss it builds the instance with the
 * no-argument constructor and stores it, so later calls return the same object.
 */
package com.zalrotia.processmanage;

import com.zalrotia.commons.util.transaction.XmlWriteTran;
import com.zalrotia.workform.config.ClassesConfigReader;

public class ProcessAccessorFactory {
	
	public static ProcessAccessor getProcessAccessor()throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		String objectName = "workflow.ProcessAccessor";
        ProcessAccessor obj = (ProcessAccessor) ClassesConfigReader.objectCache.get(objectName);
        if (obj == null) {
            // The cache is checked again inside the lock on the factory class, so two threads that
            // miss together build only one instance per key through these methods.
            synchronized (ProcessAccessorFactory.class) {
                obj = (ProcessAccessor) ClassesConfigReader.objectCache.get(objectName);
                if (obj == null) {

                    ClassesConfigReader reader = ClassesConfigReader.newInstance();
                    Class cl = reader.getImplement(ProcessAccessor.class.getName());
                    obj = (ProcessAccessor) cl.newInstance();
                    ClassesConfigReader.objectCache.put(objectName, obj);
                    
                }
            }
        }
		return obj;
	}
	
	/**
	 * Same pattern, but the class is the one registered for XmlWriteTran. It is cached under its
	 * own key and returned as Object, so callers must cast it.
	 */
	public static Object getProcessAccessorTransaction()throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		String objectName = "workflow.ProcessAccessorTransaction";
        Object obj = ClassesConfigReader.objectCache.get(objectName);
        if (obj == null) {
            synchronized (ProcessAccessorFactory.class) {
                obj = ClassesConfigReader.objectCache.get(objectName);
                if (obj == null) {

                    ClassesConfigReader reader = ClassesConfigReader.newInstance();
                    Class cl = reader.getImplement(XmlWriteTran.class.getName());
                    obj = cl.newInstance();
                    ClassesConfigReader.objectCache.put(objectName, obj);
                    
                }
            }
        }
		return obj;
	}

}
