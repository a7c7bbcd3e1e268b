/*
 * Reads and stores the text pieces kept for a WorkForm: its HTML code, its template, print
 * templates and text templates. Each getter returns a String and each save takes one. Print and
 * text templates are chosen by a printTemplate or textTemplate argument, and getPrintTemplate also
 * has an overload without one. Every method may throw IOException or DatabaseAccessException.
 */
package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.bean.printTemplate;
import com.zalrotia.workform.manager.bean.textTemplate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;

public interface FormTemplate
{
	public String getHtmlCode(WorkForm workForm)throws IOException, DatabaseAccessException;
	public void saveHtmlCode(WorkForm workForm,String htmlCode)throws IOException, DatabaseAccessException;
	public String getTemplate(WorkForm workForm) throws IOException,DatabaseAccessException;
	public void saveTemplate(WorkForm workForm, String templateXml)  throws IOException, DatabaseAccessException;
	public String getPrintTemplate(WorkForm workForm)throws IOException, DatabaseAccessException;
	public String getPrintTemplate(WorkForm workForm, printTemplate printType)throws IOException, DatabaseAccessException;
	public void savePrintTemplate(WorkForm workForm,printTemplate printType, String templateXml)throws IOException, DatabaseAccessException;
	public void deleteTemplates(WorkForm workForm)throws IOException, DatabaseAccessException;
	/**
	 * Unlike getTextTemplate below, this takes no textTemplate argument.
	 */
	public String getTextTemplateXml(WorkForm workForm)throws IOException, DatabaseAccessException;
	public String getTextTemplate(WorkForm workForm,textTemplate tempType) throws IOException, DatabaseAccessException;
	public void saveTextTemplate(WorkForm workForm,textTemplate tempType,String templateXml) throws IOException, DatabaseAccessException;
}
