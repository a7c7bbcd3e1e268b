/*
 * Turns HTTP request parameters into a FormData object and renders select-field data as XML or
 * HTML. getRequestData and getRequestData_MultiForm either load an existing record or start an
 * empty one. Each then passes it to its matching putRequestData variant. That variant sorts
 * parameters by prefix (Ins_, Select_, Special_, Edit_, Sub_<entity>_) into main, select, special,
 * edit and sub-form data, and then adds document text, uploaded files and suggestion text. The XML
 * builders share createItemElement and documentToXml, so each select item gets the same three
 * CDATA children and the returned text has no XML declaration.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.commons.util.request.Files;
import com.zalrotia.commons.util.request.UpFile;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.selectField;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 封装了FormData的工具方法
 *
 */
public class UtilFormData {
  /**
   * Passed as the log source when a select-field template fails in selectDataToHtml.
   */
  private static final String module = UtilFormData.class.getName();

	/**
	 * 构造Select返回的xml文档(供Client端使用)
	 * <select-return>
	 * <select-item><display-url>xxxx</display-url><display-str>xxxxx</display-str><primary-value>xxxxx</primary-value></select-item><select-item>......</select-item></select-return>
	 * 
	 * @param selectData SelectFieldDataBean的List
	 * @return 去掉XML声明后的文本
	 */
	public final static String constructSelectXml(List selectData) {
		// Each list element is cast to SelectFieldDataBean, so the list must hold beans only;
		// unlike the private selectDataToHtml, Maps are not converted here.
		Document doc = UtilXml.makeEmptyXmlDocument("select-return");
		Element root = doc.getDocumentElement();
		for (int i = 0; i < selectData.size(); i++) {
			SelectFieldDataBean item = (SelectFieldDataBean) selectData.get(i);
			Element itemEl = doc.createElement("select-item");
			// createItemElement fills the element it is given and returns that same element, so
			// the reassignment keeps the same reference.
			itemEl = createItemElement(doc, itemEl, item);
			root.appendChild(itemEl);
		}
		return documentToXml(doc);
	}

	/**
	 * Appends display-url, display-str and primary-value in that fixed order, each holding its
	 * bean value in a CDATA section. Because it returns the element passed in, callers can hand it
	 * either a fresh select-item or the document root, as selectItemToXml does.
	 */
	private final static Element createItemElement(Document doc, Element itemEl, SelectFieldDataBean item) {
		itemEl.appendChild(createValueElement(doc, "display-url", item.getDisplayUrl()));
		itemEl.appendChild(createValueElement(doc, "display-str", item.getDisplayStr()));
		itemEl.appendChild(createValueElement(doc, "primary-value", item.getKeyValue()));
		return itemEl;
	}

	private final static Element createValueElement(Document doc, String name, String value) {
		Element el = doc.createElement(name);
		el.appendChild(doc.createCDATASection(value));
		return el;
	}

