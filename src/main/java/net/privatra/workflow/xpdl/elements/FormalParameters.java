/*
 * Reads each FormalParameter child of a FormalParameters element into a FormalParameter, in
 * document order.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class FormalParameters extends XMLCollection {

	public FormalParameters() {
		super("FormalParameters", "FormalParameter");
	}

	public XMLElement generateNewElement() {
		return new FormalParameter();
	}
}
