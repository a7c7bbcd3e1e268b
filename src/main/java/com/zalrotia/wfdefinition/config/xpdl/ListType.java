/*
 * Subclass of the library simple type that adds no members.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class ListType extends com.ibm.etools.xmlschema.beans.SimpleType {
}
