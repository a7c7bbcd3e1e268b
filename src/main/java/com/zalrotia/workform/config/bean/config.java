/*
 * Root configuration bean holding seven kinds of repeated child elements plus two boolean flag
 * elements. Each child kind is reached by index through a get, count, set and remove group;
 * getters and counts pass both the XML element name and the complex type name, while set and
 * remove pass only the element name. The flags support-lock and use-cache are stored as child
 * elements through the element accessors, not as attributes.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class config extends ComplexType{

	private static final long serialVersionUID = -403501255689388722L;
	
	public dynamicDefault getDynamicDefault(int index) {
		// The element name is hyphenated while the type name is camel case; the cast goes to the
		// bean class of that type name in this package.
		return (dynamicDefault)getElementValue("dynamic-default","dynamicDefault",index);
	}
	
	public int getdynamicDefaultCount() {
		return sizeOfElement("dynamic-default","dynamicDefault");
	}

	public editField getEditField(int index) {
		return (editField)getElementValue("edit-field","editField",index);
	}
	
	public int geteditFieldCount() {
		return sizeOfElement("edit-field","editField");
	}

	public fixedField getFixedField(int index) {
		return (fixedField)getElementValue("fixed-field","fixedField",index);
	}
	
	public int getfixedFieldCount() {
		return sizeOfElement("fixed-field","fixedField");
	}

	public reserveKey getReserveKey(int index) {
		return (reserveKey)getElementValue("reserve-key","reserveKey",index);
	}
	
	public int getreserveKeyCount() {
		return sizeOfElement("reserve-key","reserveKey");
	}

	public selectField getSelectField(int index) {
		return (selectField)getElementValue("select-field","selectField",index);
	}
	
	public int getselectFieldCount() {
		return sizeOfElement("select-field","selectField");
	}

	public specialEdit getSpecialEdit(int index) {
		return (specialEdit)getElementValue("special-edit","specialEdit",index);
	}
	
	public int getspecialEditCount() {
		return sizeOfElement("special-edit","specialEdit");
	}

	/**
	 * For verify the element name and the type name are the same.
	 */
	public verify getVerify(int index) {
		return (verify)getElementValue("verify","verify",index);
	}
	
	public int getverifyCount() {
		return sizeOfElement("verify","verify");
	}

	/**
	 * Returns the boolean result of the inherited removeElement for the child at this index.
	 */
	public boolean removeDynamicDefault(int index) {
		return removeElement(index,"dynamic-default");
	}
	
	public boolean removeEditField(int index) {
		return removeElement(index,"edit-field");
	}
	
	public boolean removeFixedField(int index) {
		return removeElement(index,"fixed-field");
	}
	
	public boolean removeReserveKey(int index) {
		return removeElement(index,"reserve-key");
	}
	
	public boolean removeSelectField(int index) {
		return removeElement(index,"select-field");
	}
	
	public boolean removeSpecialEdit(int index) {
		return removeElement(index,"special-edit");
	}
	
	public boolean removeVerify(int index) {
		return removeElement(index,"verify");
	}

	public void setDynamicDefault(int index,dynamicDefault dynamicDefault) {
		setElementValue(index,"dynamic-default",dynamicDefault);
	}
	
	public void setEditField(int index,editField editField) {
		setElementValue(index,"edit-field",editField);
	}

	public void setFixedField(int index,fixedField fixedField) {
		setElementValue(index,"fixed-field",fixedField);
	}
	
	public void setReserveKey(int index,reserveKey reserveKey) {
		setElementValue(index,"reserve-key",reserveKey);
	}
	
	public void setSelectField(int index,selectField selectField) {
		setElementValue(index,"select-field",selectField);
	}
	
	public void setSpecialEdit(int index,specialEdit specialEdit) {
		setElementValue(index,"special-edit",specialEdit);
	}
	
	public void setVerify(int index,verify verify) {
		setElementValue(index,"verify",verify);
	}
	
	/**
	 * Stored through setElementValue as a child element, not as an attribute like the child beans'
	 * settings.
	 */
	public void setSupportLock(boolean supportLock) {
		setElementValue("support-lock", supportLock);
	}
	
	public boolean getSupportLock() {
		return getElementBooleanValue("support-lock");
	}
	
	public boolean removeSupportLock() {
		return removeElement("support-lock");
	}
	
	/**
	 * Writes only the use-cache element; despite the parameter name, the support-lock flag is left
	 * untouched.
	 */
	public void setUseCache(boolean supportLock) {
		setElementValue("use-cache", supportLock);
	}
	
	public boolean getUseCache() {
		return getElementBooleanValue("use-cache");
	}
	
	public boolean removeUseCache() {
		return removeElement("use-cache");
	}

}
