package com.zalrotia.workflow.client.xml;

/**
 * An element holding text only; named after its class (Cost, Created, Vendor...).
 */
public class XMLSimpleElement extends XMLElement {

	public XMLSimpleElement() {
		super();
	}
}
