package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Vendor
 */

public class Vendor  extends SimpleType
{
}
