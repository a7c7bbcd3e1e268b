package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Codepage
 */

public class Codepage  extends SimpleType
{
}
