/*
 * Checks MenuReader over the shipped config/menu.xml and over XML text passed in: which item ids
 * each query returns and in what order, lookups by id, and how unparseable text is handled. The
 * ids helper joins item ids with commas, so a whole result, order included, is compared in one
 * assertion.
 */
package com.zalrotia.wfdefinition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.wfdefinition.config.menu.menuItem;

import org.junit.jupiter.api.Test;

/** The form toolbar is described by config/menu.xml and drawn with the template it names. */
class MenuReaderTest {

	private static String ids(menuItem[] items) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < items.length; i++)
			b.append(i > 0 ? "," : "").append(items[i].getId());
		return b.toString();
	}

	@Test
	void shippedMenuGivesItemsByKind() {
		MenuReader reader = MenuReader.newInstance();
		assertEquals(1, reader.getMenus().length);
		assertEquals("save,send,back,print,close", ids(reader.getAllMenuItemsInfo()));
		// Of the five items, print and close are fixed; of those only print is also in the
		// fixed-and-end and readonly lists.
		assertEquals("print,close", ids(reader.getFixItemMenuItems()));
		assertEquals("print", ids(reader.getFixItemAndEndMenuItems()));
		assertEquals("print", ids(reader.getReadonlyMenuItems()));
		// A flow type not named in the file still gets save, send, back and close, without print.
		assertEquals("save,send,back,close", ids(reader.getMenuItemsByTypeAndPublic("someFlowType")));
		menuItem send = reader.getMenuItem("send");
		assertEquals("doSend()", send.getJsfun().getFunName());
		// An unknown id gives null rather than an exception.
		assertNull(reader.getMenuItemInfo("nothing"));
		assertTrue(reader.getMenuTempletString().contains("<#list buttons as b>"));
		assertTrue(reader.getMenuConfigString().contains("menu-item"));
	}

	@Test
	void menuFromText() {
		MenuReader reader = new MenuReader("<menus><menu type=\"t\"><menu-item id=\"a\" fixItem=\"true\" readonlyShow=\"false\"/></menu></menus>");
		assertEquals("a", ids(reader.getMenuItemsByType("t")));
		assertEquals(0, reader.getMenuItemsByType("other").length);
		// The constructor throws on text that does not parse.
		assertThrows(RuntimeException.class, () -> new MenuReader("<menus>"));
		// text that doesn't parse gives no object
		assertNull(reader.loadConfigByStr("<menus>"));
	}

	@Test
	void itemsOfMenusOfOneTypeKeepTheirOrder() {
		// Two menus share type t; their items come back as one list, a and b from the first menu,
		// then c.
		MenuReader reader = new MenuReader("<menus><menu type=\"t\"><menu-item id=\"a\"/><menu-item id=\"b\"/></menu><menu type=\"t\"><menu-item id=\"c\"/></menu></menus>");
		assertEquals("a,b,c", ids(reader.getMenuItemsByType("t")));
	}
}
