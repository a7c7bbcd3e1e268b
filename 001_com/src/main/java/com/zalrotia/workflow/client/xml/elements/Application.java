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

	private boolean isExternal = false;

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

	public boolean getIsExternal() {
		return isExternal;
	}

	public void setIsExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}

	/** The FormalParameters or ExternalReference of the application. */
	public static class Choice extends XMLChoice {
		public Choice(Object[] choices, int choosenIndex) {
			super(choices, choosenIndex);
		}
	}
}
