/*
 * Supplies one shared instance for each of five service interfaces: form data, attachments,
 * templates, dictionary and security. Each getter looks up its own key in the ClassesConfigReader
 * object cache. On a miss, it asks ClassesConfigReader for the configured implementation class,
 * creates it with its no-argument constructor and stores it under that key. All five getters lock
 * on the same class object, so a first-time creation in one briefly blocks creation in the others.
 * The instances live in the shared cache, so anything that replaces or clears an entry there
 * changes what later calls return.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.workform.config.ClassesConfigReader;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.iforms.TempletWriter;
import com.zalrotia.workform.manager.renderer.Dictionary;
import com.zalrotia.workform.manager.renderer.Security;

/**
 * <p>Description: 表单数据相关单例对象工厂</p>
 */
public class FormDataManagerFactory {

    /**
     * 获取单例表单数据维护对象。
     * @return FormDataManager 单例表单数据维护对象。
     */
    public static FormDataManager getFormDataManager() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException {

        String key = "WorkForm.FormDataManager";
        FormDataManager formDataManager = (FormDataManager)ClassesConfigReader.
                                          objectCache.get(key);
        // Double-checked lookup: once an instance is cached the lock is skipped, and the re-read
        // under the lock keeps a second thread from creating and caching another instance.
        if (formDataManager == null) {
            synchronized (FormDataManagerFactory.class) {
                formDataManager = (FormDataManager)ClassesConfigReader.
                                  objectCache.get(key);
                if (formDataManager == null) {
                    Class cls = (ClassesConfigReader.newInstance()).
                                getImplement(
                        FormDataManager.class.getName());
                    // Reflection errors, such as a missing class or an inaccessible constructor,
                    // propagate as the declared checked exceptions. Nothing is cached in that
                    // case, so the next call tries again.
                    formDataManager = (FormDataManager) cls.newInstance();
                    ClassesConfigReader.objectCache.put(key, formDataManager);
                }
            }
        }
        return formDataManager;

    }

    /**
     * 获取单例附件维护对象。
     * @return AdjunctWriter 单例附件维护对象。
     */
    public static AdjunctWriter getAdjunctWriter() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException {

        // Follows the same pattern as getFormDataManager under its own key. The cached value is
        // cast to AdjunctWriter, so an object of another type stored under this key fails with
        // ClassCastException.
        String key = "WorkForm.AdjunctWriter";
        AdjunctWriter formDataManager = (AdjunctWriter)ClassesConfigReader.
                                        objectCache.get(key);
        if (formDataManager == null) {
            synchronized (FormDataManagerFactory.class) {
                formDataManager = (AdjunctWriter)
                                  ClassesConfigReader.objectCache.get(key);
                if (formDataManager == null) {
                    Class cls = (ClassesConfigReader.newInstance()).
                                getImplement(
                        AdjunctWriter.class.getName());
                    formDataManager = (AdjunctWriter) cls.newInstance();
                    ClassesConfigReader.objectCache.put(key, formDataManager);
                }
            }
        }
        return formDataManager;

    }

    /**
     * 获取单例模板维护对象。
     * @return TempletWriter 单例模板维护对象。
     */
    public static TempletWriter getTempletWriter() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException {

        // A null entry in the cache counts as a miss, so creation repeats until a non-null
        // instance has been stored.
        String key = "WorkForm.TempletWriter";
        TempletWriter formDataManager = (TempletWriter)
                                        ClassesConfigReader.objectCache.get(key);
        if (formDataManager == null) {
            synchronized (FormDataManagerFactory.class) {
                formDataManager = (TempletWriter)
                                  ClassesConfigReader.objectCache.get(key);
                if (formDataManager == null) {
                    Class cls = (ClassesConfigReader.newInstance()).
                                getImplement(
                        TempletWriter.class.getName());
                    formDataManager = (TempletWriter) cls.newInstance();
                    ClassesConfigReader.objectCache.put(key, formDataManager);
                }
            }
        }
        return formDataManager;

    }

    /**
     * 获取单例业务字典维护对象。
     * @return Dictionary 单例业务字典维护对象。
     */
    public static Dictionary getDictionary() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException {

        // Dictionary here is the imported renderer type, not java.util.Dictionary, and the cast
        // uses that type.
        String key = "WorkForm.Dictionary";
        Dictionary formDataManager = (Dictionary)
                                     ClassesConfigReader.objectCache.get(key);
        if (formDataManager == null) {
            synchronized (FormDataManagerFactory.class) {
                formDataManager = (Dictionary)
                                  ClassesConfigReader.objectCache.get(key);
                if (formDataManager == null) {
                    Class cls = (ClassesConfigReader.newInstance()).
                                getImplement(
                        Dictionary.class.getName());
                    formDataManager = (Dictionary) cls.newInstance();
                    ClassesConfigReader.objectCache.put(key, formDataManager);
                }
            }
        }
        return formDataManager;

    }

    /**
     * 获取单例安全维护对象。
     * @return Security 单例安全维护对象。
     */
    public static Security getSecurity() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException {

        // After the first successful call, every call returns the same instance, so one Security
        // implementation is shared by all callers and threads.
        String key = "WorkForm.Security";
        Security formDataManager = (Security)
                                   ClassesConfigReader.objectCache.get(key);
        if (formDataManager == null) {
            synchronized (FormDataManagerFactory.class) {
                formDataManager = (Security)
                                  ClassesConfigReader.objectCache.get(key);
                if (formDataManager == null) {
                    Class cls = (ClassesConfigReader.newInstance()).
                                getImplement(
                        Security.class.getName());
                    formDataManager = (Security) cls.newInstance();
                    ClassesConfigReader.objectCache.put(key, formDataManager);
                }
            }
        }
        return formDataManager;

    }

}
