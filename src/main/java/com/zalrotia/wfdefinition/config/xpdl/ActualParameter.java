package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * ActualParameter
 */

public class ActualParameter  extends SimpleType
{
}
