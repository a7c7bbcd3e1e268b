package com.zalrotia.wfdefinition.config.visualflow;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * Loads the visual flow configuration (config/VisualFlowConfig.xml, or the same XML as a
 * string); the root is a visualFlow bean, null when the XML can't be parsed.
 */
public class visualFlowFactory extends Factory {

	public visualFlowFactory() {
	}

	public visualFlow loadDocument(String filename) {
		return (visualFlow) loadDocument("visualFlow", filename);
	}

	public visualFlow loadDocumentByString(String xml) {
		return (visualFlow) loadDocument("visualFlow", new InputSource(new StringReader(xml)));
	}
}
