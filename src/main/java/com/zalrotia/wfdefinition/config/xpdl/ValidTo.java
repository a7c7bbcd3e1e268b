package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * ValidTo
 */

public class ValidTo  extends SimpleType
{
}
