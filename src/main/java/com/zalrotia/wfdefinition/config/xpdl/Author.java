package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.SimpleType;

/**
 * Author
 */

public class Author  extends SimpleType
{
}
