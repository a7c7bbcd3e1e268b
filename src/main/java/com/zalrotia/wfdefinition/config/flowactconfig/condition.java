/*
 * Holds a flow condition as string attributes of its schema element. Each attribute has a set, get
 * and remove method that pass straight to the inherited ComplexType attribute calls. The bean
 * keeps no fields of its own, so a getter returns whatever the attribute holds at that moment, or
 * whatever the last setter stored.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A condition held entirely as string attributes. The attribute names are all lowercase even where
 * the Java names are camel case, for example syscondirelation.
 */
public class condition extends ComplexType{

	/**
	 * Constructor
	 */
	public condition() {
	}
	
	public void setCondixml(String condixml) {
		setAttributeValue("condixml", condixml);
	}
	/**
	 * The stored string comes back as it is, with no parsing or conversion.
	 */
	public String getCondixml() {
		return getAttributeValue("condixml");
	}
	/**
	 * Passes on the inherited result, which tells whether the attribute could be removed.
	 */
	public boolean removeCondixml() {
		return removeAttribute("condixml");
	}
	
	/**
	 * syscondixml is its own attribute, apart from condixml, so setting one leaves the other
	 * unchanged.
	 */
	public void setSyscondixml(String syscondixml) {
		setAttributeValue("syscondixml", syscondixml);
	}
	public String getSyscondixml() {
		return getAttributeValue("syscondixml");
	}
	public boolean removeSyscondixml() {
		return removeAttribute("syscondixml");
	}
	
	public void setCondistr(String condistr) {
		setAttributeValue("condistr", condistr);
	}
	public String getCondistr() {
		return getAttributeValue("condistr");
	}
	public boolean removeCondistr() {
		return removeAttribute("condistr");
	}
	
	public void setSysCondiRelation(String syscondirelation) {
		setAttributeValue("syscondirelation", syscondirelation);
	}
	public String getSysCondiRelation() {
		return getAttributeValue("syscondirelation");
	}
	public boolean removeSysCondiRelation() {
		return removeAttribute("syscondirelation");
	}
	
	/**
	 * fieldcondirelation, syscondirelation and condirelation are three separate attributes, and
	 * writing one never changes the other two.
	 */
	public void setFieldCondiRelation(String fieldcondirelation) {
		setAttributeValue("fieldcondirelation", fieldcondirelation);
	}
	public String getFieldCondiRelation() {
		return getAttributeValue("fieldcondirelation");
	}
	public boolean removeFieldCondiRelation() {
		return removeAttribute("fieldcondirelation");
	}
	
	public void setCondiRelation(String condirelation) {
		setAttributeValue("condirelation", condirelation);
	}
	public String getCondiRelation() {
		return getAttributeValue("condirelation");
	}
	/**
	 * Removes the condirelation attribute, the one written by setCondiRelation.
	 */
	public boolean removeCondiRelationRelation() {
		return removeAttribute("condirelation");
	} 
}