	public final static String documentToXml(Document doc) {
		String xml = "";
		try {
			xml = UtilXml.writeXmlDocument(doc);
			// Keeps only the text after the "?>" that closes the XML declaration, so the fragment
			// can be embedded in a larger response.
			xml = xml.substring(xml.indexOf("?>") + 2);//去掉头
		} catch (Exception e) {
			// Failures are printed and swallowed; if serialization throws, the caller receives the
			// empty string.
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Wraps the request in UtilMRequest so multipart and plain posts are read alike. A non-empty
	 * Ins_DATAID loads that stored record, otherwise an empty record for formId is created. Either
	 * way, manager failures surface as ClassNotFoundException carrying the cause.
	 */
	public final static FormData getRequestData(HttpServletRequest request, String userId, String userName, String formId) throws SAXException, ParserConfigurationException, IOException, ClassNotFoundException {
		FormData data = null;
		UtilMRequest mReq = new UtilMRequest(request);
		String dataId = mReq.getParameter("Ins_DATAID");
		if (dataId != null && !"".equals(dataId)) {
			try {
				data = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
			} catch (Exception e) {
				throw new ClassNotFoundException("获取表单数据管理对象失败", e);
			}
		} else {
			try {
				data = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
			} catch (Exception e) {
				throw new ClassNotFoundException("获取表单数据管理对象失败。", e);
			}
		}
		return putRequestData(mReq, userId, userName, data);
	}

	/**
	 * Collects parameters whose names start with prefix, keyed by the name with the prefix
	 * removed. Repeated values are joined with "Щ". For example, Ins_NAME=a and Ins_NAME=b with
	 * prefix "Ins_" give NAME -> "aЩb". A parameter with no values maps to null.
	 */
	private final static Map getRequestDataWithPrefix(HttpServletRequest request, String prefix) {
		Map therequestdata = new HashMap();
		String name = null;
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			name = e.nextElement().toString();
			if (name.startsWith(prefix)) {
				String[] parameterValues = request.getParameterValues(name);
				if (parameterValues != null && parameterValues.length > 0) {
					StringBuffer value = new StringBuffer("");
					value.append(parameterValues[0]);
					for (int i = 1; i < parameterValues.length; i++) {
						value.append("Щ");
						value.append(parameterValues[i]);
					}
					therequestdata.put(name.substring(prefix.length(), name.length()), value.toString());
				} else {
					therequestdata.put(name.substring(prefix.length(), name.length()), null);
				}
			}
		}
		return therequestdata;
	}

	public final static FormData putRequestData(UtilMRequest request, String userId, String userName, FormData data) throws SAXException, ParserConfigurationException, IOException {
		// Main-form fields come from Ins_ parameters, so Ins_TITLE lands under key TITLE.
		data.setMainFormData(request.getRequestDataWithPrefix("Ins_"));
		List emptyList = new ArrayList();
		// Resets attachment and text data to an empty list before the other setters run; it is set
		// again with the uploaded files near the end of this method.
		data.setAdjunctAndTextData(emptyList);
		Map requestData = request.getRequestDataWithPrefix("Select_");
		Object[] fields = requestData.keySet().toArray();
		for (int i = 0; i < fields.length; i++) {
			// Select_ values are handed over as raw strings keyed by field name; multi-valued
			// fields arrive "Щ"-joined.
			data.setSelectDataXml((String) fields[i], (String) requestData.get(fields[i]));
		}

		//多表单的套格式的形式数据
		requestData = request.getRequestDataWithPrefix("Special_");
		fields = requestData.keySet().toArray();
		for (int i = 0; i < fields.length; i++) {
			// Each Special_ field becomes a one-row list whose single map holds the value under
			// CONTENT, stored with the acting user.
			data.setSpecialData((String) fields[i], UtilMisc.toList(UtilMisc.toMap("CONTENT", requestData.get(fields[i]))), userId, userName);
		}

		requestData = request.getRequestDataWithPrefix("Edit_");
		fields = requestData.keySet().toArray();
		// One FIELDNAME/CONTENT map per Edit_ parameter; the order follows the HashMap keys, not
		// the order in the request.
		ArrayList editData = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			Map item = new HashMap();
			item.put("FIELDNAME", fields[i]);
			item.put("CONTENT", requestData.get(fields[i]));
			editData.add(item);
		}
		data.setEditData(editData);

		data.getDataId();
		//修改、保存子表单数据
		for (int i = 0; i < data.getForm().getsubFieldsEntityCount(); i++) {
			String subEntityName = data.getForm().getSubFieldsEntity(i).getEntityName();
			requestData = request.getRequestDataWithPrefix("Sub_" + subEntityName + "_");
			if (requestData.size() > 0) {
				fields = requestData.keySet().toArray();
				// TreeMap orders rows by numeric index, so rows 2 and 10 come out as 2 then 10,
				// and the resulting list has no gaps even when indexes skip.
				Map subData = new TreeMap();
				for (int j = 0; j < fields.length; j++) {
					String fieldName = (String) fields[j];
					// Keys without a '[' after the first character are ignored.
					if (fieldName.lastIndexOf('[') > 0) {
						String index = fieldName.substring(fieldName.lastIndexOf('['));
						// Drops the leading '[' and the last character, so "[2]" becomes "2". A
						// non-numeric index makes Integer.valueOf throw NumberFormatException.
						index = index.substring(1, index.length() - 1);
						Integer intIndex = Integer.valueOf(index);
						if (!subData.containsKey(intIndex)) {
							subData.put(intIndex, new HashMap());
						}
						((Map) subData.get(intIndex)).put(fieldName.substring(0, fieldName.lastIndexOf('[')), requestData.get(fieldName));
					}
				}
				data.setSubFormData(subEntityName, Arrays.asList(subData.values().toArray()));
			}
		}

		// The documentContent parameter is always stored as text data, even when the request lacks
		// it.
		data.setTextData(UtilMisc.toList(UtilMisc.toMap("CONTENT", request.getParameter("documentContent"))), userId, userName);

		Files files = request.getFiles();
		int fileCount = files.getCount();
		List adjunctList = new ArrayList();
		for (int i = 0; i < fileCount; i++) {
			UpFile file = files.getFile(i);
			String fileName = file.getFileName();

			//向adjunct表添加附件的信息
			Map adjunctMap = new HashMap();
			// A new record with no id yet gets an empty DATAID rather than null.
			adjunctMap.put("DATAID", (data.getDataId() == null) ? "" : data.getDataId());
			adjunctMap.put("TYPENAME", "adjunct");
			// Splits at the last dot, so "report.final.pdf" gives TITLE "report.final" and
			// EXTENDNAME "pdf"; a name without a dot keeps the whole name as TITLE and an empty
			// extension.
			if (fileName.indexOf(".") != -1) {
				adjunctMap.put("TITLE", fileName.substring(0, fileName.lastIndexOf(".")));
				adjunctMap.put("EXTENDNAME", fileName.substring(fileName.lastIndexOf(".") + 1));
			} else {
				adjunctMap.put("TITLE", fileName);
				adjunctMap.put("EXTENDNAME", "");
			}
			adjunctMap.put("FILENAME", fileName);
			adjunctMap.put("CONTENT", file.getByte());
			adjunctMap.put("USERID", userId);
			adjunctMap.put("USERNAME", userName);
			adjunctList.add(adjunctMap);
		}
		// This replaces the empty list set at the start, even when no files were uploaded.
		data.setAdjunctAndTextData(adjunctList);
		String suggest = request.getParameter("suggestContent");
		// An absent suggestContent leaves suggestion data untouched, a blank one sets an empty
		// list, and any other text is stored as a single CONTENT row with the user.
		if (suggest != null) {
			if ("".equals(suggest.trim())) {
				data.setSuggestData(emptyList);
			} else {
				data.setSuggestData(UtilMisc.toList(UtilMisc.toMap("CONTENT", suggest)), userId, userName);
			}
		}
		return data;
	}
	/**
	 * 根据选择字段的中方法的初始化值showTemplate的HTML显示对象，返回字符串
	 * @param oField           选择字段的Field，如果为null或者不包含选择字段信息则返回defautSeprator分割的字符串
	 * @param selectData       selectFieldDataBean的实体List
	 * @param defautSeprator   默认分割符
	 * @return                 HTML内容
	 */
	public final static String selectDataToHtml(field oField, List selectData, String defautSeprator){
		// Empty input yields "". Fields that are not select fields fall back to the plain
		// separator join.
		if(selectData==null || selectData.size()==0)
			return "";
		if(oField==null || !"select-field".equals(oField.getFieldType()))
			return selectDataToHtml(selectData, defautSeprator);
		// Looks up the select-field config by the field's key. Rendering through a template needs
		// both the ListName and ShowTemplate init parameters to be non-blank.
		selectField selField = FormConfigReader.newInstance().getSelectField(oField.getSelectField().getKey());
		String ListName       = selField.getInitParameterValue("ListName");
		String ShowTemplate   = selField.getInitParameterValue("ShowTemplate");
		if(ListName==null || ShowTemplate==null || "".equals(ListName.trim()) || "".equals(ShowTemplate.trim()))
			return selectDataToHtml(selectData, defautSeprator);
		
		try {
			// The template receives the whole selectData list under the configured ListName
			// variable.
			return UtilFreeMarker.processTemplate(ShowTemplate, UtilMisc.toMap(ListName, selectData));
		} catch (Throwable e) { //处理模板异常，则统一用统一的分割符进行分割
			// Any Throwable, including template errors, is only logged, and the output falls back
			// to the plain join below.
			CommonsDebug.logWarning(e, module);
		}
		return selectDataToHtml(selectData, defautSeprator);
	}
	
