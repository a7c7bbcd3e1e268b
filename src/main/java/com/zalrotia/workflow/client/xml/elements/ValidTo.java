/*
 * Declares an element type that adds nothing to XMLSimpleElement, so all its behavior is
 * inherited.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;

public class ValidTo extends XMLSimpleElement {
}
