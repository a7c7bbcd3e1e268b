package net.privatra.workflow.xpdl;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.privatra.workflow.xpdl.elements.Package;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads XPDL into the element model and keeps the parsed packages by "pkgId_version".
 * The DOM reading (loading a document, finding child elements by name whatever their
 * namespace prefix) is kept here as static methods for every reader of XPDL.
 */
public class XMLInterface {

	private static Log log = LogFactory.getLog(XMLInterface.class);

	private Map cache = new Hashtable();

	/**
	 * Parses a package from a file path (fromFile) or from the XPDL text itself.
	 * Returns null when the document can't be read.
	 */
	public Package parseDocument(String xpdl, boolean fromFile) {
		try {
			Document doc = parseDOM(xpdl, fromFile);
			Package pkg = new Package();
			pkg.fromXML(doc.getDocumentElement());
			return pkg;
		} catch (Exception e) {
			log.error("XPDL " + (fromFile ? xpdl : "document") + " can't be parsed: " + e.getMessage());
			return null;
		}
	}

	public void pubCache(String key, Package pkg) {
		cache.put(key, pkg);
	}

	public Package getCache(String key) {
		return (Package) cache.get(key);
	}

	public void removeCache(String key) {
		cache.remove(key);
	}

	public static Document parseDOM(String xml, boolean fromFile) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		if (fromFile)
			return dbf.newDocumentBuilder().parse(new File(xml));
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String getLocalName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** The child elements of node with the given local name, in document order. */
	public static List getChildElements(Node node, String name) {
		List l = new ArrayList();
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(getLocalName(n)))
				l.add(n);
		}
		return l;
	}

	public static Element getChildElement(Node node, String name) {
		List l = getChildElements(node, name);
		return l.isEmpty() ? null : (Element) l.get(0);
	}
}
