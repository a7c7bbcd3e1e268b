package com.zalrotia.wfdefinition.config.xpdl;

/**
 * Subclass of the library simple type that adds no members.
 */
public class Performer extends com.ibm.etools.xmlschema.beans.SimpleType {
}
