/*
 * Holds DefInfo entries in an XMLCollection built with a null constructor argument; each new entry
 * comes from generateNewElement.
 */
package com.zalrotia.workflow.client.wfxml;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

public class DefInfos extends XMLCollection {

	public DefInfos() {
		super(null);
		this.coloringTable = false;
	}

	@Override
	public XMLElement generateNewElement() {
		return new DefInfo();
	}

}
