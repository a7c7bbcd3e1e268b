package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * XPDLVersion
 */

public class XPDLVersion  extends SimpleType
{
}
