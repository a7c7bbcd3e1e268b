/*
 * Lets a bean add and look up named init-parameter children by name, on top of index-based
 * accessors that a subclass supplies. Lookups scan the child list in order and stop at the first
 * name match, and the value helper builds on that lookup.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

import java.util.List;

public abstract class AbstractInitParameterField extends ComplexType {
	
	public abstract void setInitParameter(int index,initParameter initParameter);
	public abstract initParameter getInitParameter(int index);
	public abstract int getinitParameterCount();
	
	public void setInitParameter(String parameterName,String parameterValue){
		// Requires getFactory() to return a configFactory, or this cast throws ClassCastException;
		// the new child gets the element name init-parameter.
		initParameter parameter = (initParameter)((configFactory)getFactory()).createinitParameter("init-parameter");
		parameter.setName(parameterName);
		parameter.updateElementValue(parameterValue);
		this.setElementValue("init-parameter",parameter);
	}
	
	public initParameter getInitParameter(String parameterName){
		List nList = getElementValues("init-parameter","initParameter");
		// A null parameterName throws NullPointerException here once the list has an element; with
		// duplicate names the earliest child wins, and no match gives null.
		for(int i=0; i<nList.size(); i++){
			initParameter para = (initParameter)nList.get(i);
			if( parameterName.equals(para.getName())){
				return para;
			}
		}
		return null;
	}
	
	public String getInitParameterValue(String parameterName){
		initParameter parameter = getInitParameter(parameterName);
		if(parameter==null){
			return null;
		}
		return parameter.getElementValue();
	}

}
