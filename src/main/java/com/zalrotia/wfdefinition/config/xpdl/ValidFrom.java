package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * ValidFrom
 */

public class ValidFrom  extends SimpleType
{
}
