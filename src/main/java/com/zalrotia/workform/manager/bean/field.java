/*
 * Represents one field element of a form document as a bean built on AbstractField, with no fields
 * of its own: each get, remove and set method passes a fixed XML name to the inherited accessors.
 * Attributes are read as strings, except is-sign and reserved, which use the boolean accessors.
 * Child elements such as text, drop-down or date-time are returned cast to their own bean classes,
 * which formsFactory creates under the same type names. The literal strings, not the method names,
 * decide which part of the XML is read or changed.
 */
package com.zalrotia.workform.manager.bean;

/**
 * @schemaGen=disable
 */
public class field extends AbstractField {
	/**
	 * Child elements take two strings, first the tag as written in the XML and then the type name
	 * formsFactory uses; the cast must match the class made for that type name, or it throws
	 * ClassCastException.
	 */
	public calculate getCalculate() {
		return (calculate) getElementValue("calculate", "calculate");
	}

	public check getCheck() {
		return (check) getElementValue("check", "check");
	}

	/**
	 * The tag is hyphenated (date-time) but the type name is camel-case (dateTime), as with
	 * drop-down, edit-field, select-field and special-edit; both strings must stay exactly as
	 * written.
	 */
	public dateTime getDateTime() {
		return (dateTime) getElementValue("date-time", "dateTime");
	}

	/**
	 * Attribute getters pass only the XML attribute name and return the raw string, so this class
	 * does no parsing or checking of values such as default-value.
	 */
	public String getDefaultType() {
		return getAttributeValue("default-type");
	}

	public String getDefaultValue() {
		return getAttributeValue("default-value");
	}

	public display getDisplay() {
		return (display) getElementValue("display", "display");
	}

	public dropDown getDropDown() {
		return (dropDown) getElementValue("drop-down", "dropDown");
	}

	public editField getEditField() {
		return (editField) getElementValue("edit-field", "editField");
	}

	public String getEditUrl() {
		return getAttributeValue("edit-url");
	}

	public String getEntityName() {
		return getAttributeValue("entity-name");
	}

	/**
	 * Overrides the AbstractField accessor, as getName, getParameterName and getTitle do, so code
	 * holding only the abstract type still reads these XML attributes.
	 */
	@Override
	public String getFieldName() {
		return getAttributeValue("field-name");
	}

	public file getFile() {
		return (file) getElementValue("file", "file");
	}

	public hidden getHidden() {
		return (hidden) getElementValue("hidden", "hidden");
	}

	public hyperlink getHyperlink() {
		return (hyperlink) getElementValue("hyperlink", "hyperlink");
	}

	public image getImage() {
		return (image) getElementValue("image", "image");
	}

	/**
	 * is-pk comes back as a string, unlike is-sign just below, which goes through the boolean
	 * accessor.
	 */
	public String getIsPk() {
		return getAttributeValue("is-pk");
	}

	/**
	 * Read as a boolean to match setIsSign, which writes a boolean value to the same attribute.
	 */
	public boolean getIsSign() {
		return getAttributeBooleanValue("is-sign");
	}

	@Override
	public String getName() {
		return getAttributeValue("name");
	}

	public String getNotnullWhen() {
		return getAttributeValue("notnull-when");
	}

	@Override
	public String getParameterName() {
		return getAttributeValue("parameter-name");
	}

	public radio getRadio() {
		return (radio) getElementValue("radio", "radio");
	}

	public String getReadonlyWhen() {
		return getAttributeValue("readonly-when");
	}

	/**
	 * reserved follows the same boolean pattern as is-sign, paired with setReserved's boolean
	 * argument.
	 */
	public boolean getReserved() {
		return getAttributeBooleanValue("reserved");
	}

	/**
	 * Some names here are camel-case (reserveKey, securityClass, securityId, and later sumField)
	 * rather than hyphenated; the literal must match the XML exactly, whatever the method is
	 * called.
	 */
	public String getReserveKey() {
		return getAttributeValue("reserveKey");
	}

	public String getRestriction() {
		return getAttributeValue("restriction");
	}

	public String getSecurityClass() {
		return getAttributeValue("securityClass");
	}

	public String getSecurityId() {
		return getAttributeValue("securityId");
	}

	/**
	 * Returns the select-field child cast to selectField, the bean formsFactory builds for that
	 * type name.
	 */
	public selectField getSelectField() {
		return (selectField) getElementValue("select-field", "selectField");
	}

