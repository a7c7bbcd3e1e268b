package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;

/**
 * Diese Klasse definiert ein XML Element fuer die XPDL-Version
 */
public class XPDLVersion extends XMLSimpleElement {
}
