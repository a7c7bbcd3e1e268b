package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * An XPDL Application: its formal parameters or an external reference (the Choice), and
 * ExtendedAttributes. An external application is one of another package.
 */
public class Application extends XMLCollectionElement {

	public Application(XMLCollection applications) {
		super(applications);
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		addMember(new XMLAttribute("Name"));
		addMember(new XMLElement("Description"));
		Choice c = new Choice(new Object[] { new FormalParameters(this, null), new ExternalReference() }, 0);
		addMember(c);
		addMember(new ExtendedAttributes(this));
	}

	/** The designer opens no external packages, so its applications are all its own. */
	public boolean getIsExternal() {
		return false;
	}

	/** The FormalParameters or ExternalReference of the application. */
	public static class Choice extends XMLChoice {
		public Choice(Object[] choices, int choosenIndex) {
			super(choices, choosenIndex);
		}
	}
}
