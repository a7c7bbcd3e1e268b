/*
 * Builds the typed beans for a forms document. Each create method passes a type name to
 * createDOMElementFromComplexType and casts the result to the matching bean class. createRoot and
 * loadDocument produce the forms root instead, either new or read from a file path. The type names
 * are the same camel-case strings that field and form pass as the second argument to
 * getElementValue, so a bean made here has the class those getters cast to. The name argument goes
 * through unchanged to the inherited method.
 */
package com.zalrotia.workform.manager.bean;

/**
 * @schemaGen=disable
 */
public class formsFactory extends AbstractFormsFactory {
	/**
	 * Type name first, then the caller's name; the cast to calculate must match the class tied to
	 * that type name, or a ClassCastException follows.
	 */
	public calculate createcalculate(String name) {
		return (calculate) createDOMElementFromComplexType("calculate", name);
	}
	
	public check createcheck(String name) {
		return (check) createDOMElementFromComplexType("check", name);
	}
	
	public dateTime createdateTime(String name) {
		return (dateTime) createDOMElementFromComplexType("dateTime", name);
	}
	
	public display createdisplay(String name) {
		return (display) createDOMElementFromComplexType("display", name);
	}
	
	public dropDown createdropDown(String name) {
		return (dropDown) createDOMElementFromComplexType("dropDown", name);
	}
	
	public editField createeditField(String name) {
		return (editField) createDOMElementFromComplexType("editField", name);
	}
	
	public field createfield(String name) {
		return (field) createDOMElementFromComplexType("field", name);
	}
	
	public file createfile(String name) {
		return (file) createDOMElementFromComplexType("file", name);
	}
	
	/**
	 * Creates a form bean, which can then be placed into a forms root through forms.setForm with
	 * an index.
	 */
	public form createform(String name) {
		return (form) createDOMElementFromComplexType("form", name);
	}
	
	public forms createforms(String name) {
		return (forms) createDOMElementFromComplexType("forms", name);
	}
	
	public hidden createhidden(String name) {
		return (hidden) createDOMElementFromComplexType("hidden", name);
	}
	
	public hyperlink createhyperlink(String name) {
		return (hyperlink) createDOMElementFromComplexType("hyperlink", name);
	}
	
	public image createimage(String name) {
		return (image) createDOMElementFromComplexType("image", name);
	}
	
	public option createoption(String name) {
		return (option) createDOMElementFromComplexType("option", name);
	}
	
	public printTemplate createprintTemplate(String name) {
		return (printTemplate) createDOMElementFromComplexType("printTemplate", name);
	}
	
	public radio createradio(String name) {
		return (radio) createDOMElementFromComplexType("radio", name);
	}
	
	/**
	 * Unlike the create methods, builds the forms bean as the document root through
	 * createRootDOMFromComplexType instead of as a child element.
	 */
	public forms createRoot(String name) {
		return (forms) createRootDOMFromComplexType("forms", name);
	}
	
	public selectField createselectField(String name) {
		return (selectField) createDOMElementFromComplexType("selectField", name);
	}
	
	public specialEdit createspecialEdit(String name) {
		return (specialEdit) createDOMElementFromComplexType("specialEdit", name);
	}
	
	public subFieldsEntity createsubFieldsEntity(String name) {
		return (subFieldsEntity) createDOMElementFromComplexType("subFieldsEntity", name);
	}
	
	public tab createtab(String name) {
		return (tab) createDOMElementFromComplexType("tab", name);
	}
	
	public tabs createtabs(String name) {
		return (tabs) createDOMElementFromComplexType("tabs", name);
	}
	
	public text createtext(String name) {
		return (text) createDOMElementFromComplexType("text", name);
	}
	
	public textarea createtextarea(String name) {
		return (textarea) createDOMElementFromComplexType("textarea", name);
	}
	
	public textTemplate createtextTemplate(String name) {
		return (textTemplate) createDOMElementFromComplexType("textTemplate", name);
	}
	
	/**
	 * Overloads the inherited two-argument loadDocument by fixing the root type to forms and
	 * casting the result, so callers pass only the absolute file path.
	 */
	public forms loadDocument(String absolutePath) {
		return (forms) loadDocument("forms", absolutePath);
	}
	
}
