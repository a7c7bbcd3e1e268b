/*
 * Complex element whose label and name are both "item"; it adds no structure of its own.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLComplexElement;

public class Item extends XMLComplexElement {

	public Item() {
		super();
		labelName = "item";
		name = "item";
	}
}
