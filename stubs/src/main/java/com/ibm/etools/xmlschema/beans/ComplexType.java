// Stands in for IBM's XML-schema bean runtime (com.ibm.etools.xmlschema.beans): a bean of an element with children and attributes.
package com.ibm.etools.xmlschema.beans;

public class ComplexType extends BaseType {

	private static final long serialVersionUID = 1L;

	public ComplexType() {
	}
}
