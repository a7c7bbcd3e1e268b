package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * ExceptionName
 */

public class ExceptionName  extends ComplexType
{
}
