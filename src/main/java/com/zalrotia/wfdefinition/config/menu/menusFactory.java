package com.zalrotia.wfdefinition.config.menu;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * Loads the toolbar menu configuration (config/menu.xml, or the same XML as a string); the root
 * is a menus bean. Both loaders return null when the XML can't be parsed.
 */
public class menusFactory extends Factory {

	public menusFactory() {
	}

	public menus loadDocument(String filename) {
		return (menus) loadDocument("menus", filename);
	}

	public menus loadDocumentByString(String xml) {
		return (menus) loadDocument("menus", new InputSource(new StringReader(xml)));
	}
}
