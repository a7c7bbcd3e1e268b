/*
 * Represents one form element as a bean built on AbstractForm. Single settings such as form-id,
 * title, template and overtime are XML attributes, print-template and tabs are single child
 * elements, and field, sub-fields-entity and text-template are repeated children addressed by
 * index. Each repeated child has a count method built on sizeOfElement, which gives the bound for
 * loops over its indexed getter. Each method passes a fixed XML name to the inherited accessors,
 * and those literals decide what is read or changed.
 */
package com.zalrotia.workform.manager.bean;

/**
 * @schemaGen=disable
 */
public class form extends AbstractForm {
 	
	/**
	 * Fixed serialization version id; it only has an effect if an ancestor makes the class
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public String getDefaultEntityName() {
		return getAttributeValue("default-entity-name");
	}
	
	/**
	 * Indexed getter: the third argument picks the i-th field child, and the result is cast to
	 * field, the bean formsFactory builds for type name field.
	 */
	public field getField(int i) {
		return (field) getElementValue("field", "field", i);
	}
	
	/**
	 * Counts field children by tag and type name, giving the bound for loops over getField.
	 */
	public int getfieldCount() {
		return sizeOfElement("field", "field");
	}
	
	public String getFormId() {
		return getAttributeValue("form-id");
	}
	
	public String getHtmlCode() {
		return getAttributeValue("html-code");
	}
	
	/**
	 * keep-histroy is read and written through the boolean accessors; the getter, remover and
	 * setter all use this same literal, so changing it means updating all three.
	 */
	public boolean getKeepHistroy() {
		return getAttributeBooleanValue("keep-histroy");
	}
	
	public String getName() {
		return getAttributeValue("name");
	}
	
	public String getOrganizeId() {
		return getAttributeValue("organize-id");
	}
	
	public String getOrganizeName() {
		return getAttributeValue("organize-name");
	}
	
	/**
	 * Overrides the AbstractForm accessor and reads overtime through the integer accessor,
	 * matching setOvertime's int argument.
	 */
	@Override
	public int getOvertime() {
		return getAttributeIntegerValue("overtime");
	}
	
	public printTemplate getPrintTemplate() {
		return (printTemplate) getElementValue("print-template", "printTemplate");
	}
	
	public String getProcessType() {
		return getAttributeValue("process-type");
	}
	
	public String getReadonlyWhen() {
		return getAttributeValue("readonly-when");
	}
	
	/**
	 * Works like getField, but for sub-fields-entity children with type name subFieldsEntity,
	 * counted by getsubFieldsEntityCount.
	 */
	public subFieldsEntity getSubFieldsEntity(int i) {
		return (subFieldsEntity) getElementValue("sub-fields-entity", "subFieldsEntity", i);
	}
	
	public int getsubFieldsEntityCount() {
		return sizeOfElement("sub-fields-entity", "subFieldsEntity");
	}
	
	public tabs getTabs() {
		return (tabs) getElementValue("tabs", "tabs");
	}
	
	public String getTemplate() {
		return getAttributeValue("template");
	}
	
	public textTemplate getTextTemplate(int i) {
		return (textTemplate) getElementValue("text-template", "textTemplate", i);
	}
	
	public int gettextTemplateCount() {
		return sizeOfElement("text-template", "textTemplate");
	}
	
	public String getTitle() {
		return getAttributeValue("title");
	}
	
	public String getType() {
		return getAttributeValue("type");
	}
	/**
	 * form-version is read as a plain string, with its own remover and setter further down.
	 */
	public String getFormVersion() {
		return getAttributeValue("form-version");
	}
	
	public boolean removeDefaultEntityName() {
		return removeAttribute("default-entity-name");
	}
	
	/**
	 * Indexed removers put the index first, removeElement(i, tag), the reverse of the indexed
	 * getters' argument order, and pass no type name.
	 */
	public boolean removeField(int i) {
		return removeElement(i, "field");
	}
	
	public boolean removeFormId() {
		return removeAttribute("form-id");
	}
	
	public boolean removeHtmlCode() {
		return removeAttribute("html-code");
	}
	
	public boolean removeKeepHistroy() {
		return removeAttribute("keep-histroy");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeOrganizeId() {
		return removeAttribute("organize-id");
	}
	
	public boolean removeOrganizeName() {
		return removeAttribute("organize-name");
	}
	
	public boolean removeOvertime() {
		return removeAttribute("overtime");
	}
	
	public boolean removePrintTemplate() {
		return removeElement("print-template");
	}
	
	public boolean removeProcessType() {
		return removeAttribute("process-type");
	}
	
	public boolean removeReadonlyWhen() {
		return removeAttribute("readonly-when");
	}
	
	public boolean removeSubFieldsEntity(int i) {
		return removeElement(i, "sub-fields-entity");
	}
	
	public boolean removeTabs() {
		return removeElement("tabs");
	}
	
	public boolean removeTemplate() {
		return removeAttribute("template");
	}
	
	public boolean removeTextTemplate(int i) {
		return removeElement(i, "text-template");
	}
	
	public boolean removeTitle() {
		return removeAttribute("title");
	}
	
	public boolean removeType() {
		return removeAttribute("type");
	}
	
	public boolean removeFormVersion() {
		return removeAttribute("form-version");
	}

	public void setDefaultEntityName(String defaultEntityName) {
		setAttributeValue("default-entity-name", defaultEntityName);
	}
	
	/**
	 * Indexed setter: writes the given field bean at position i under the field tag, with the
	 * index first as in removeField.
	 */
	public void setField(int i, field field) {
		setElementValue(i, "field", field);
	}
	
	public void setFormId(String formId) {
		setAttributeValue("form-id", formId);
	}
	
	public void setHtmlCode(String htmlCode) {
		setAttributeValue("html-code", htmlCode);
	}
	
	public void setKeepHistroy(boolean keepHistroy) {
		setAttributeValue("keep-histroy", keepHistroy);
	}
	
	public void setName(String name) {
		setAttributeValue("name", name);
	}
	
	public void setOrganizeId(String organizeId) {
		setAttributeValue("organize-id", organizeId);
	}
	
	public void setOrganizeName(String organizeName) {
		setAttributeValue("organize-name", organizeName);
	}
	
	public void setOvertime(int overtime) {
		setAttributeValue("overtime", overtime);
	}
	
	public void setPrintTemplate(printTemplate printTemplate) {
		setElementValue("print-template", printTemplate);
	}
	
	public void setProcessType(String processType) {
		setAttributeValue("process-type", processType);
	}
	
	public void setReadonlyWhen(String readonlyWhen) {
		setAttributeValue("readonly-when", readonlyWhen);
	}
	
	public void setSubFieldsEntity(int i, subFieldsEntity subFieldsEntity) {
		setElementValue(i, "sub-fields-entity", subFieldsEntity);
	}
	
	public void setTabs(tabs tabs) {
		setElementValue("tabs", tabs);
	}
	
	public void setTemplate(String template) {
		setAttributeValue("template", template);
	}
	
	public void setTextTemplate(int i, textTemplate textTemplate) {
		setElementValue(i, "text-template", textTemplate);
	}
	
	public void setTitle(String title) {
		setAttributeValue("title", title);
	}
	
	public void setType(String type) {
		setAttributeValue("type", type);
	}
	
	public void setFormVersion(String formVersion){
		setAttributeValue("form-version", formVersion);
	}
}
