/*
 * Maps interface names to implementation classes listed in config/ClassesConfig.xml, loading each
 * class once into a shared static cache. newInstance builds the single reader and parses the file
 * right away. After that, getImplements and getImplement read the cache, and reparse the whole
 * file when an interface is not yet cached. During parsing, each implementation with a public
 * init(ClassConfig) method is called with its configured init parameters, wrapped in a
 * ClassConfigImp. A class that fails to load or initialize leaves a null slot in its interface's
 * array.
 */
package com.zalrotia.workform.config;

import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.workform.config.classesbean.cimplement;
import com.zalrotia.workform.config.classesbean.cinterface;
import com.zalrotia.workform.config.classesbean.classes;
import com.zalrotia.workform.config.classesbean.classesFactory;
import com.zalrotia.workform.config.classesbean.initParameter;

import java.lang.reflect.Method;

/**
 * 类实现配置文件的读取。
 * <P>
 * 每个实现类指定的初始参数也载入内存。
 * <P>
 * 此类实例化时对配置类进行了缓存预加载。
 * 
 * 
 */
public class ClassesConfigReader
{
    /**
     * Single shared reader. It is volatile so that the unlocked test in newInstance sees a reader
     * whose load has already finished.
     */
    private static volatile ClassesConfigReader configReader = null;

    /**
     * URL-decoded path of the configuration resource, kept so getImplements can reparse the same
     * file on a cache miss.
     */
    private String filename = "";

    // key 是interface 类名，值是实现类
    private static CommUtilCache classesConfig = new CommUtilCache(
            "WorkFormCache.ClassesConfigReader");

    public static CommUtilCache objectCache = new CommUtilCache(
            "WorkFormCache.ClassesConfigReader.Objects");

    /**
     * Lazily creates the reader with double-checked locking. The static field is assigned only
     * after loadExistingInstance has filled the cache, so no caller gets a reader before the first
     * load is done.
     */
    public static ClassesConfigReader newInstance()
    {
        if (configReader == null)
        {
            synchronized (ClassesConfigReader.class)
            {
                if (configReader == null)
                {
                    ClassesConfigReader reader = new ClassesConfigReader();
                    // Path of the classpath resource config/ClassesConfig.xml, passed through URL
                    // decoding before it is used as a file name.
                    reader.filename = StringUtil.URLDecoding(UtilURL
                            .fromResource("config/ClassesConfig.xml").getPath());
                    reader.loadExistingInstance(reader.filename);
                    configReader = reader;
                }
            }
        }
        return configReader;
    }

    /**
     * 获取一个接口对应的实现多个类。
     * 
     * @param interfaceName
     *            接口名称（包含包名）。
     * @return 接口的实现类集（Class[]）。
     * @throws ClassNotFoundException
     */
    public Class[] getImplements(String interfaceName)
            throws ClassNotFoundException
    {
        // A cached array is returned at once. On a miss the reader locks itself and checks again,
        // so only one thread reparses, then reads the cache once more after the reload.
        Class[] imps = (Class[]) classesConfig.get(interfaceName);

        if (imps == null)
        {
            synchronized (this)
            {
                imps = (Class[]) classesConfig.get(interfaceName);
                if (imps == null)
                {
                    // The reload parses the whole file and stores an entry for every interface
                    // element in it, not only the one asked for.
                    loadExistingInstance(filename);
                }
                imps = (Class[]) classesConfig.get(interfaceName);
            }

            // An interface still absent after the reload, or configured with no implement
            // elements, is reported as a ClassNotFoundException.
            if (imps == null || imps.length <= 0)
            {
                throw new ClassNotFoundException(
                        "找不到接口“"
                                + interfaceName
                                + "”的实现类，请检查配置是否正确，或类路径中确有配置的类。");
            }
        }
        return imps;
    }

    /**
     * 获取实现接口配置的第一个类。
     * 
     * @param interfaceName
     *            接口名称（包含包名）。
     * @return 接口对应的实现类(Class)。
     * @throws ClassNotFoundException
     */
    public Class getImplement(String interfaceName)
            throws ClassNotFoundException
    {
        Class[] imps = getImplements(interfaceName);
        // A slot is null when loading or init failed for that class, so a null first entry is
        // treated the same as a missing one.
        if (imps == null || imps.length <= 0 || imps[0] == null)
        {
            throw new ClassNotFoundException(
                    "找不到接口“"
                            + interfaceName
                            + "”的实现类，请检查配置是否正确，或类路径中确有配置的类。");
        }
        // Only the first configured implementation is returned; for implements listed as A then B,
        // the result is A, provided A loaded.
        return imps[0];
    }

    private ClassesConfigReader()
    {
    }

    /**
     * Parses the file through the bean factory. For each interface element it stores an array with
     * one slot per implement element, in file order.
     */
    @SuppressWarnings("unchecked")
    private void loadExistingInstance(String filename)
    {

        // Signature looked up on each implementation: a method named init that takes a single
        // ClassConfig.
        Class[] paraClasses = new Class[] { ClassConfig.class };

        classesFactory iClassesFactory = new classesFactory();
        iClassesFactory.setPackageName("com.zalrotia.workform.config.classesbean");

        iClassesFactory.setAttributeQualified(true);

        classes iClasses = iClassesFactory.loadDocument(filename);
        for (int i = 0; i < iClasses.getcinterfaceCount(); i++)
        {
            cinterface iCinterface = iClasses.getCinterface(i);
            Class[] implementClasses = new Class[iCinterface
                    .getcimplementCount()];
            for (int j = 0; j < iCinterface.getcimplementCount(); j++)
            {
                try{
                	cimplement impl = iCinterface.getCimplement(j);
	                implementClasses[j] = ObjectType.loadClass(impl
	                        .getName());
	                Method initMethod = null;
	                // A class without such a method is not an error: the lookup exception is
	                // swallowed, initMethod stays null, and the class is stored without init.
	                try
	                {
	                    initMethod = implementClasses[j]
	                            .getMethod(
	                                    "init",
	                                    paraClasses);
	                }
	                catch (Throwable e)
	                {
	
	                }
	                if (initMethod != null)
	                {
	
	                    // The ClassConfigImp array itself becomes invoke's argument array, so its
	                    // single element is passed as the ClassConfig argument. With a null target
	                    // the call succeeds only for a static init.
	                    ClassConfigImp[] params = new ClassConfigImp[1];
	                    params[0] = new ClassConfigImp();
	                    for (int k = 0; k < impl
	                            .getinitParameterCount(); k++)
	                    {
	                        initParameter param = impl
	                                .getInitParameter(k);
	                        // Parameters go into a HashMap, so a repeated name keeps the last
	                        // value read.
	                        params[0].setInitParameter(param.getName(), param
	                                .getElementValue());
	                    }
	                    initMethod
	                    .invoke(null, params);
	                }
                }catch(Throwable e){
                	// A failure for one class is printed and leaves its slot null, while the other
                	// implementations and interfaces still load.
                	e.printStackTrace();
                	implementClasses[j] = null;
                }

            }
            // The array is stored under the interface name even when some or all of its slots are
            // null.
            classesConfig.put(iCinterface.getName(), implementClasses);
        }

    }

    /**
     * 判断接口[interfaceName]是否在配置文件中
     * 
     * @param interfaceName
     * @return true 在配置文件中，否则false
     */
    @SuppressWarnings("unused")
	public boolean isConfig(String interfaceName)
    {
        // Only looks at the cache and never triggers a reload. An entry whose slots are all null
        // still counts as configured.
        Object obj = classesConfig.get(interfaceName);
        if (obj != null)
        {
            return true;
        }
        return false;

    }
}
