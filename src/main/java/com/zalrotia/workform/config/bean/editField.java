/*
 * Edit-field bean with edit-url, key, name and style-name attributes and a repeated hidden child
 * element. It supplies getHidden and gethiddenCount, which AbstractEditField uses to build the
 * hidden-name list and the isSingleTone check.
 */
package com.zalrotia.workform.config.bean;

public class editField extends AbstractEditField {

	private static final long serialVersionUID = 969899906610620973L;
	
	public String getEditUrl(){
		return getAttributeValue("edit-url");
	}
	
	/**
	 * Index-based like the accessors in config; gethiddenCount gives the number of hidden children
	 * to iterate over.
	 */
	public hidden getHidden(int index) {
		return (hidden)getElementValue("hidden","hidden",index);
	}
	
	public int gethiddenCount() {
		return sizeOfElement("hidden","hidden");
	}
	
	public String getKey(){
		return getAttributeValue("key");
	}
	
	public String getName(){
		return getAttributeValue("name");
	}
	
	public String getStyleName(){
		return getAttributeValue("style-name");
	}
	
	public boolean removeEditUrl() {
		return removeAttribute("edit-url");
	}
	
	public boolean removeHidden(int index) {
		return  removeElement(index,"hidden");
	}
	
	public boolean removeKey() {
		return removeAttribute("key");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeStyleName() {
		return removeAttribute("style-name");
	}
	
	public void setEditUrl(String editUrl){
		setAttributeValue("edit-url", editUrl);
	}

	/**
	 * Setting or replacing a hidden child here changes what getHiddenList and isSingleTone report.
	 */
	public void setHidden(int index,hidden hidden) {
		setElementValue(index,"hidden",hidden);
	}
	
	public void setKey(String key){
		setAttributeValue("key", key);
	}
	
	public void setName(String name){
		setAttributeValue("name", name);
	}
	
	public void setStyleName(String styleName){
		setAttributeValue("style-name", styleName);
	}
}
