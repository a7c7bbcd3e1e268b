package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * CostUnit
 */

public class CostUnit  extends SimpleType
{
}
