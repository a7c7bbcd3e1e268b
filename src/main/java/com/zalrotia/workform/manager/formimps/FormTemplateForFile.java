/*
 * Keeps each form template as a file in the form's files directory, named by the file names that
 * the form and template beans carry. Reads load the file's bytes and turn them back into a String
 * with UtilObject.getObject. Writes go through the private saveTemplate, which converts with
 * UtilObject.getBytes, so reading and writing use paired conversions. Write and delete methods are
 * synchronized on the instance, while reads are not. getTextTemplateXml builds the same XML layout
 * as the database-backed store.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.UtilObject;
import com.zalrotia.workform.manager.bean.printTemplate;
import com.zalrotia.workform.manager.bean.textTemplate;
import com.zalrotia.workform.manager.iforms.FormTemplate;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;

public class FormTemplateForFile implements FormTemplate {

	public FormTemplateForFile() {
	}

	/**
	 * 删除所有与Form相关的Templates。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 */
	public synchronized void deleteTemplates(WorkForm oForm) throws IOException {

		// Removes the whole directory and then recreates it empty, so any other files in it are
		// lost as well.
		UtilFile.delDirectory(oForm.getFilesPath());
		try {
			UtilFile.makeDir(oForm.getFilesPath());
		} catch (Exception e) {
			// Only the message of a makeDir failure is carried into the IOException.
			throw new IOException(e.getMessage());
		}
	}

	public String getHtmlCode(WorkForm oForm) throws IOException {
		// The path is formed by plain concatenation with no separator added; the cast throws
		// ClassCastException if the stored object is not a String.
		return (String) UtilObject.getObject(UtilFile.readBytes(oForm.getFilesPath() + oForm.getHtmlCode()));
	}

	public String getPrintTemplate(WorkForm oForm) throws IOException {
		// Same result as the two-argument overload called with the form's default print template.
		return (String) UtilObject.getObject(UtilFile.readBytes(oForm.getFilesPath() + oForm.getPrintTemplate().getFileName()));
	}

	public String getPrintTemplate(WorkForm oForm, printTemplate oPrint) throws IOException {
		return (String) UtilObject.getObject(UtilFile.readBytes(oForm.getFilesPath() + oPrint.getFileName()));
	}

	public String getTemplate(WorkForm oForm) throws IOException {
		return (String) UtilObject.getObject(UtilFile.readBytes(oForm.getFilesPath() + oForm.getTemplate()));
	}

	/**
	 * 读取自定义文本模板的内容。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oTextTemplate com.zalrotia.workform.manager.bean.textTemplate
	 * @return String
	 */
	public String getTextTemplate(WorkForm oForm, textTemplate oTextTemplate) throws IOException {
		return (String) UtilObject.getObject(UtilFile.readBytes(oForm.getFilesPath() + oTextTemplate.getFileName()));
	}

	/**
	 * 读取所有自定义文本模板，然后返回XML字符串。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @return String
	 */
	public String getTextTemplateXml(WorkForm oForm) throws IOException {

		StringBuffer xml = new StringBuffer("<templates>\n");
		
		// Same layout as the database store: escaped attributes and raw text in CDATA, with one
		// file read per template.
		for ( int i = 0; i < oForm.gettextTemplateCount(); i++) {
			
			textTemplate template = oForm.getTextTemplate(i);
			xml.append("\t<text-template name=\"").append(escapeAttr(template.getName())).append("\" type=\"").append(escapeAttr(template.getType())).append("\" file-name=\"").append(escapeAttr(template.getFileName())).append("\"><![CDATA[");
			xml.append(getTextTemplate(oForm, template));
			xml.append("]]></text-template>\n");
		}
		
		xml.append("</templates>");
		
		return xml.toString();
	}

	/**
	 * 将htmlCode 保存到 FormTemplate中。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param htmlCode String
	 */
	public synchronized void saveHtmlCode(WorkForm oForm, String htmlCode) throws IOException {
		saveTemplate(htmlCode, oForm.getFilesPath(), oForm.getHtmlCode());
	}

	/**
	 * 将printTemplate 保存到 FormTemplate中。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oPrint com.zalrotia.workform.manager.bean.printTemplate
	 * @param templateStr String
	 */
	public synchronized void savePrintTemplate(WorkForm oForm, printTemplate oPrint, String templateStr) throws IOException {
		saveTemplate(templateStr, oForm.getFilesPath(), oPrint.getFileName());
	}
	
	/**
	 * 将template 保存到 FormTemplate中。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param template String
	 */
	public synchronized void saveTemplate(WorkForm oForm, String template) throws IOException {
		saveTemplate(template, oForm.getFilesPath(), oForm.getTemplate());
	}

	/**
	 * 保存自定义文本模板字符串。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oTextTemplate com.zalrotia.workform.manager.bean.textTemplate
	 * @param templateStr String
	 */
	public synchronized void saveTextTemplate(WorkForm oForm, textTemplate oTextTemplate, String templateStr) throws IOException {
		saveTemplate(templateStr, oForm.getFilesPath(), oTextTemplate.getFileName());
	}
	
	/**
	 * Overwrites filesPath + fileName with the converted bytes, holding the same instance lock as
	 * the public savers that call it.
	 */
	private synchronized void saveTemplate(String template, String filesPath, String fileName) throws IOException {
		UtilFile.saveToFile(UtilObject.getBytes(template), filesPath + fileName);
	}

	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		// & goes first so that the entities produced by the later replacements are not escaped
		// twice.
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
