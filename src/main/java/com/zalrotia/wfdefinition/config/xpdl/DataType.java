package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * DataType
 */

public class DataType  extends SimpleType
{
}
