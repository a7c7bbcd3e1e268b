package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Documentation
 */

public class Documentation  extends SimpleType
{
}
