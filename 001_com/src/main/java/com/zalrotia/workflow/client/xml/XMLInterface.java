package com.zalrotia.workflow.client.xml;

import java.util.ArrayList;
import java.util.Collection;

import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.Process;

import org.w3c.dom.Element;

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
