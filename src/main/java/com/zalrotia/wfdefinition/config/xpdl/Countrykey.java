package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Countrykey
 */

public class Countrykey  extends SimpleType
{
}