	public specialEdit getSpecialEdit() {
		return (specialEdit) getElementValue("special-edit", "specialEdit");
	}

	public String getTabIndex() {
		return getAttributeValue("tab-index");
	}

	public text getText() {
		return (text) getElementValue("text", "text");
	}

	public textarea getTextarea() {
		return (textarea) getElementValue("textarea", "textarea");
	}

	@Override
	public String getTitle() {
		return getAttributeValue("title");
	}

	public String getTooltip() {
		return getAttributeValue("tooltip");
	}

	public String getType() {
		return getAttributeValue("type");
	}

	public String getUseWhen() {
		return getAttributeValue("use-when");
	}

	/**
	 * Element removers pass only the tag name and return removeElement's boolean; the attribute
	 * removers below do the same with removeAttribute.
	 */
	public boolean removeCalculate() {
		return removeElement("calculate");
	}

	public boolean removeCheck() {
		return removeElement("check");
	}

	public boolean removeDateTime() {
		return removeElement("date-time");
	}

	public boolean removeDefaultType() {
		return removeAttribute("default-type");
	}

	public boolean removeDefaultValue() {
		return removeAttribute("default-value");
	}

	public boolean removeDisplay() {
		return removeElement("display");
	}

	public boolean removeDropDown() {
		return removeElement("drop-down");
	}

	public boolean removeEditField() {
		return removeElement("edit-field");
	}

	public boolean removeEditUrl() {
		return removeAttribute("edit-url");
	}

	public boolean removeEntityName() {
		return removeAttribute("entity-name");
	}

	public boolean removeFieldName() {
		return removeAttribute("field-name");
	}

	public boolean removeFile() {
		return removeElement("file");
	}

	public boolean removeHidden() {
		return removeElement("hidden");
	}

	public boolean removeHyperlink() {
		return removeElement("hyperlink");
	}

	public boolean removeImage() {
		return removeElement("image");
	}

	public boolean removeIsPk() {
		return removeAttribute("is-pk");
	}

	/**
	 * Works on is-sign by its attribute name even though the getter and setter treat it as a
	 * boolean.
	 */
	public boolean removeIsSign() {
		return removeAttribute("is-sign");
	}

	public boolean removeName() {
		return removeAttribute("name");
	}

	public boolean removeNotnullWhen() {
		return removeAttribute("notnull-when");
	}

	public boolean removeParameterName() {
		return removeAttribute("parameter-name");
	}

	public boolean removeRadio() {
		return removeElement("radio");
	}

	public boolean removeReadonlyWhen() {
		return removeAttribute("readonly-when");
	}

	public boolean removeReserved() {
		return removeAttribute("reserved");
	}

	public boolean removeReserveKey() {
		return removeAttribute("reserveKey");
	}

	public boolean removeRestriction() {
		return removeAttribute("restriction");
	}

	public boolean removeSecurityClass() {
		return removeAttribute("securityClass");
	}

	public boolean removeSecurityId() {
		return removeAttribute("securityId");
	}

	public boolean removeSelectField() {
		return removeElement("select-field");
	}

	public boolean removeSpecialEdit() {
		return removeElement("special-edit");
	}

	public boolean removeTabIndex() {
		return removeAttribute("tab-index");
	}

	public boolean removeText() {
		return removeElement("text");
	}

	public boolean removeTextarea() {
		return removeElement("textarea");
	}

	public boolean removeTitle() {
		return removeAttribute("title");
	}

	public boolean removeTooltip() {
		return removeAttribute("tooltip");
	}

	public boolean removeType() {
		return removeAttribute("type");
	}

	public boolean removeUseWhen() {
		return removeAttribute("use-when");
	}

	/**
	 * Element setters pass only the tag and the bean itself; no type name is given, unlike the
	 * getters.
	 */
	public void setCalculate(calculate calculate) {
		setElementValue("calculate", calculate);
	}

	public void setCheck(check check) {
		setElementValue("check", check);
	}

	public void setDateTime(dateTime dateTime) {
		setElementValue("date-time", dateTime);
	}

	public void setDefaultType(String defaultType) {
		setAttributeValue("default-type", defaultType);
	}

	public void setDefaultValue(String defaultValue) {
		setAttributeValue("default-value", defaultValue);
	}

