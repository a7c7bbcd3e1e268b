package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

/**
 * The TypeDeclarations of a package.
 */
public class TypeDeclarations extends XMLCollection {

	public TypeDeclarations(Package pkg) {
		super(pkg);
	}

	public XMLElement generateNewElement() {
		return new TypeDeclaration(this, (Package) myOwner);
	}

	/** Id, Name and Description as columns (not the type and the extended attributes). */
	public int[] getInvisibleTableFieldOrdinals() {
		return new int[] { 2, 4 };
	}
}
