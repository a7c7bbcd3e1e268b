/*
 * Loads the field configuration and the renderer template files once and keeps them in one shared
 * cache. getFields and getTemplate both check the cache, then check it again while holding the
 * class lock before loading, so concurrent first callers load only once. The cache keys are
 * fields, hidden, formsStyle, searchStyle and baseStyle.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.cache.CommUtilCache;

import java.io.IOException;
import java.util.Map;

/**
 * @加载并缓存表单配置文件
 * 
 */
public class LoadFileCache {
	
	public static final String module = LoadFileCache.class.getName();
	
	/**
	 * All five entries live in this one cache; a key that is no longer present is reloaded on the
	 * next call.
	 */
	public static CommUtilCache fieldCache = new CommUtilCache("workflow.workform.fieldRenderer.Field");
	
	/**
	 * 获得表单字段配置对象
	 * @return Map
	 */
	public static Map getFields(){
		Map temMap = (Map) fieldCache.get("fields");
		if (temMap == null) {
			synchronized (LoadFileCache.class) {
				//再次检查cache中是否存在
				temMap = (Map) fieldCache.get("fields");
				//仍然为空，重新加载表单字段配置文件
				if (temMap == null) {
					Fields fieldsReader = new Fields();
					// If parsing throws, nothing is stored and the next call tries again.
					temMap = fieldsReader.getFields();
					CommonsDebug.logWarning("重新获得字段模版信息", module);
					//将获得模板内容存入cache中
					fieldCache.put("fields", temMap);
					//返回模板内容
					return temMap;
				} else {
					//cache中存在直接返回
					return temMap;
				}
			}
		} else {
			//cache中存在直接返回
			return temMap;
		}
	}
	
    
	
	/**
	 * 获得隐藏域模版
	 * @return String
	 */
    public static String getHiddenTemplate() {
    	return getTemplate("hidden", "variable/hidden.txt");
    }
    
    /**
	 * 获得风格模版
	 * @return String
	 */
    public static String getStyleTemplate() {
    	return getTemplate("formsStyle", "variable/formsStyle.ftl");
    }
    
	/**
	 * 获得查询用模版
	 * @return String
	 */
    public static String getSearchTemplate() {
    	return getTemplate("searchStyle", "variable/searchStyle.ftl");
    }
    
    /**
     * 获得无模板模版
     * @return String
     */
    public static String getNoTemplateTemplate() {
    	return getTemplate("baseStyle", "variable/baseStyle.ftl");
    }
    
    /**
     * 获得模版内容，并存入cache中.
     * @return String
     */
	private static String getTemplate(String key, String url) {
		String temStr = (String) fieldCache.get(key);
		if (temStr == null) {
			synchronized (LoadFileCache.class) {
				//再次检查cache中是否存在
				temStr = (String) fieldCache.get(key);
				//仍然为空，重新加载模版文件
				if (temStr == null) {
					//读出模版内容
					String path = StringUtil.URLDecoding(UtilURL.fromResource(url).getPath());
					try {
						temStr = UtilFormatOut.checkNull(UtilFile.readToString(path));
					} catch (IOException e) {
						CommonsDebug.logError("获得模版信息错误",module);
						CommonsDebug.logError(e, module);
						// A read failure is logged and rethrown unchecked; nothing is cached, so
						// later calls retry.
						throw new IllegalStateException("获得模版信息错误");
					}
					CommonsDebug.logWarning("重新获得模版信息", module);
					//将获得模板内容存入cache中
					fieldCache.put(key, temStr);
					//返回模板内容
					return temStr;
				} else {
					//cache中存在直接返回
					return temStr;
				}
			}
		} else {
			//cache中存在直接返回
			return temStr;
		}
	}
    
}
