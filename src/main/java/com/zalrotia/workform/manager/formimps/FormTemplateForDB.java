/*
 * Stores and loads form template text in the FORMTEMPLATE table, one row per form id and file
 * name, through a single DatabaseAccessObject that every instance shares and that is created when
 * the class loads. Each public getter takes the file name for one kind of template (HTML code,
 * main template, print template or custom text template) from the form or bean and passes it, with
 * the form id, to getTemplateStr. Each saver does the same with saveTemplate. getTextTemplateXml
 * walks the form's text templates and wraps each one's stored text in an XML element.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.bean.printTemplate;
import com.zalrotia.workform.manager.bean.textTemplate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.FormTemplate;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FormTemplateForDB implements FormTemplate {
	
	/**
	 * Shared by all instances and set once by the static initializer, so every method assumes it
	 * is non-null.
	 */
	protected static DatabaseAccessObject dao = null;

	/**
	 * 默认构造体
	 */
	public FormTemplateForDB() {
	}
	
	static {
		init();
	}
	
	private static void init() {
		
		
		try {
			dao = DatabaseAccessFactory.getDatabaseAccessObject();
		}
		catch(Exception ex) {
			// Because this runs from the static initializer, the exception surfaces as
			// ExceptionInInitializerError on first use of the class, and later uses of the class
			// fail with NoClassDefFoundError.
			throw new RuntimeException("初始化数据库访问对象失败。", ex);
		}
	}
	
	/**
	 * 删除所有与Form相关的Templates。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 */
	public void deleteTemplates(WorkForm oForm) throws DatabaseAccessException {
		
		// Deletes by FORMID only, so every stored template of the form is removed, whatever its
		// FILENAME.
		dao.deleteData("FORMTEMPLATE", UtilMisc.toMap("FORMID", oForm.getFormId()), null);
	}

	public String getHtmlCode(WorkForm oForm) throws IOException, DatabaseAccessException {
		
		// The form's HTML code name serves only as the FILENAME key of the row, not as a path.
		return getTemplateStr(oForm.getFormId(), oForm.getHtmlCode());
	}

	public String getPrintTemplate(WorkForm oForm) throws IOException, DatabaseAccessException {
		
		// Delegates to the two-argument overload with the form's default print template, so both
		// overloads read the same row.
		return getPrintTemplate(oForm, oForm.getPrintTemplate());
	}

	public String getPrintTemplate(WorkForm oForm, printTemplate oPrint) throws IOException, DatabaseAccessException {
		
		return getTemplateStr(oForm.getFormId(), oPrint.getFileName());
		
	}

	public String getTemplate(WorkForm oForm) throws IOException, DatabaseAccessException{
		
		return getTemplateStr(oForm.getFormId(), oForm.getTemplate());
	}

	/**
	 * 读取自定义文本模板的内容。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oTextTemplate com.zalrotia.workform.manager.bean.textTemplate
	 * @return String
	 */
	public String getTextTemplate(WorkForm oForm, textTemplate oTextTemplate) throws IOException, DatabaseAccessException {
		
		return getTemplateStr(oForm.getFormId(), oTextTemplate.getFileName());
	}
	
	/**
	 * 读取所有自定义文本模板，然后返回XML字符串。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @return String
	 */
	public String getTextTemplateXml(WorkForm oForm) throws IOException, DatabaseAccessException {

		StringBuffer xml = new StringBuffer("<templates>\n");
		
		// Each template's text is fetched with its own query, so n templates cost n queries, and a
		// form with none yields only the empty templates element.
		for ( int i = 0; i < oForm.gettextTemplateCount(); i++) {
			
			textTemplate template = oForm.getTextTemplate(i);
			// Attribute values go through escapeAttr, while the template text is placed as is
			// inside CDATA.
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
	public void saveHtmlCode(WorkForm oForm, String htmlCode) throws IOException, DatabaseAccessException {
		
		saveTemplate(oForm.getFormId(), oForm.getHtmlCode(), htmlCode);
	}

	/**
	 * 将printTemplate 保存到 FormTemplate中。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oPrint com.zalrotia.workform.manager.bean.printTemplate
	 * @param templateStr String
	 */
	public void savePrintTemplate(WorkForm oForm, printTemplate oPrint, String templateStr) throws IOException, DatabaseAccessException {
		
		saveTemplate(oForm.getFormId(), oPrint.getFileName(), templateStr);
	}
	
	/**
	 * 将template 保存到 FormTemplate中。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param template String
	 */
	public void saveTemplate(WorkForm oForm, String template) throws IOException, DatabaseAccessException {
		
		saveTemplate(oForm.getFormId(), oForm.getTemplate(), template);
	}

	/**
	 * 保存自定义文本模板字符串。
	 * @param oForm com.zalrotia.workform.manager.iforms.WorkForm
	 * @param oTextTemplate com.zalrotia.workform.manager.bean.textTemplate
	 * @param templateStr String
	 */
	public void saveTextTemplate(WorkForm oForm, textTemplate oTextTemplate, String templateStr) throws IOException, DatabaseAccessException {

		saveTemplate(oForm.getFormId(), oTextTemplate.getFileName(), templateStr);
	}
	

	private String getTemplateStr(String formId, String fileName) throws DatabaseAccessException {
		
		// Example: form id F1 and name main.ftl match only rows holding both values; if several
		// rows match, the first one returned is used.
		List data =dao.queryData("FORMTEMPLATE", UtilMisc.toMap("FORMID", formId, "FILENAME", fileName));
		if(data!= null && data.size() > 0) {
			
			return (String) ((Map) data.get(0)).get("TEMPLATE");
		}

		// A missing row returns an empty string rather than null, so callers cannot tell a missing
		// template from an empty one.
		return "";
	}
	
	/**
	 * Every save method ends here, so each save replaces the row for its form id and file name
	 * pair.
	 */
	private void saveTemplate(String formId, String fileName, String template) throws DatabaseAccessException {
		
		// Removes any earlier row with the same FORMID and FILENAME, then inserts, with no
		// transaction.
		dao.deleteData("FORMTEMPLATE", UtilMisc.toMap("FORMID", formId, "FILENAME", fileName), null);
		dao.insertData("FORMTEMPLATE", UtilMisc.toMap("FORMID", formId, "FILENAME", fileName, "TEMPLATE", template), null);
	}

	private static String escapeAttr(Object value) {
		// String.valueOf turns a null value into the text "null".
		String s = String.valueOf(value);
		// & is replaced first, so the & in entities added by the later replacements is not escaped
		// again; for example, a<"b" becomes a&lt;&quot;b&quot;.
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
