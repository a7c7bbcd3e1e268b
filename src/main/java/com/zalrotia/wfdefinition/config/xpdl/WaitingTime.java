package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * WaitingTime
 */

public class WaitingTime  extends SimpleType
{
}
