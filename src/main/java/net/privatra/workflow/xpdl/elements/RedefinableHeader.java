/*
 * Builds a process's redefinable header as one complex element: a PublicationStatus attribute,
 * four simple text children and a Responsibles collection. The collection's generateNewElement
 * makes each added entry a plain XMLSimpleElement named Responsible.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLAttribute;
import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLElement;
import net.privatra.workflow.xpdl.XMLSimpleElement;

/**
 * Responsibles holds the ids of the participants responsible for the process (its monitors).
 */
public class RedefinableHeader extends XMLComplexElement {

	public RedefinableHeader() {
		super("RedefinableHeader");
		add(new XMLAttribute("PublicationStatus"));
		add(new XMLSimpleElement("Author"));
		add(new XMLSimpleElement("Version"));
		add(new XMLSimpleElement("Codepage"));
		add(new XMLSimpleElement("Countrykey"));
		add(new XMLCollection("Responsibles", "Responsible") {
			public XMLElement generateNewElement() {
				return new XMLSimpleElement("Responsible");
			}
		});
	}
}
