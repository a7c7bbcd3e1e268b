/*
 * Lazily builds and caches, in one shared named cache, a process configuration object and the
 * factory that loads it. Each getter uses a check, lock, re-check pattern so that concurrent first
 * callers build each object once per cache lifetime. getProcessConfig asks the process accessor
 * for the process type and has the factory load the XML document for that type. Clearing the cache
 * forces both objects to be rebuilt on their next access, and subclasses reuse these static
 * helpers and the locker field.
 */
package com.zalrotia.processmanage;

import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.processmanage.processconfig.ProcessConfig;
import com.zalrotia.processmanage.processconfig.ProcessConfigFactory;

/**
 * <p>
 * Title: 流程管理类
 * </p>
 * <p>
 * Description: 对外提供查询流程、流程类型相关信息的API
 * </p>
 *
 */
public class ProcessConfigReader {

	/**
	 * Shared lock object for subclasses; updateProcess in ProcessManageNew synchronizes on it.
	 */
	protected static String locker = "";

	private static CommUtilCache processConfigCache = new CommUtilCache("workflow.processconfig");



	/**
	 * 获取流程分类管理配置对象
	 *
	 * @return ProcessConfig
	 */
	protected static ProcessConfig getProcessConfig() {

		String name = "workflow.ProcessConfigObject";
		ProcessConfig config = (ProcessConfig) processConfigCache.get(name);
		if(config == null){
			synchronized (ProcessConfigReader.class) {
				// Second lookup inside the class lock, because another thread may have stored the
				// config while this one waited.
				config = (ProcessConfig) processConfigCache.get(name);
				if(config == null){
					try {
						String processType = ProcessAccessorFactory.getProcessAccessor().getProcessType();
						config = getProcessConfigFactory().loadXmlDocument(processType);
					} catch (Throwable e) {
						// Any failure, whether from the accessor or from loading the XML, is
						// wrapped and rethrown, and nothing is cached.
						throw new RuntimeException("获取流程分类配置对象错误。", e);
					}
					processConfigCache.put(name, config);
				}
			}
		}
		return config;
	}

	protected static ProcessConfigFactory getProcessConfigFactory() {

		String name = "workflow.ProcessConfigFactory";
		ProcessConfigFactory configFactory = (ProcessConfigFactory) processConfigCache.get(name);
		if(configFactory == null){
			synchronized (ProcessConfigReader.class) {
				configFactory = (ProcessConfigFactory) processConfigCache.get(name);
				if(configFactory == null){
					configFactory = new ProcessConfigFactory();
					configFactory.setPackageName("com.zalrotia.processmanage.processconfig");
					processConfigCache.put(name, configFactory);
				}
			}
		}
		return configFactory;
	}

	protected static ProcessAccessor getProcessAccessor() {

		try {
			return ProcessAccessorFactory.getProcessAccessor();
		} catch (Throwable e) {
			throw new RuntimeException("获取流程访问对象失败。", e);
		}
	}

	/**
	 * 清除流程管理缓存
	 */
	public static void removeProcessConfigCache() {
		processConfigCache.clear();
	}

	public static void main(String[] args) {

	}
}
