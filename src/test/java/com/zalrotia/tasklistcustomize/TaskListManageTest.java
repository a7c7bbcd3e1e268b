/*
 * Checks that columns added to a process's task list are stored in the database and read back in
 * index order by a new TaskListManage. The test database from SampleProcess must be selected
 * before the first manager is made.
 */
package com.zalrotia.tasklistcustomize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.SampleProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The columns of a process's task list, kept in the database. */
class TaskListManageTest {

	/**
	 * Builds one column entry; index is given as a string, and every item is marked not reserved.
	 */
	private static Map item(String fieldId, String title, String index) {
		Map m = new HashMap();
		m.put("field-id", fieldId);
		m.put("title", title);
		m.put("index", index);
		m.put("isReserved", "false");
		return m;
	}

	@Test
	void customisesTaskListColumns() {
		// Points the engine at the in-memory database before any bean is looked up.
		SampleProcess.useTestDatabase();
		TaskListManage manage = new TaskListManage();
		// The list must start empty, so no other test may store columns under leaveTasks.
		assertTrue(manage.getTaskList("leaveTasks", false).isEmpty());
		manage.addItem("leaveTasks", false, item("TITLE", "标题", "2"));
		manage.addItem("leaveTasks", false, item("DAYS", "天数", "1"));

		// in the order of their index
		List columns = new TaskListManage().getTaskList("leaveTasks", false);
		// A second manager reads back both items: DAYS, index 1, comes before TITLE, index 2,
		// though it was added after it.
		assertEquals(2, columns.size());
		assertEquals("DAYS", ((Map) columns.get(0)).get("field-id"));
		assertEquals("标题", ((Map) columns.get(1)).get("title"));
	}
}
