/*
 * Reads the shipped classes configuration through ClassesConfigReader.newInstance and checks which
 * implementation classes it maps to several interface names. getImplement returns one class,
 * getImplements returns an array, and isConfig tells whether an interface name has an entry.
 */
package com.zalrotia.workform.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.ProcessAccessor;
import com.zalrotia.workform.manager.filter.DefaultOrganizeFilter;
import com.zalrotia.workform.manager.filter.FormFilter;
import com.zalrotia.workform.manager.filter.ProcessTypeFilter;
import com.zalrotia.workform.manager.iforms.FormChangeEvent;
import com.zalrotia.workform.manager.iforms.FormManager;

import org.junit.jupiter.api.Test;

/** config/ClassesConfig.xml names the implementation of each pluggable form-engine interface. */
class ClassesConfigReaderTest {

	@Test
	void shippedConfigNamesTheDatabaseImplementations() throws Exception {
		// Each lookup below uses the interface's fully qualified name as its key.
		ClassesConfigReader reader = ClassesConfigReader.newInstance();
		assertEquals("com.zalrotia.workform.manager.formimps.FormManagerForDB",
				reader.getImplement(FormManager.class.getName()).getName());
		assertEquals("com.zalrotia.processmanage.ProcessAccessorForDB",
				reader.getImplement(ProcessAccessor.class.getName()).getName());
		// several implementations keep the file's order
		assertArrayEquals(new Class[] { DefaultOrganizeFilter.class, ProcessTypeFilter.class },
				reader.getImplements(FormFilter.class.getName()));
		// FormFilter has entries and FormChangeEvent has none, so isConfig can guard a lookup.
		assertTrue(reader.isConfig(FormFilter.class.getName()));
		assertFalse(reader.isConfig(FormChangeEvent.class.getName()));
		// An unknown interface name is reported with ClassNotFoundException rather than null.
		assertThrows(ClassNotFoundException.class, () -> reader.getImplement("no.such.Interface"));
	}
}
