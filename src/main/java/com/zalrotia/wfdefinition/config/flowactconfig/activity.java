/*
 * Models one activity element: indexed formtab and field children, optional single operations,
 * text-limit and addi-operations children, and id, name and url attributes. The formtab helpers
 * build on the indexed accessors, scanning or deleting by position through the count method.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class activity extends ComplexType{

	/**
	 * Constructor
	 */
	public activity() {
	}
	
	public void setFormtab(int index, formtab formtab) {
		setElementValue(index, "formtab", formtab);
	}
	public formtab getFormtab(int index) {
		return (formtab) getElementValue("formtab", "formtab", index);
	}
	
	/**
	 * 根据id取节点
	 */
	public formtab getFormtabById( String id  ){
		// Scans formtabs in document order and returns the first whose id equals the argument, or
		// null when none match or there are none; the count is re-read on each pass.
		for(int i=0;i<getformtabCount() ;i++){
			formtab ft = getFormtab(i);
			if( ft.getId().equals(id)){
				return ft;
			}
				
		}
		return null;
	}
	
	public int getformtabCount() {
		return sizeOfElement("formtab", "formtab");
	}
	public boolean removeFormtab(int index) {
		return removeElement(index, "formtab");
	}
	
	public void setField(int index, field field) {
		setElementValue(index, "field", field);
	}
	public field getField(int index) {
		return (field) getElementValue("field", "field", index);
	}
	public int getfieldCount() {
		return sizeOfElement("field", "field");
	}
	public boolean removeField(int index) {
		return removeElement(index, "field");
	}

	public void setOperations(operations operations) {
		setElementValue("operations", operations);
	}
	public operations getOperations(){
		return (operations) getElementValue("operations", "operations");
	}
	public boolean removeOperations() {
		return removeElement("operations");
	}
	
	public void setTextLimit(textLimit textLimit) {
		setElementValue("text-limit", textLimit);
	}
	public textLimit getTextLimit(){
		return (textLimit) getElementValue("text-limit", "textLimit");
	}
	public boolean removeTextLimit() {
		return removeElement("text-limit");
	}
	
	public void setAddiOperations(addiOperations addiOperations) {
		setElementValue("addi-operations", addiOperations);
	}
	public addiOperations getAddiOperations(){
		return (addiOperations) getElementValue("addi-operations", "addiOperations");
	}
	public boolean removeAddiOperations() {
		return removeElement("addi-operations");
	}
	
	public void setId(String id) {
		setAttributeValue("id", id);
	}
	public String getId() {
		return getAttributeValue("id");
	}
	public boolean removeId() {
		return removeAttribute("id");
	}
	
	public void setName(String name) {
		setAttributeValue("name", name);
	}
	public String getName() {
		return getAttributeValue("name");
	}
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeAllFormtab() {
		// Deletes from the last index down so each removal leaves the positions still to be
		// removed unchanged; with three formtabs it removes indexes 2, 1 then 0, whereas going
		// upward would skip elements if later ones shift down.
		for(int i=getformtabCount();i>0;i--){
			removeElement(i-1, "formtab");
		}
		// Returns true whatever the individual removals reported, including when there were no
		// formtabs.
		return true;
	}
	
	
	public void setUrl(String url) {
		setAttributeValue("url", url);
	}
	public String getUrl() {
		return getAttributeValue("url");
	}
	public boolean removeUrl() {
		return removeAttribute("url");
	}
}