	public void setDisplay(display display) {
		setElementValue("display", display);
	}

	public void setDropDown(dropDown dropDown) {
		setElementValue("drop-down", dropDown);
	}

	public void setEditField(editField editField) {
		setElementValue("edit-field", editField);
	}

	public void setEditUrl(String editUrl) {
		setAttributeValue("edit-url", editUrl);
	}

	public void setEntityName(String entityName) {
		setAttributeValue("entity-name", entityName);
	}

	public void setFieldName(String fieldName) {
		setAttributeValue("field-name", fieldName);
	}

	public void setFile(file file) {
		setElementValue("file", file);
	}

	public void setHidden(hidden hidden) {
		setElementValue("hidden", hidden);
	}

	public void setHyperlink(hyperlink hyperlink) {
		setElementValue("hyperlink", hyperlink);
	}

	public void setImage(image image) {
		setElementValue("image", image);
	}

	public void setIsPk(String isPk) {
		setAttributeValue("is-pk", isPk);
	}

	/**
	 * Uses the boolean overload of setAttributeValue, pairing with getAttributeBooleanValue in
	 * getIsSign.
	 */
	public void setIsSign(boolean isSign) {
		setAttributeValue("is-sign", isSign);
	}

	public void setName(String name) {
		setAttributeValue("name", name);
	}

	public void setNotnullWhen(String notnullWhen) {
		setAttributeValue("notnull-when", notnullWhen);
	}

	public void setParameterName(String parameterName) {
		setAttributeValue("parameter-name", parameterName);
	}

	public void setRadio(radio radio) {
		setElementValue("radio", radio);
	}

	public void setReadonlyWhen(String readonlyWhen) {
		setAttributeValue("readonly-when", readonlyWhen);
	}

	public void setReserved(boolean reserved) {
		setAttributeValue("reserved", reserved);
	}

	public void setReserveKey(String reserveKey) {
		setAttributeValue("reserveKey", reserveKey);
	}

	public void setRestriction(String restriction) {
		setAttributeValue("restriction", restriction);
	}

	public void setSecurityClass(String securityClass) {
		setAttributeValue("securityClass", securityClass);
	}

	public void setSecurityId(String securityId) {
		setAttributeValue("securityId", securityId);
	}

	public void setSelectField(selectField selectField) {
		setElementValue("select-field", selectField);
	}

	public void setSpecialEdit(specialEdit specialEdit) {
		setElementValue("special-edit", specialEdit);
	}

	public void setTabIndex(String tabIndex) {
		setAttributeValue("tab-index", tabIndex);
	}

	public void setText(text text) {
		setElementValue("text", text);
	}

	public void setTextarea(textarea textarea) {
		setElementValue("textarea", textarea);
	}

	public void setTitle(String title) {
		setAttributeValue("title", title);
	}

	public void setTooltip(String tooltip) {
		setAttributeValue("tooltip", tooltip);
	}

	public void setType(String type) {
		setAttributeValue("type", type);
	}

	public void setUseWhen(String useWhen) {
		setAttributeValue("use-when", useWhen);
	}

	/**
	 * sumField, FUNC and FUNARG each get a setter, getter and remover over a string attribute of
	 * exactly that name, in the same pattern as the attributes above.
	 */
	public void setSumField(String sumField) {
		this.setAttributeValue("sumField", sumField);	
	}
	
	public String getSumField(){
		return this.getAttributeValue("sumField");	
	}
	
	public boolean removeSumField() {
		return removeAttribute("sumField");
	}
	
	/**
	 * FUNC is upper-case both in the method names and in the attribute literal; all three FUNC
	 * methods must use the same spelling to reach the same attribute.
	 */
	public void setFUNC(String FUNC){
		this.setAttributeValue("FUNC", FUNC);	
	}
	
	public String getFUNC() {
		return getAttributeValue("FUNC");
	}

	public boolean removeFUNC(){
		return removeAttribute("FUNC");	
	}
	
	/**
	 * FUNARG follows the same upper-case pattern as FUNC, with its own setter, getter and remover.
	 */
	public void setFUNARG(String FUNARG){
		this.setAttributeValue("FUNARG", FUNARG);	
	}
	
	
	public String getFUNARG() {
		return getAttributeValue("FUNARG");
	}

	public boolean removeFUNARG(){
		return removeAttribute("FUNARG");	
	}
	
}
