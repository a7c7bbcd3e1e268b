package com.zalrotia.workflow.client.xml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import com.zalrotia.workflow.client.ResourceManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Helpers of the XML model.
 */
public class XMLUtil {

	public static String getLanguageDependentString(String key) {
		return ResourceManager.getLanguageDependentString(key);
	}

	public static String getCurrentDateAndTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The names of all ExtendedAttributes found in the element and below it. */
	public static Set getAllExtendedAttributeNames(XMLComplexElement el) {
		Set names = new TreeSet();
		collectExtendedAttributeNames(el, names);
		return names;
	}

	private static void collectExtendedAttributeNames(XMLElement el, Set names) {
		if (el instanceof XMLComplexElement) {
			XMLComplexElement ce = (XMLComplexElement) el;
			if ("ExtendedAttribute".equals(ce.name) && ce.get("Name") != null && !ce.get("Name").isEmpty())
				names.add(ce.get("Name").toString());
			for (Iterator it = ce.complexStructure.iterator(); it.hasNext();)
				collectExtendedAttributeNames((XMLElement) it.next(), names);
		} else if (el instanceof XMLCollection) {
			for (Iterator it = ((XMLCollection) el).toCollection().iterator(); it.hasNext();)
				collectExtendedAttributeNames((XMLElement) it.next(), names);
		}
	}

	/** The document a node belongs to (the node itself when it is the document). */
	static Document getDocument(Node n) {
		return n instanceof Document ? (Document) n : n.getOwnerDocument();
	}
}
