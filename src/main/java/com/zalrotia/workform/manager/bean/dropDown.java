/*
 * Bean for a drop-down field. It reads and writes string attributes such as allow-empty,
 * current-description, dictionary names, Enumeration-Type, no-current-selected-key and style, plus
 * an integer size and indexed option child elements. All access goes through ComplexType's generic
 * attribute and element methods, so each getter, remover and setter must use the same attribute
 * name.
 */
package com.zalrotia.workform.manager.bean;

/** 
 * <!--下拉框--> 动态表单中的一个字段生成类
 */
public class dropDown extends com.ibm.etools.xmlschema.beans.ComplexType {

	public dropDown() {
		super();
	}

	/** 是否为空 */
	public java.lang.String getAllowEmpty() {
		// Returned as the raw attribute string; it is not converted to a boolean here.
		return this.getAttributeValue("allow-empty");
	}

	/** 当前显示 */
	public java.lang.String getCurrentDescription() {
		return this.getAttributeValue("current-description");
	}

	/** 类型名 */
	public java.lang.String getDictionaryClass() {
		// Uses the same attribute names as check, "dictionaryClass" and "dictionaryName".
		return this.getAttributeValue("dictionaryClass");
	}

	/** 名字，对应数据字典的ID */
	public java.lang.String getDictionaryName() {
		return this.getAttributeValue("dictionaryName");
	}

	public java.lang.String getEnumerationType() {
		// The attribute name starts with a capital E, "Enumeration-Type", and the remover and
		// setter use that exact spelling.
		return this.getAttributeValue("Enumeration-Type");
	}

	public java.lang.String getNoCurrentSelectedKey() {
		// Returned as a plain string; the key is not looked up among the options here.
		return this.getAttributeValue("no-current-selected-key");
	}

	/** 一条记录 */
	public com.zalrotia.workform.manager.bean.option getOption(int index) {
		// Options are "option" child elements, indexed from 0 to getoptionCount() - 1.
		return (com.zalrotia.workform.manager.bean.option) this.getElementValue(
				"option", "option", index);
	}

	/** 选项数 */
	public int getoptionCount() {
		return this.sizeOfElement("option", "option");
	}

	/** 长度 */
	public int getSize() {
		// Read through getAttributeIntegerValue, unlike the other attributes, which are returned
		// as strings.
		return this.getAttributeIntegerValue("size");
	}

	/** 是否为空 */
	public boolean removeAllowEmpty() {
		return this.removeAttribute("allow-empty");
	}

	/** 当前显示 */
	public boolean removeCurrentDescription() {
		return this.removeAttribute("current-description");
	}

	/** 类型名 */
	public boolean removeDictionaryClass() {
		return this.removeAttribute("dictionaryClass");
	}

	/** 名字，对应数据字典的ID */
	public boolean removeDictionaryName() {
		return this.removeAttribute("dictionaryName");
	}

	public boolean removeEnumerationType() {
		return this.removeAttribute("Enumeration-Type");
	}

	public boolean removeNoCurrentSelectedKey() {
		return this.removeAttribute("no-current-selected-key");
	}

	/** 一条记录 */
	public boolean removeOption(int index) {
		// Uses the same "option" element name as getOption and setOption.
		return this.removeElement(index, "option");
	}

	/** 长度 */
	public boolean removeSize() {
		return this.removeAttribute("size");
	}

	/** 是否为空 */
	public void setAllowEmpty(java.lang.String allowEmpty) {
		this.setAttributeValue("allow-empty", allowEmpty);
	}

	/** 当前显示 */
	public void setCurrentDescription(java.lang.String currentDescription) {
		this.setAttributeValue("current-description", currentDescription);
	}

	/** 类型名 */
	public void setDictionaryClass(java.lang.String dictionaryClass) {
		this.setAttributeValue("dictionaryClass", dictionaryClass);
	}

	/** 名字，对应数据字典的ID */
	public void setDictionaryName(java.lang.String dictionaryName) {
		this.setAttributeValue("dictionaryName", dictionaryName);
	}

	public void setEnumerationType(java.lang.String EnumerationType) {
		// The parameter is capitalized, but the value still goes to the "Enumeration-Type"
		// attribute.
		this.setAttributeValue("Enumeration-Type", EnumerationType);
	}

	public void setNoCurrentSelectedKey(java.lang.String noCurrentSelectedKey) {
		this.setAttributeValue("no-current-selected-key", noCurrentSelectedKey);
	}

	/** 一条记录 */
	public void setOption(int index,
			com.zalrotia.workform.manager.bean.option option) {
		this.setElementValue(index, "option", option);
	}

	/** 长度 */
	public void setSize(int size) {
		// Calls the int overload of setAttributeValue, the counterpart of getAttributeIntegerValue
		// in getSize.
		this.setAttributeValue("size", size);
	}

	/** 样式 */
	public java.lang.String getStyle() {
		return this.getAttributeValue("style");
	}

	/** 样式 */
	public boolean removeStyle() {
		return this.removeAttribute("style");
	}

	/** 样式 */
	public void setStyle(java.lang.String style) {
		this.setAttributeValue("style", style);
	}

}
