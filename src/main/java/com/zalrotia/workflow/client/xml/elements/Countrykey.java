/*
 * Simple element holding a country key; it adds no behaviour of its own.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;

public class Countrykey extends XMLSimpleElement {

  public Countrykey() {

  }

}
