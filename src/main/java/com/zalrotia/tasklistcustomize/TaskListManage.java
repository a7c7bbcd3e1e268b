/*
 * Reads and edits the column items of task headers in the shared customization model, finding a
 * header by process type or by process id depending on the isProcessType flag. Reads go through a
 * second cache of sorted item maps. Each edit that goes through changes the model in place,
 * persists it with save, then calls removeCacheByPrefix, which empties both caches so later reads
 * reload the saved configuration. Item data travels as maps keyed field-id, title, index,
 * isReserved and html-style.
 */
package com.zalrotia.tasklistcustomize;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.tasklistcustomize.taskconfig.Item;
import com.zalrotia.tasklistcustomize.taskconfig.TaskHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListManage extends TaskConfigReader {

	public static final String module = TaskListManage.class.getName();
	/**
	 * Holds the lists built by getTaskList under keys such as "task.listabctrue" ("task.list" +
	 * primaryKey + isProcessType), which removeCacheByPrefix("task") clears.
	 */
	private static CommUtilCache taskManageCache = new CommUtilCache(
			"workflow.tasklistcustomize");// cache

	/**
	 * Double-checked cache read; when no header matches, the shared empty list is returned
	 * uncached, so the lookup repeats on later calls.
	 */
	public List getTaskList(String primaryKey, boolean isProcessType) {
		List taskList = (List) taskManageCache.get("task.list" + primaryKey
				+ isProcessType);
		if (taskList == null) {
			synchronized (TaskListManage.class) {
				taskList = (List) taskManageCache.get("task.list" + primaryKey
						+ isProcessType);
				if (taskList == null) {
					taskList = getTaskListNoCache(primaryKey, isProcessType);
					if (taskList == null) {
						return Collections.EMPTY_LIST;
					}
					taskManageCache.put("task.list" + primaryKey
							+ isProcessType, taskList);
				}
				return taskList;
			}
		} else {
			return taskList;
		}

	}

	/**
	 * Copies each item of the matching header into a map and returns the maps sorted on "index" by
	 * UtilMisc.sortMaps; null when no header matches, which getTaskList turns into an empty list.
	 */
	private List getTaskListNoCache(String primaryKey, boolean isProcessType) {
		List taskList = new ArrayList();// 存放View记录集对象Map
		// 获取view
		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
		}
		;

		if (taskHeader == null) {
			return null;
		} else {
			int i = taskHeader.getItemCount();
			for (int j = 0; j < i; j++) {
				Map map = new HashMap();
				Item item = taskHeader.getItem(j);
				map.put("field-id", item.getFieldId());
				map.put("title", item.getTitle());
				map.put("index", item.getIndex());
				map.put("isReserved", item.getIsReserved());
				map.put("html-style", item.getHtmlStyle());
				taskList.add(map);
			}
			List sortKeys = new ArrayList();//排序依据Key
			sortKeys.add("index");
			return UtilMisc.sortMaps(taskList, sortKeys);//得到排序后的记录数组
		}
		
	}

	/**
	 * Gives one field-id's item in the same map shape as a getTaskList entry, read from the model
	 * without the list cache; null when the header or the item is missing.
	 */
	public Map getTaskItem(String primaryKey, boolean isProcessType,
			String fieldId) {
		// 获取view

		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
		}
		;
		if (taskHeader == null) {
			System.out.println("没有找到指定关键字的配置信息");
			return null;
		}
		Item item = taskHeader.getItem(fieldId);
		if (item == null) {
			return null;
		}
		
		Map map = new HashMap();
		
		map.put("field-id", item.getFieldId());
		map.put("title", item.getTitle());
		map.put("index", item.getIndex());
		map.put("isReserved", item.getIsReserved());
		map.put("html-style", item.getHtmlStyle());
		
		return map;
		
	}

	/**
	 * When no header matches, creates one of type PROCESSTYPE keyed by classify, or PROCESS keyed
	 * by process id, and stores it at position 0.
	 */
	public synchronized void addItem(String primaryKey, boolean isProcessType, Map itemData) {
		// 获取view
		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
			if(taskHeader == null){
				taskHeader = getCustomizeFactory().createTaskHeader("task-header");
				taskHeader.setClassify(primaryKey);
				taskHeader.setType("PROCESSTYPE");
				getCustomize().setTaskHeader(0, taskHeader);
			}
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
			if(taskHeader == null){
				taskHeader = getCustomizeFactory().createTaskHeader("task-header");
				taskHeader.setProcessId(primaryKey);
				taskHeader.setType("PROCESS");
				getCustomize().setTaskHeader(0, taskHeader);
			}
		}
		
		// A duplicate field-id returns here without saving, so a header created above stays only
		// in the in-memory model.
		if(isItemExist(primaryKey, isProcessType,(String)itemData.get("field-id") )){
			System.out.println("任务列表选项:" + (String)itemData.get("field-id") + " 已经存在！");
			return;
		} else 
		
		{taskHeader.setItem(0, this.makeItem(itemData));
		// Save must come before removeCacheByPrefix: clearing drops the cached model and the next
		// read reloads from the accessor, losing unsaved edits.
		save();
		removeCacheByPrefix("task");
		}
	}

	/**
	 * Each addItem call saves and clears the caches itself, skipping existing field-ids.
	 */
	public synchronized void addItems(String primaryKey, boolean isProcessType, List itemDatas) {
		for (int i = 0; i < itemDatas.size(); i++) {
			
			this.addItem(primaryKey, isProcessType,(Map) itemDatas.get(i));
		}
		
		removeCacheByPrefix("task");
	}

	/**
	 * Stops with a message and no save when the header or the field-id is absent.
	 */
	public synchronized void deleteItem(String primaryKey, boolean isProcessType, String fieldId) {
		// 获取view
		TaskHeader taskHeader = null;
		
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
			if(taskHeader == null){
				System.out.println("没有找到需要的task-header："+primaryKey);
				return;
			}
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
			if(taskHeader == null){
				System.out.println("没有找到需要的task-header："+primaryKey);
				return;
			}
		}
		
		if(!isItemExist(primaryKey, isProcessType,fieldId)){
			System.out.println("要删除的任务列表选项:" + fieldId + " 不存在！");
			return;
		} else {
			taskHeader.removeItem(fieldId);
			save();
			removeCacheByPrefix("task");
		}
	}

	public synchronized void deleteItems(String primaryKey, boolean isProcessType, String[] fieldIds) {
		for (int i = 0; i < fieldIds.length; i++) {
			this.deleteItem(primaryKey, isProcessType,fieldIds[i]);
		}

		removeCacheByPrefix("task");
		
	}

	public synchronized void deleteAllItems(String primaryKey, boolean isProcessType) {
		// 获取view
		TaskHeader taskHeader = null;
		
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
			if(taskHeader == null){
				System.out.println("没有找到需要的task-header："+primaryKey);
				return;
			}
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
			if(taskHeader == null){
				System.out.println("没有找到需要的task-header："+primaryKey);
				return;
			}
		}
		
		// The count is read once because each removal at position 0 shifts the rest down: with 3
		// items, three removals at 0 empty the header.
		int count = taskHeader.getItemCount();
		for (int i = 0; i < count; i++) {
			taskHeader.removeItem(0);
		}

		save();
		removeCacheByPrefix("task");
	}
	
	public synchronized void deleteTaskHeader(String primaryKey, boolean isProcessType){
		getCustomize().removeTaskHeader(primaryKey,isProcessType);
		
		save();
		removeCacheByPrefix("task");
	}
	
	/**
	 * Changes only index and html-style of the item found by the map's field-id, passing the map's
	 * values on as they are.
	 */
	public synchronized void updateTaskItem(String primaryKey, boolean isProcessType, Map itemData) {
		// 获取view

		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
		}
		;
		if (taskHeader == null) {
			System.out.println("没有找到指定关键字的配置信息");
			return ;
		}
		Item item = taskHeader.getItem((String)itemData.get("field-id"));
		if (item == null) {
			return;
		}
		item.setIndex((String)itemData.get("index"));
		item.setHtmlStyle((String)itemData.get("html-style"));
		
		save();
		removeCacheByPrefix("task");
	}

	/**
	 * Copies only non-null, non-empty values onto a new item; isReserved falls back to "true" when
	 * not given.
	 */
	private Item makeItem(Map itemData) {
		Item item = getCustomizeFactory().createItem("item");
		if(itemData.get("field-id")!=null && !itemData.get("field-id").equals("")) {
			item.setFieldId((String)itemData.get("field-id"));}
		if(itemData.get("title")!=null && !itemData.get("title").equals("")) {
			item.setTitle((String)itemData.get("title"));}
		if(itemData.get("index")!=null && !itemData.get("index").equals("")) {
			item.setIndex((String)itemData.get("index"));}
		if(itemData.get("isReserved")!=null && !itemData.get("isReserved").equals("")) {
			item.setIsReserved((String)itemData.get("isReserved"));}else{
				item.setIsReserved("true");}
		if(itemData.get("html-style")!=null && !itemData.get("html-style").equals("")) {
			item.setHtmlStyle((String)itemData.get("html-style"));}
		return item;
	}

	public boolean isTaskHeaderExist(String primaryKey, boolean isProcessType) {
		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
		}
		;
		if (taskHeader == null) {
			return false;
		}
		return true;
	}

	/**
	 * Resolves the header itself from the key and flag; false when either the header or the item
	 * is missing.
	 */
	public boolean isItemExist(String primaryKey, boolean isProcessType,String fieldId) {
		TaskHeader taskHeader = null;
		if (isProcessType) {
			taskHeader = getCustomize().getTaskHeaderByProcessType(primaryKey);
		} else {
			taskHeader = getCustomize().getTaskHeaderByProcessId(primaryKey);
		}
		;
		if (taskHeader == null) {
			return false;
		}
		if(taskHeader.getItem(fieldId) == null){
			return false;
		}
		return true;
	}

	/**
	 * Clears the whole model cache, not just prefixed entries, before removing the prefixed list
	 * entries, so both reload together.
	 */
	public void removeCacheByPrefix(String prefix) {
		TaskConfigReader.removeTaskConfigCache();
		taskManageCache.removeByPrefix(prefix);
	}

}
