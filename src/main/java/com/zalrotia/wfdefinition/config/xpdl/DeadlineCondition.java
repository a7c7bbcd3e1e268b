package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
  * DeadlineCondition
 */

public class DeadlineCondition  extends ComplexType
{
}
