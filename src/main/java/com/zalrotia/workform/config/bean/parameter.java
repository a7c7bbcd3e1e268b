/*
 * Parameter bean with name and type attributes and a repeated option child element reached by
 * index, with a count, a setter and a remover alongside the attribute accessors.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class parameter extends ComplexType {

	private static final long serialVersionUID = 3555760915140173261L;

	public String getName(){
		return getAttributeValue("name");
	}
	
	/**
	 * The element and the complex type are both named option, matching the option bean class.
	 */
	public option getOption(int index) {
		return (option)getElementValue("option","option",index);
	}
	
	public int getoptionCount() {
		return sizeOfElement("option","option");
	}
	
	public String getType(){
		return getAttributeValue("type");
	}
	
	public boolean removeName() {
		return removeAttribute("name");
	}
	
	public boolean removeOption(int index) {
		return removeElement(index,"option");
	}
	
	public boolean removeType() {
		return removeAttribute("type");
	}
	
	public void setName(String name){
		setAttributeValue("name",name);
	}
	
	public void setOption(int index,option option) {
		setElementValue(index,"option",option);
	}
	
	public void setType(String type){
		setAttributeValue("type",type);
	}
}
