// Stands in for the maker's library (net.privatra.util), which cannot be had.
package net.privatra.util;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class XmlUtils {

	// reads the XML document at the URL and returns its root element
	public static Element loadDocument(URL url) {
		try {
			InputStream in = url.openStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read XML document " + url, e);
		}
	}
}
