package com.zalrotia.workflow.client.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.elements.Package;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.Process;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads the designer's documents into the XML model. The DOM reading is the engine's
 * (net.privatra.workflow.xpdl.XMLInterface).
 */
public class XMLInterface {

	// the form plug-in's config class; found by name, as the plug-in itself is
	private static final String PLUGIN_CONFIG = "com.zalrotia.workflow.plugin.xml.relevant.PackageConfigWrapper";

	private ArrayList packages = new ArrayList();

	/** The packages opened in the designer. */
	public Collection getAllPackages() {
		return packages;
	}

	/**
	 * Reads an XPDL package (from a file path, or the text itself) and adds it to the open
	 * packages; null when it can't be read. The document's namespace declarations become the
	 * package's namespaces.
	 */
	public Package openPackage(String xpdl, boolean fromFile) {
		try {
			Element root = net.privatra.workflow.xpdl.XMLInterface.parseDOM(xpdl, fromFile).getDocumentElement();
			Package pkg = new Package();
			pkg.fromXML(root);
			NamedNodeMap as = root.getAttributes();
			for (int i = 0; i < as.getLength(); i++) {
				Node a = as.item(i);
				if (!a.getNodeName().startsWith("xmlns"))
					continue;
				XMLComplexElement ns = (XMLComplexElement) pkg.getNamespaces().generateNewElement();
				ns.set("Name", a.getNodeName());
				ns.set("location", a.getNodeValue());
				pkg.getNamespaces().add(ns);
			}
			packages.add(pkg);
			return pkg;
		} catch (Exception e) {
			Utils.getDebug().logError("XPDL can't be read: " + e.getMessage());
			return null;
		}
	}

	/** The package as XPDL text; the XPDL namespace is the default one where none is given. */
	public String toXPDL(Package pkg) throws java.io.IOException {
		Document doc = UtilXml.makeEmptyXmlDocument(null);
		pkg.toXML(doc);
		Element root = doc.getDocumentElement();
		root.setAttribute("xmlns", "http://www.wfmc.org/2002/XPDL1.0");
		for (Iterator it = pkg.getNamespaces().toCollection().iterator(); it.hasNext();) {
			XMLComplexElement ns = (XMLComplexElement) it.next();
			root.setAttribute(ns.get("Name").toString(), ns.get("location").toString());
		}
		return UtilXml.writeXmlDocument(doc);
	}

	/**
	 * Reads a saved act-config (or a whole PackageConfig) into the plug-in's PackageConfig;
	 * an act-config becomes its first process. Null when the text can't be parsed.
	 */
	public PackageConfig loadDocumentByXmlString(String xml) {
		try {
			Element root = net.privatra.workflow.xpdl.XMLInterface.parseDOM(xml, false).getDocumentElement();
			PackageConfig pc = (PackageConfig) Class.forName(PLUGIN_CONFIG).getConstructor(new Class[] { XMLInterface.class })
					.newInstance(new Object[] { this });
			if ("act-config".equals(net.privatra.workflow.xpdl.XMLInterface.getLocalName(root))) {
				Process p = (Process) pc.getProcesses().generateNewElement();
				p.fromXML(root);
				pc.getProcesses().add(p);
				pc.set("Id", p.get("flow-id"));
			} else {
				pc.fromXML(root);
			}
			return pc;
		} catch (Exception e) {
			Utils.getDebug().logError("act-config can't be parsed: " + e.getMessage());
			return null;
		}
	}
}
