/*
 * Simple element whose value is set to the current date and time when it is constructed.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;
import com.zalrotia.workflow.client.xml.XMLUtil;

public class Created extends XMLSimpleElement {

  public Created() {
    setValue(XMLUtil.getCurrentDateAndTime());
  }

}
