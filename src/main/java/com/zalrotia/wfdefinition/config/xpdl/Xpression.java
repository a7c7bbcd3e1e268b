package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Xpression: a part of a transition Condition, used through its element name and text.
 */

public class Xpression  extends ComplexType
{
}
