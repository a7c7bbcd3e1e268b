package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Automatic
 */

public class Automatic  extends SimpleType
{
}
