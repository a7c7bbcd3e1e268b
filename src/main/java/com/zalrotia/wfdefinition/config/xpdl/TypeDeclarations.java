package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Indexed list of TypeDeclaration children. Unlike Transitions, it offers no lookup by Id or Name.
 */
public class TypeDeclarations extends ComplexType {


	/**
	 * An element named "TypeDeclaration" of type {@link TypeDeclaration}
	 */
	public void setTypeDeclaration(int index, TypeDeclaration TypeDeclaration) {
		setElementValue(index, "TypeDeclaration", TypeDeclaration); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TypeDeclaration" of type {@link TypeDeclaration}
	 */
	public TypeDeclaration getTypeDeclaration(int index) {
		// The cast expects every entry under this name to be a TypeDeclaration.
		return (TypeDeclaration) getElementValue("TypeDeclaration",//$NON-NLS-1$
			"TypeDeclaration", index); //$NON-NLS-1$
	}
	
	/**
	 * An element named "TypeDeclaration" of type {@link TypeDeclaration}
	 */
	
	public int getTypeDeclarationCount() {
		// Upper bound for the indexes, recounted on every call.
		return sizeOfElement("TypeDeclaration", "TypeDeclaration"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "TypeDeclaration" of type {@link TypeDeclaration}
	 */
	
	public boolean removeTypeDeclaration(int index) {
		return  removeElement(index, "TypeDeclaration"); //$NON-NLS-1$
	}
	
}
