package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;

/**
 * Diese Klasse definiert ein XML Element fuer die Wartezeit
 */
public class WaitingTime extends XMLSimpleElement {
}
