/*
 * Resolves dictionary data and security states for form rendering through pluggable
 * implementations. Each method returns null for a blank id; when a class name is given it
 * instantiates that class by reflection for the call, otherwise it uses the default implementation
 * from FormDataManagerFactory. A named class that cannot be instantiated makes the call throw,
 * while a failure to build the default implementation is only logged and yields null.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;

import java.util.Map;

/**
 * @扩展接口实现
 * 
 * 
 */
public class FormExpandImp {
    
    public static final String module = FormExpandImp.class.getName();
    
    public static Map getDictionaryData(Map context, String dictionaryName, String dictionaryClass) {
        // A null, empty or whitespace-only name returns null before any class is loaded.
        if (dictionaryName == null || "".equals(dictionaryName.trim())) return null;
        if (dictionaryClass != null && !"".equals(dictionaryClass)) {
			// 获得字典接口实现类，利用用户自定义的类
			Dictionary obj = null;
			try {
				// A new instance is created on every call; a class that does not implement
				// Dictionary fails the cast with a ClassCastException, which is not caught here.
				obj = (Dictionary) ObjectType
						.loadClass(dictionaryClass).newInstance();
			} catch (InstantiationException e) {
				CommonsDebug.logError(
						"无法实例化:" + dictionaryClass, module);
				CommonsDebug.logError(e, module);
			} catch (IllegalAccessException e) {
				CommonsDebug.logError("类错误:" + dictionaryClass, module);
				CommonsDebug.logError(e, module);
			} catch (ClassNotFoundException e) {
				CommonsDebug.logError("没有类:" + dictionaryClass, module);
				CommonsDebug.logError(e, module);
			}
			// Each of the three reflection failures leaves obj null and ends in this exception
			// after logging.
			if (obj == null) {
				String errMsg = "Error 没有获得Dictionary对象,请检查表单字段配置文件："
						+ dictionaryClass;
				throw new RuntimeException(errMsg);
			}
			return obj.execute(context, dictionaryName);
		} else {
			//没有配置实现类使用默认配置.
			try {
				// Here reflection failures are only logged, and the method falls through to return
				// null.
				return FormDataManagerFactory.getDictionary().execute(context, dictionaryName);
			} catch (InstantiationException e) {
				CommonsDebug.logError("无法实例化字典实现类!", module);
				CommonsDebug.logError(e, module);
			} catch (IllegalAccessException e) {
				CommonsDebug.logError("字典实现类错误!", module);
				CommonsDebug.logError(e, module);
			} catch (ClassNotFoundException e) {
				CommonsDebug.logError("没有发现字典实现类，请检查ClassesConfig.xml文件配置!", module);
				CommonsDebug.logError(e, module);
			}
		}
        return null;
    }
    
    public static String getSecurityState(Map context, String securityId, String securityClass) {
        // A null result is what InspectContext.getAllTabState treats as no security rule, falling
        // back to its hidden-tab list.
        if (securityId == null || "".equals(securityId.trim())) return null;
        if (securityClass != null && !"".equals(securityClass)) {
			//获得权限接口实现类，利用用户自定义的类
			Security obj = null;
			try {
				obj = (Security) ObjectType.loadClass(securityClass).newInstance();
			} catch (InstantiationException e) {
				CommonsDebug.logError("无法实例化:" + securityClass, module);
				CommonsDebug.logError(e, module);
			} catch (IllegalAccessException e) {
				CommonsDebug.logError("类错误:" + securityClass, module);
				CommonsDebug.logError(e, module);
			} catch (ClassNotFoundException e) {
				CommonsDebug.logError("没有类:" + securityClass, module);
				CommonsDebug.logError(e, module);
			}
			if (obj == null) {
				String errMsg = "Error 没有获得Security对象,请检查表单字段配置文件："
						+ securityClass;
				throw new RuntimeException(errMsg);
			}
			// The returned state string is used as given; InspectContext only checks whether it
			// equals hidden.
			return obj.execute(context, securityId);
		} else {
			//没有配置实现类使用默认配置
			try {
                return FormDataManagerFactory.getSecurity().execute(context, securityId);
            } catch (InstantiationException e) {
                CommonsDebug.logError("无法实例化权限实现类!", module);
                CommonsDebug.logError(e, module);
            } catch (IllegalAccessException e) {
                CommonsDebug.logError("权限实现类错误!", module);
                CommonsDebug.logError(e, module);
            } catch (ClassNotFoundException e) {
                CommonsDebug.logError("没有发现权限实现类，请检查ClassesConfig.xml文件配置!", module);
                CommonsDebug.logError(e, module);
            }
		}
        return null;
    }

}
