/*
 * Holds a print template's file-name attribute: it overrides the AbstractPrintTemplate getter and
 * adds a remover and setter for the same literal.
 */
package com.zalrotia.workform.manager.bean;

/**
 * @schemaGen=disable
 */
public class printTemplate extends AbstractPrintTemplate {
	@Override
	public String getFileName() {
		return getAttributeValue("file-name");
	}
	
	public boolean removeFileName() {
		return removeAttribute("file-name");
	}
	
	public void setFileName(String fileName) {
		setAttributeValue("file-name", fileName);
	}
}
