// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Reading, writing and walking DOM documents (JAXP).
package com.zalrotia.commons.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class UtilXml {

	public static final String module = UtilXml.class.getName();

	// ----- reading -----

	public static Document readXmlDocument(String content)
			throws SAXException, ParserConfigurationException, IOException {
		if (content == null)
			return null;
		return builder(false, "String").parse(new InputSource(new StringReader(content)));
	}

	public static Document readXmlDocument(URL url) throws SAXException, ParserConfigurationException, IOException {
		return readXmlDocument(url, false);
	}

	public static Document readXmlDocument(URL url, boolean validate)
			throws SAXException, ParserConfigurationException, IOException {
		if (url == null)
			return null;
		InputStream is = url.openStream();
		try {
			InputSource source = new InputSource(is);
			source.setSystemId(url.toExternalForm());
			return builder(validate, url.toExternalForm()).parse(source);
		} finally {
			is.close();
		}
	}

	/**
	 * With validate, the document is checked against its DTD; what the check finds is logged as a
	 * warning and does not stop the reading.
	 */
	public static Document readXmlDocument(InputStream is, boolean validate, String docDescription)
			throws SAXException, ParserConfigurationException, IOException {
		if (is == null)
			return null;
		return builder(validate, docDescription).parse(is);
	}

	private static DocumentBuilder builder(boolean validate, final String docDescription)
			throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(validate);
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (validate) {
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					report(e);
				}

				public void error(SAXParseException e) {
					report(e);
				}

				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}

				private void report(SAXParseException e) {
					CommonsDebug.logWarning("[" + docDescription + "] line " + e.getLineNumber() + ": "
							+ e.getMessage(), module);
				}
			});
		}
		return builder;
	}

	// ----- writing -----

	/** The node as XML text, after an XML declaration (UTF-8). */
	public static String writeXmlDocument(Node node) throws IOException {
		if (node == null)
			return null;
		StringWriter out = new StringWriter();
		transform(node, new StreamResult(out));
		return out.toString();
	}

	public static void writeXmlDocument(String fileName, Document document) throws IOException {
		transform(document, new StreamResult(new File(fileName)));
	}

	private static void transform(Node node, StreamResult result) throws IOException {
		try {
			if (node instanceof Document)
				((Document) node).setXmlStandalone(true);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.transform(new DOMSource(node), result);
		} catch (TransformerException e) {
			throw new IOException("Could not write XML: " + e.getMessage(), e);
		}
	}

	// ----- building and walking -----

	public static Document makeEmptyXmlDocument(String rootElementName) {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		if (rootElementName != null)
			document.appendChild(document.createElement(rootElementName));
		return document;
	}

	/** The child elements; null for a null element. */
	public static List childElementList(Element element) {
		return childElementList(element, null);
	}

	/** The child elements of that name (all of them when the name is null); null for a null element. */
	public static List childElementList(Element element, String childElementName) {
		if (element == null)
			return null;
		List elements = new ArrayList();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (childElementName == null || childElementName.equals(name(node))))
				elements.add(node);
		}
		return elements;
	}

	public static Element firstChildElement(Element element) {
		return firstChildElement(element, null);
	}

	/** The first child element of that name (any name when null); null when there is none. */
	public static Element firstChildElement(Element element, String childElementName) {
		if (element == null)
			return null;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (childElementName == null || childElementName.equals(name(node))))
				return (Element) node;
		}
		return null;
	}

	/** The text and CDATA directly inside the element; null when it has none. */
	public static String elementValue(Element element) {
		if (element == null)
			return null;
		StringBuffer value = null;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (value == null)
					value = new StringBuffer();
				value.append(node.getNodeValue());
			}
		}
		return value == null ? null : value.toString();
	}

	private static String name(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}
}