	private final static String selectDataToHtml(List selectData, String seprator){
		// A null or empty separator defaults to ",".
		if(seprator==null|| "".equals(seprator))seprator = ",";
		
		StringBuffer buffer = new StringBuffer();
		int len = selectData.size();
		for(int i=0;i<len; i++){
			if(i>0)buffer.append(seprator);
			// Elements may be SelectFieldDataBean or Map; Maps are wrapped in a bean first. Two
			// items rendering as "a" and "b" with separator ";" give "a;b".
			if(selectData.get(i) instanceof SelectFieldDataBean){
				buffer.append(((SelectFieldDataBean)selectData.get(i)).toHTML());
			}else //对象类型,先转换为SelectFieldDataBean对象
				buffer.append((new SelectFieldDataBean((Map)selectData.get(i))).toHTML());
		}
		return buffer.toString();
	}
	
	/***
	 * 选择字段的数据显示为完整的XML文件
	 * <select-return>
	 * <select-item><display-url>xxxx</display-url><display-str>xxxxx</display-str><primary-value>xxxxx</primary-value></select-item></select-return>
	 * @param item 选择字段的数据选项
	 * @return 去掉XML声明后的文本
	 */
	public final static String selectItemToFullXml(SelectFieldDataBean item){
		// Produces the same shape as constructSelectXml given a one-element list.
		Document doc = UtilXml.makeEmptyXmlDocument("select-return");
		Element root = doc.getDocumentElement();
		Element itemEl = doc.createElement("select-item");
		itemEl = createItemElement(doc, itemEl, item);
		root.appendChild(itemEl);
		return documentToXml(doc);
	}
	/***
	 * 选择字段的单个数据选项显示为XML
	 * <select-item><display-url>xxxx</display-url><display-str>xxxxx</display-str><primary-value>xxxxx</primary-value></select-item>
	 * @param item 选择字段的数据选项
	 * @return 去掉XML声明后的文本
	 */
	public final static String selectItemToXml(SelectFieldDataBean item){
		// Here the select-item element is itself the root, so there is no select-return wrapper.
		Document doc = UtilXml.makeEmptyXmlDocument("select-item");
		Element root = doc.getDocumentElement();
		root = createItemElement(doc, root, item);
		return documentToXml(doc);
	}

