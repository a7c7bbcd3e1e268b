package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Header fields: string elements Author, Version, Codepage and Countrykey, a nested Responsibles
 * list, and the PublicationStatus attribute.
 */
public class RedefinableHeader extends ComplexType {


	/**
	 * An element named "Author" of type {@link String}
	 */
	public void setAuthor(String Author) {
		setElementValue("Author", Author); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Author" of type {@link String}
	 */
	public String getAuthor() {
		return  getElementValue("Author"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Author" of type {@link String}
	 */
	
	public boolean removeAuthor() {
		return  removeElement("Author"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Version" of type {@link String}
	 */
	public void setVersion(String Version) {
		// Version is a child element here, whereas Script keeps Version as an attribute. The two
		// are not interchangeable.
		setElementValue("Version", Version); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Version" of type {@link String}
	 */
	public String getVersion() {
		return  getElementValue("Version"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Version" of type {@link String}
	 */
	
	public boolean removeVersion() {
		return  removeElement("Version"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Codepage" of type {@link String}
	 */
	public void setCodepage(String Codepage) {
		// Codepage and Countrykey are stored as text, and this class does not validate them.
		setElementValue("Codepage", Codepage); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Codepage" of type {@link String}
	 */
	public String getCodepage() {
		return  getElementValue("Codepage"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Codepage" of type {@link String}
	 */
	
	public boolean removeCodepage() {
		return  removeElement("Codepage"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Countrykey" of type {@link String}
	 */
	public void setCountrykey(String Countrykey) {
		setElementValue("Countrykey", Countrykey); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Countrykey" of type {@link String}
	 */
	public String getCountrykey() {
		return  getElementValue("Countrykey"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Countrykey" of type {@link String}
	 */
	
	public boolean removeCountrykey() {
		return  removeElement("Countrykey"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Responsibles" of type {@link Responsibles}
	 */
	public void setResponsibles(Responsibles Responsibles) {
		setElementValue("Responsibles", Responsibles); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Responsibles" of type {@link Responsibles}
	 */
	public Responsibles getResponsibles() {
		// The cast requires the stored value to be a Responsibles instance; otherwise
		// ClassCastException is thrown.
		return (Responsibles) getElementValue("Responsibles", "Responsibles"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Responsibles" of type {@link Responsibles}
	 */
	
	public boolean removeResponsibles() {
		return  removeElement("Responsibles"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "PublicationStatus" of type {@link String}
	 */
	public void setPublicationStatus(String PublicationStatus) {
		// PublicationStatus is an attribute and accepts any string. No allowed set of values is
		// checked here.
		setAttributeValue("PublicationStatus", PublicationStatus); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "PublicationStatus" of type {@link String}
	 */
	public String getPublicationStatus() {
		return  getAttributeValue("PublicationStatus"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "PublicationStatus" of type {@link String}
	 */
	
	public boolean removePublicationStatus() {
		return  removeAttribute("PublicationStatus"); //$NON-NLS-1$
	}
	
}
