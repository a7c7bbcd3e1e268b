/*
 * Loads the task-list customization model from the process accessor's XML, keeps the model and its
 * factory in one shared named cache, and writes changes back through the same accessor.
 * getCustomize relies on getCustomizeFactory to parse the XML, so clearing the cache makes the
 * next read build a new factory and reload the model.
 */
package com.zalrotia.tasklistcustomize;

import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.processmanage.ProcessAccessorFactory;
import com.zalrotia.tasklistcustomize.taskconfig.Customize;
import com.zalrotia.tasklistcustomize.taskconfig.CustomizeFactory;

public class TaskConfigReader {

	protected static String locker = "";

	private static CommUtilCache taskConfigCache = new CommUtilCache(
			"workflow.taskconfig");

	/**
	 * Double-checked lookup: the second read under the class lock keeps two threads from both
	 * parsing; a failure while fetching or parsing is rethrown unchecked and nothing is cached.
	 */
	protected static Customize getCustomize() {
		String name = "workflow.TaskCustomizeObject";
		Customize config = (Customize) taskConfigCache.get(name);
		if (config == null) {
			synchronized (TaskConfigReader.class) {
				config = (Customize) taskConfigCache.get(name);
				if (config == null) {
					try {
						String taskCustomizeXml = ProcessAccessorFactory.getProcessAccessor().getTaskCustomize();
						config = getCustomizeFactory().loadXmlDocument(
								taskCustomizeXml);
					} catch (Throwable e) {
						throw new RuntimeException(
								"获取任务视图配置对象错误。", e); //$NON-NLS-1$
					}
					taskConfigCache.put(name, config);
				}
			}
		}
		return config;
	}

	protected static CustomizeFactory getCustomizeFactory() {
		String name = "workflow.TaskCustomizeFactory";
		CustomizeFactory configFactory = (CustomizeFactory) taskConfigCache
				.get(name);
		if (configFactory == null) {
			synchronized (TaskConfigReader.class) {
				configFactory = (CustomizeFactory) taskConfigCache.get(name);
				if (configFactory == null) {
					configFactory = new CustomizeFactory();
					configFactory.setPackageName("com.zalrotia.tasklistcustomize.taskconfig");
					taskConfigCache.put(name, configFactory);
				}
			}
		}
		return configFactory;
	}

	/**
	 * Persists the string form of the cached factory through the accessor, rethrowing any failure
	 * unchecked.
	 */
	protected static void save() {
		synchronized (locker) {
			try {
				ProcessAccessorFactory.getProcessAccessor().saveTaskCustomize(getCustomizeFactory().toString());
			} catch (Throwable e) {
				throw new RuntimeException(
						"流程配置保存失败。", e); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Drops both the model and the factory, so the next getCustomize reloads from the accessor.
	 */
	public static void removeTaskConfigCache(){
		taskConfigCache.clear();
	}

	public static void main(String[] args) {
	}

}
