package com.zalrotia.wfdefinition.config.visualflow;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Root of the visual flow configuration: the visual-act children.
 */
public class visualFlow extends ComplexType {

	public visualFlow() {
	}

	public visualAct getVisualAct(int index) {
		return (visualAct) getElementValue("visual-act", "visualAct", index);
	}

	public int getvisualActCount() {
		return sizeOfElement("visual-act", "visualAct");
	}
}
