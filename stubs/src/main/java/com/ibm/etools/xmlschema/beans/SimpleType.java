// Stands in for IBM's XML-schema bean runtime (com.ibm.etools.xmlschema.beans): a bean of a text-only element.
// Some simple types (xpdl DataType, ListType) also use the child accessors, so it carries the complex API too.
package com.ibm.etools.xmlschema.beans;

public class SimpleType extends ComplexType {

	private static final long serialVersionUID = 1L;

	public SimpleType() {
	}
}
