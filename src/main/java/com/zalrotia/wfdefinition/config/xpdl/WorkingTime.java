package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * WorkingTime
 */

public class WorkingTime  extends SimpleType
{
}
