/*
 * Declares an empty SimpleType subclass, so all of its behavior is inherited unchanged.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

public class Responsible extends SimpleType {


}
