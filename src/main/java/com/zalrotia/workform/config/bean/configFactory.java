/*
 * Concrete factory for the configuration beans: each create method asks the inherited Factory to
 * build a DOM element for a named complex type under a caller-chosen element name, then casts it
 * to the bean class of the same name. createRoot starts a new document whose root is a config
 * bean, and loadDocument reads one from a file. AbstractInitParameterField relies on this class by
 * casting getFactory() to it when adding init parameters.
 */
package com.zalrotia.workform.config.bean;

public class configFactory extends AbstractConfigFactory {

	private static final long serialVersionUID = -8276240141910547995L;

	public checkbox createcheckbox(String elementName) {
		// The first argument is the complex type name and the second the XML element name; these
		// can differ, as when createinitParameter is called with init-parameter.
		return (checkbox) super.createDOMElementFromComplexType("checkbox",elementName);
	}

	public config createconfig(String elementName) {
		return (config) super.createDOMElementFromComplexType("config",elementName);
	}

	public editField createeditField(String elementName) {
		return (editField) super.createDOMElementFromComplexType("editField",elementName);
	}

	public initParameter createinitParameter(String elementName) {
		return (initParameter) super.createDOMElementFromComplexType("initParameter",elementName);
	}

	public option createoption(String elementName) {
		return (option) super.createDOMElementFromComplexType("option",elementName);
	}

	public parameter createparameter(String elementName) {
		return (parameter) super.createDOMElementFromComplexType("parameter",elementName);
	}

	public radio createradio(String elementName) {
		return (radio) super.createDOMElementFromComplexType("radio",elementName);
	}

	public reserveKey createreserveKey(String elementName) {
		return (reserveKey) super.createDOMElementFromComplexType("reserveKey",elementName);
	}

	/**
	 * Unlike the create methods, this builds a document root rather than a child element.
	 */
	public config createRoot(String rootElementname) {
		return (config)super.createRootDOMFromComplexType("config",rootElementname);
	}

	public selectField createselectField(String elementName) {
		return (selectField) super.createDOMElementFromComplexType("selectField",elementName);
	}

	public selectItem createselectItem(String elementName) {
		return (selectItem) super.createDOMElementFromComplexType("selectItem",elementName);
	}
	
	public verify createverify(String elementName) {
		return (verify) super.createDOMElementFromComplexType("verify",elementName);
	}

	public specialEdit createspecialEdit(String elementName) {
		return (specialEdit) super.createDOMElementFromComplexType("specialEdit",elementName);
	}

	/**
	 * Overloads the InputSource loader from AbstractConfigFactory, taking a file name and using
	 * the same config root type.
	 */
	public config loadDocument(String filename){
		return (config)loadDocument("config",filename);
	}

}