	/*多表单*/
	public final static FormData getRequestData_MultiForm(String dataId, UtilMRequest mReq, String userId, String userName, String formId) throws SAXException, ParserConfigurationException, IOException, ClassNotFoundException {
		// The data id comes from the caller instead of Ins_DATAID. A failure loading an existing
		// record is rethrown as an unchecked RuntimeException, while a failure creating an empty
		// one becomes ClassNotFoundException.
		FormData data = null;

		if (dataId != null && !"".equals(dataId)) {
			try {
				data = FormDataManagerFactory.getFormDataManager().getFormData(formId, dataId);
			} catch (Exception e) {
				throw new RuntimeException("获取表单数据管理对象失败", e);
			}
		} else {
			try {
				data = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
			} catch (Exception e) {
				throw new ClassNotFoundException("获取表单数据管理对象失败。", e);
			}
		}
		return putRequestData_MultiForm(mReq, userId, userName, data);
	}

	public final static FormData putRequestData_MultiForm(UtilMRequest request, String userId, String userName, FormData data) throws SAXException, ParserConfigurationException, IOException {
		//主表单数据
		data.setMainFormData(getRequestDataWithPrefix_MultiForm(request, "Ins_"));
		// Used only to clear suggestion data when the suggestion text is blank.
		List emptyList = new ArrayList();

		Map requestData = getRequestDataWithPrefix_MultiForm(request, "Select_");
		Object[] fields = requestData.keySet().toArray();
		for (int i = 0; i < fields.length; i++) {
			data.setSelectDataXml((String) fields[i], (String) requestData.get(fields[i]));
		}
		//多表单的套格式的形式数据
		requestData = getRequestDataWithPrefix_MultiForm(request, "Special_");
		fields = requestData.keySet().toArray();
		String actDefId = request.getParameter("curActDefId");
		String actName = request.getParameter("curActivityName");

		for (int i = 0; i < fields.length; i++) {
			// Unlike putRequestData, special data also records the current activity definition id
			// and activity name from the request.
			data.setSpecialData((String) fields[i], UtilMisc.toList(UtilMisc.toMap("CONTENT", requestData.get(fields[i]))), userId, userName, actDefId, actName);
		}

		//修改表单数据
		requestData = getRequestDataWithPrefix_MultiForm(request, "Edit_");
		fields = requestData.keySet().toArray();
		ArrayList editData = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			Map item = new HashMap();
			item.put("FIELDNAME", fields[i]);
			item.put("CONTENT", requestData.get(fields[i]));
			editData.add(item);
		}
		data.setEditData(editData);
		//修改、保存子表单数据
		for (int i = 0; i < data.getForm().getsubFieldsEntityCount(); i++) {
			String subEntityName = data.getForm().getSubFieldsEntity(i).getEntityName();
			requestData = getRequestDataWithPrefix_MultiForm(request, "Sub_" + subEntityName + "_");
			if (requestData.size() > 0) {
				fields = requestData.keySet().toArray();
				Map subData = new TreeMap();
				for (int j = 0; j < fields.length; j++) {
					String fieldName = (String) fields[j];
					if (fieldName.lastIndexOf('[') > 0) {
						String index = fieldName.substring(fieldName.lastIndexOf('['));
						index = index.substring(1, index.length() - 1);
						Integer intIndex = Integer.valueOf(index);
						if (!subData.containsKey(intIndex)) {
							subData.put(intIndex, new HashMap());
						}
						((Map) subData.get(intIndex)).put(fieldName.substring(0, fieldName.lastIndexOf('[')), requestData.get(fieldName));
					}
				}
				data.setSubFormData(subEntityName, Arrays.asList(subData.values().toArray()));
			}
		}

