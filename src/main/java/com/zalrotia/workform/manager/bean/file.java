package com.zalrotia.workform.manager.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * @schemaGen=disable
 */
public class file extends ComplexType {
	
}
