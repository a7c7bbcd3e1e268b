/*
 * Builds and loads the typed wrappers of this package on top of the inherited Factory. The root
 * methods can create a new document rooted at an actConfig. They can also parse a file, or parse
 * an XML string through UtilXml and wrap its document element. The element methods each create one
 * wrapper of a given type under a tag name the caller chooses. The type-name strings passed in
 * match the class names, and each result is cast to the class of the same name.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.Factory;
import com.zalrotia.commons.util.UtilXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class actConfigFactory extends Factory{
	
	/**
	 * Constructor
	 */
	public actConfigFactory() {
	}

	//
	// --- Root methods ---
	//
	/**
	 * Creates the document root and returns the first complex type element.
	 */
	public actConfig createRoot(String rootElementname) {
		return (actConfig)createRootDOMFromComplexType("actConfig", rootElementname);
	}
	/**
	 * Loads document from xml file name and returns the first complex type element.
	 */
	public actConfig loadDocument(String filename) {
		return (actConfig)loadDocument("actConfig", filename);
	}
	/**
	 * Loads document from xml string and returns the first complex type element.
	 */
	public actConfig loadDocumentByString(String xpdlString) {
		document = toDocument(xpdlString);
		Element element = document.getDocumentElement();
		return (actConfig)loadDocument("actConfig", element);
	}
	
	public Document toDocument(String xmlStr){
		try{
			return UtilXml.readXmlDocument(xmlStr);
		} catch(Exception e){
			// On any parse error the raw XML text and the stack trace go to standard error before
			// the exception is rethrown unchecked, so callers need no checked-exception handling.
			System.err.println(xmlStr);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	//
	// --- Element creation methods ---
	//
	public actConfig createactConfig(String elementName) {
		return (actConfig)createDOMElementFromComplexType("actConfig", elementName);
	}

	public activity createactivity(String elementName) {
		return (activity)createDOMElementFromComplexType("activity", elementName);
	}

	public addiOperation createaddiOperation(String elementName) {
		return (addiOperation)createDOMElementFromComplexType("addiOperation", elementName);
	}

	public addiOperations createaddiOperations(String elementName) {
		return (addiOperations)createDOMElementFromComplexType("addiOperations", elementName);
	}

	public formtab createformtab(String elementName) {
		return (formtab)createDOMElementFromComplexType("formtab", elementName);
	}

	public field createfield(String elementName) {
		return (field)createDOMElementFromComplexType("field", elementName);
	}
	
	public item createitem(String elementName) {
		return (item)createDOMElementFromComplexType("item", elementName);
	}

	public operation createoperation(String elementName) {
		return (operation)createDOMElementFromComplexType("operation", elementName);
	}

	public operations createoperations(String elementName) {
		return (operations)createDOMElementFromComplexType("operations", elementName);
	}

	public taskHeader createtaskHeader(String elementName) {
		return (taskHeader)createDOMElementFromComplexType("taskHeader", elementName);
	}
	
	public endOperations createEndOperations(){
		// Unlike the other creators, the tag is fixed to end-operations, the same tag that
		// actConfig.setEndOperations and getEndOperations use.
		return (endOperations)createDOMElementFromComplexType("endOperations", "end-operations");
	}

	public condition createcondition(String elementName) {
		return (condition)createDOMElementFromComplexType("condition", elementName);
	}
	
	
	public textLimit createtextLimit(String elementName) {
		return (textLimit)createDOMElementFromComplexType("textLimit", elementName);
	}
	
	public ExtendedAttribute createExtendedAttribute(String elementName) {
		return (ExtendedAttribute)createDOMElementFromComplexType("ExtendedAttribute", elementName);
	}
	
	public ExtendedAttributes createExtendedAttributes(String elementName) {
		return (ExtendedAttributes)createDOMElementFromComplexType("ExtendedAttributes", elementName);
	}
	
	public endFormtabs createendFormtabs(String elementName) {
		return (endFormtabs)createDOMElementFromComplexType("endFormtabs", elementName);
	}
}