		data.setTextData(UtilMisc.toList(UtilMisc.toMap("CONTENT", request.getParameter("documentContent"))), userId, userName);

		Files files = request.getFiles();
		int fileCount = files.getCount();
		// Attachments are written through setAdjunctData only when at least one file was uploaded.
		// Otherwise the method never calls it, and no reset happens at the start either.
		if (fileCount > 0) {
			List adjunctList = new ArrayList();
			for (int i = 0; i < fileCount; i++) {
				UpFile file = files.getFile(i);
				String fileName = file.getFileName();
				//向adjunct表添加附件的信息
				Map adjunctMap = new HashMap();
				adjunctMap.put("DATAID", (data.getDataId() == null) ? "" : data.getDataId());
				adjunctMap.put("TYPENAME", "adjunct");
				if (fileName.indexOf(".") != -1) {
					adjunctMap.put("TITLE", fileName.substring(0, fileName.lastIndexOf(".")));
					adjunctMap.put("EXTENDNAME", fileName.substring(fileName.lastIndexOf(".") + 1));
				} else {
					adjunctMap.put("TITLE", fileName);
					adjunctMap.put("EXTENDNAME", "");
				}
				adjunctMap.put("FILENAME", fileName);
				adjunctMap.put("CONTENT", file.getByte());
				adjunctMap.put("USERID", userId);
				adjunctMap.put("USERNAME", userName);
				adjunctList.add(adjunctMap);
			}
			data.setAdjunctData(adjunctList);
		}
		String suggest = request.getParameter("suggestContent");
		if (suggest != null) {
			if ("".equals(suggest.trim())) {
				data.setSuggestData(emptyList);
			} else {
				data.setSuggestData(UtilMisc.toList(UtilMisc.toMap("CONTENT", suggest)), userId, userName);
			}
		}
		return data;
	}

	/**
	 * Same prefix stripping and "Щ" joining as the servlet-based helper. It iterates
	 * UtilMRequest's name set, so multipart fields are included.
	 */
	private final static Map getRequestDataWithPrefix_MultiForm(UtilMRequest mReq, String prefix) {
		Map therequestdata = new HashMap();
		String name = null;
		Set names = mReq.getParameterNames();
		for (Iterator iterator = names.iterator(); iterator.hasNext();) {
			name = iterator.next().toString();
			if (name.startsWith(prefix)) {
				String[] parameterValues = mReq.getParameterValues(name);
				if (parameterValues != null && parameterValues.length > 0) {
					StringBuffer value = new StringBuffer("");
					value.append(parameterValues[0]);
					for (int i = 1; i < parameterValues.length; i++) {
						value.append("Щ");
						value.append(parameterValues[i]);
					}
					therequestdata.put(name.substring(prefix.length(), name.length()), value.toString());
				} else {
					therequestdata.put(name.substring(prefix.length(), name.length()), null);
				}
			}
		}
		return therequestdata;
	}
}
