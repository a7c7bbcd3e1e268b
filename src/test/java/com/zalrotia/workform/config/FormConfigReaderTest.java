package com.zalrotia.workform.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.workform.config.bean.reserveKey;

import org.junit.jupiter.api.Test;

/** The form engine's settings come from config/formConfig.xml. */
class FormConfigReaderTest {

	@Test
	void shippedConfigGivesReserveKeysAndFlags() throws Exception {
		FormConfigReader reader = FormConfigReader.newInstance();
		assertTrue(reader.isSuppotLock());
		assertTrue(reader.isUseCache());

		reserveKey[] keys = reader.getReserveKeys();
		assertEquals(1, keys.length);
		assertEquals("title", keys[0].getKey());
		assertEquals(100, keys[0].getText().getMaxlength());

		// the designer gets each reserve key as its XML element
		String xml = reader.getReserveKeysXml(null);
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<reserve-keys>\n"), xml);
		assertTrue(xml.contains("<reserve-key key=\"title\""), xml);
		assertTrue(xml.contains("<text maxlength=\"100\" size=\"40\"/>"), xml);
		assertTrue(xml.endsWith("</reserve-keys>"), xml);
		assertEquals(0, reader.getSelectFields().length);
		// filtered by process type: a key with no type serves every type
		assertEquals(1, reader.getReserveKeys("someProcessType").length);
	}
}
