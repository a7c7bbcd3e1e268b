package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Cost
 */

public class Cost  extends SimpleType
{
}
