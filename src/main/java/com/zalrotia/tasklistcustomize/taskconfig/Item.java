package com.zalrotia.tasklistcustomize.taskconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * This class is the bean that corresponds the xmlns complexType.
 */
public class Item extends ComplexType {
	/**
	 * Set the content for "field-id" attribute.
	 * @param attr sets the content
	 */
	public void setFieldId(String attr) {
		// field-id is the key TaskHeader.getItem(String) and removeItem(String) match on. Changing
		// it changes which item those lookups find.
		setAttributeValue("field-id",attr);
	}

	/**
	 * Return the content for "field-id" attribute.
	 * @return return the content
	 */
	public String getFieldId() {
		// Attribute names are the hyphenated XML spellings, not the Java property names. A rename
		// here must match the schema.
		return getAttributeValue("field-id");
	}

	/**
	 * Remove the attribute that corresponds the field-id attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeFieldId() {
		// Once field-id is removed, getItem(String) can no longer find this item.
		return removeAttribute("field-id");
	}

	/**
	 * Set the content for "html-style" attribute.
	 * @param attr sets the content
	 */
	public void setHtmlStyle(String attr) {
		setAttributeValue("html-style",attr);
	}

	/**
	 * Return the content for "html-style" attribute.
	 * @return return the content
	 */
	public String getHtmlStyle() {
		return getAttributeValue("html-style");
	}

	/**
	 * Remove the attribute that corresponds the html-style attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeHtmlStyle() {
		return removeAttribute("html-style");
	}

	/**
	 * Set the content for "index" attribute.
	 * @param attr sets the content
	 */
	public void setIndex(String attr) {
		// index is stored and returned as a string. Any numeric ordering has to be parsed by the
		// caller.
		setAttributeValue("index",attr);
	}

	/**
	 * Return the content for "index" attribute.
	 * @return return the content
	 */
	public String getIndex() {
		return getAttributeValue("index");
	}

	/**
	 * Remove the attribute that corresponds the index attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeIndex() {
		return removeAttribute("index");
	}

	/**
	 * Set the content for "isReserved" attribute.
	 * @param attr sets the content
	 */
	public void setIsReserved(String attr) {
		// isReserved is a string, not a boolean. Callers compare its text.
		setAttributeValue("isReserved",attr);
	}

	/**
	 * Return the content for "isReserved" attribute.
	 * @return return the content
	 */
	public String getIsReserved() {
		return getAttributeValue("isReserved");
	}

	/**
	 * Remove the attribute that corresponds the isReserved attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeIsReserved() {
		return removeAttribute("isReserved");
	}

	/**
	 * Set the content for "title" attribute.
	 * @param attr sets the content
	 */
	public void setTitle(String attr) {
		setAttributeValue("title",attr);
	}

	/**
	 * Return the content for "title" attribute.
	 * @return return the content
	 */
	public String getTitle() {
		return getAttributeValue("title");
	}

	/**
	 * Remove the attribute that corresponds the title attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeTitle() {
		return removeAttribute("title");
	}

}
