// Stands in for IBM's XML-schema bean runtime (com.ibm.etools.xmlschema.beans), which cannot be had:
// loads, creates and saves the DOM document of the generated beans and wraps its elements as beans
// of the classes named by type, in the factory's package.
package com.ibm.etools.xmlschema.beans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Factory implements Serializable {

	private static final long serialVersionUID = 1L;

	static final String BEAN_KEY = "com.ibm.etools.xmlschema.beans";

	protected String packageName;

	protected Document document;

	private String encoding = "UTF8";

	private String encodingTag = "UTF-8";

	private String xsdFileName;

	private String xmlPathname;

	public Factory() {
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setEncodingTag(String encodingTag) {
		this.encodingTag = encodingTag;
	}

	public void setXSDFileName(String xsdFileName) {
		this.xsdFileName = xsdFileName;
	}

	/** Documents here have no namespace, so nothing to qualify. */
	public void setAttributeQualified(boolean qualified) {
	}

	/** The directory of the file last loaded or saved. */
	public String getXMLPathname() {
		return xmlPathname;
	}

	// --- loading ---

	/** Parses the file at the path; null when it can't be read or parsed. */
	public BaseType loadDocument(String type, String filePath) {
		try {
			File file = new File(filePath);
			document = builder().parse(file);
			rememberPath(file);
			return wrap(type, document.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parses the source; null when it can't be parsed. */
	public BaseType loadDocument(String type, InputSource source) {
		try {
			document = builder().parse(source);
			return wrap(type, document.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Wraps an already parsed root. */
	public BaseType loadDocument(String type, Element root) {
		if (document == null || root.getOwnerDocument() != document)
			document = root.getOwnerDocument();
		return wrap(type, root);
	}

	// --- creating ---

	public BaseType createRootDOMFromComplexType(String type, String rootName) {
		try {
			document = builder().newDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Element root = document.createElement(rootName);
		document.appendChild(root);
		return wrap(type, root);
	}

	/** A new element of the current document, not yet placed in it. */
	public BaseType createDOMElementFromComplexType(String type, String elementName) {
		if (document == null) {
			try {
				document = builder().newDocument();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return wrap(type, document.createElement(elementName));
	}

	public BaseType createDOMElementFromSimpleType(String type, String elementName) {
		return createDOMElementFromComplexType(type, elementName);
	}

	// --- saving ---

	public void save(String filePath) {
		File file = new File(filePath);
		try {
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding);
			try {
				out.write(toString());
			} finally {
				out.close();
			}
			rememberPath(file);
		} catch (Exception e) {
			throw new RuntimeException("save " + filePath + ": " + e.getMessage(), e);
		}
	}

	/** The whole document with its XML declaration. */
	public String toString() {
		if (document == null)
			return "";
		Element root = document.getDocumentElement();
		if (xsdFileName != null && root != null) {
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xsi:noNamespaceSchemaLocation", xsdFileName);
		}
		return write(document, encodingTag);
	}

	// --- beans ---

	/** The bean of the element, as the class type names in this factory's package. */
	BaseType wrap(String type, Element e) {
		Object old = e.getUserData(BEAN_KEY);
		Class c = beanClass(type);
		if (old != null && old.getClass() == c)
			return (BaseType) old;
		try {
			BaseType bean = (BaseType) c.getDeclaredConstructor().newInstance();
			bean.init(this, e);
			e.setUserData(BEAN_KEY, bean, null);
			return bean;
		} catch (Exception ex) {
			throw new RuntimeException("can't create bean " + c.getName(), ex);
		}
	}

	/** Tries the name as given, then with hyphens turned to camel case, then with hyphens dropped. */
	private Class beanClass(String type) {
		String pkg = packageName;
		if (pkg == null && getClass() != Factory.class)
			pkg = getClass().getPackage().getName();
		String prefix = pkg == null ? "" : pkg + ".";
		String[] names = { type, camel(type), type.replace("-", "") };
		ClassLoader loader = getClass().getClassLoader();
		for (int i = 0; i < names.length; i++) {
			try {
				return Class.forName(prefix + names[i], true, loader);
			} catch (ClassNotFoundException e) {
				// next form
			}
		}
		throw new RuntimeException("no bean class for type " + prefix + type);
	}

	private static String camel(String s) {
		StringBuffer b = new StringBuffer();
		boolean up = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '-') {
				up = true;
			} else {
				b.append(up ? Character.toUpperCase(c) : c);
				up = false;
			}
		}
		return b.toString();
	}

	private void rememberPath(File file) {
		File dir = file.getAbsoluteFile().getParentFile();
		xmlPathname = dir == null ? null : dir.getPath().replace('\\', '/');
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		return dbf.newDocumentBuilder();
	}

	/** Writes the node; with encodingTag null there is no XML declaration. */
	static String write(Node node, String encodingTag) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			if (encodingTag == null) {
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			} else {
				t.setOutputProperty(OutputKeys.ENCODING, encodingTag);
				if (node instanceof Document)
					((Document) node).setXmlStandalone(true);
			}
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(w));
			String s = w.toString();
			// the JDK writer puts no line break after the declaration
			if (encodingTag != null && s.startsWith("<?xml")) {
				int end = s.indexOf("?>") + 2;
				if (end < s.length() && s.charAt(end) != '\n')
					s = s.substring(0, end) + "\n" + s.substring(end);
			}
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
