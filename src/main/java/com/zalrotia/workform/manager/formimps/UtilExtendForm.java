/*
 * Builds renderer contexts for the create, modify and detail views of an extended form, and builds
 * a FormData from a servlet request. Each view starts from a new context map holding curFormId and
 * empty lists under six fixed keys. The detail view also sets the readonly flag. Modify and detail
 * fill the context through WFClientUtils.iniContextFormData. The renderer that FormRendererFactory
 * picks for the context then produces the returned string. Request reading groups parameters by
 * the prefixes Ins_, Select_, Special_ and Edit_, strips each prefix, and passes each group to
 * FormData.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.renderer.FormRenderer;
import com.zalrotia.workform.manager.renderer.FormRendererFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;

import org.xml.sax.SAXException;

public class UtilExtendForm {
	private static final String DETAIL_READONLY_FLAG = "readonly";

	/**
	 * Gives every render its own empty lists under the six keys, so no list is shared between
	 * calls.
	 */
	private static void initList(Map context) {
		context.put("hiddenFieldList", new ArrayList());
		context.put("readOnlyFieldList", new ArrayList());
		context.put("actionList", new ArrayList());
		context.put("notNullList", new ArrayList());
		context.put("signFields", new ArrayList());
		context.put("tabList", new ArrayList());
	}

	/**
	 * Uses the same six keys as initList, but every list except readOnlyFieldList starts with zero
	 * capacity.
	 */
	private static void initDetailExtForm(Map context) {
		context.put("hiddenFieldList", new ArrayList(0));
		context.put("readOnlyFieldList", new ArrayList());
		context.put("actionList", new ArrayList(0));
		context.put("notNullList", new ArrayList(0));
		context.put("signFields", new ArrayList(0));
		context.put("tabList", new ArrayList(0));
	}

	/**
	 * Loads no stored data; the context holds only the form id and the empty lists.
	 */
	public static String initFormExtendForCreate(String formId) {
		Map context = new HashMap();
		String returnStr = "";
		context.put("curFormId", formId);
		initList(context);
		FormRenderer fr = FormRendererFactory.getFormRender(context);
		returnStr = fr.renderExtendForm(context);
		return returnStr;
	}

	/**
	 * The FormData is loaded first, and curFormId is taken from it rather than from the argument.
	 * Both the load and the context fill wrap any exception in a RuntimeException.
	 */
	public static String initFormExtendForModify(String formId, String dataId) {
		String returnStr = "";
		Map context = new HashMap();
		FormData formData = null;
		initList(context);
		try {
			formData = FormDataManagerFactory.getFormDataManager().getFormData(
					formId, dataId);
		} catch (Exception e) {
			throw new RuntimeException("获取表单对象出错！", e);
		}
		context.put("curFormId", formData.getFormId());
		try {
			WFClientUtils.iniContextFormData(dataId, formId, context, null);
		} catch (Exception e) {
			throw new RuntimeException("初始化应用数据出错！", e);
		}
		FormRenderer fr = FormRendererFactory.getFormRender(context);
		returnStr = fr.renderExtendForm(context);
		return returnStr;
	}

	/**
	 * Unlike modify, no FormData is loaded; curFormId is the argument, and the lists are in place
	 * before the data fill.
	 */
	public static String initFormExtendForDetail(String formId, String dataId) {
		String returnStr = "";
		Map context = new HashMap();
		context.put("curFormId", formId);
		// Both the key and the value are the string "readonly".
		context.put(DETAIL_READONLY_FLAG, DETAIL_READONLY_FLAG);
		initDetailExtForm(context);
		try {
			WFClientUtils.iniContextFormData(dataId, formId, context, null);
		} catch (Exception e) {
			throw new RuntimeException("初始化应用数据出错！", e);
		}
		FormRenderer fr = FormRendererFactory.getFormRender(context);
		returnStr = fr.renderExtendForm(context);
		return returnStr;
	}

	/**
	 * Starts from an empty FormData for the form and wraps its three reflection-style exceptions
	 * in RuntimeException, while parser and IO exceptions propagate.
	 */
	public static FormData getDataFromReq(String formId,
			HttpServletRequest request) throws SAXException,
			ParserConfigurationException, IOException {
		FormData fd = null;
		try {
			fd = FormDataManagerFactory.getFormDataManager().emptyFormData(
					formId);
		} catch (InstantiationException e) {
			throw new RuntimeException("实例化出错", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("非法访问", e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("找不到类", e);
		}
		return putRequestData(fd, request);
	}

	private static FormData putRequestData(FormData data,
			HttpServletRequest request) throws SAXException,
			ParserConfigurationException, IOException {
		// main
		data.setMainFormData(getRequestDataWithPrefix(request, "Ins_"));
		// select
		Map requestData = getRequestDataWithPrefix(request, "Select_");
		// Each Select_ parameter becomes select XML for the field named by the stripped parameter
		// name.
		Object[] fields = requestData.keySet().toArray();
		for (int i = 0; i < fields.length; i++) {
			data.setSelectDataXml((String) fields[i], (String) requestData
					.get(fields[i]));
		}
		// special
		requestData = getRequestDataWithPrefix(request, "Special_");
		fields = requestData.keySet().toArray();
		for (int i = 0; i < fields.length; i++) {
			// The value is wrapped as a one-element list holding a map of CONTENT to the value;
			// the two trailing arguments are null.
			data.setSpecialData((String) fields[i], UtilMisc.toList(UtilMisc
					.toMap("CONTENT", requestData.get(fields[i]))), null, null);
		}
		// edit
		requestData = getRequestDataWithPrefix(request, "Edit_");
		fields = requestData.keySet().toArray();
		// Each Edit_ parameter becomes a map of FIELDNAME (the stripped name) and CONTENT,
		// collected into one list.
		ArrayList editData = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			Map item = new HashMap();
			item.put("FIELDNAME", fields[i]);
			item.put("CONTENT", requestData.get(fields[i]));
			editData.add(item);
		}
		data.setEditData(editData);
		return data;
	}

	/**
	 * Keys are parameter names without the prefix, so "Ins_TITLE" becomes "TITLE". A parameter
	 * named exactly the prefix gives an empty key. Names without the prefix are ignored.
	 */
	private static final Map getRequestDataWithPrefix(
			HttpServletRequest request, String prefix) {
		Map requestData = new HashMap();
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement().toString();
			if (name.startsWith(prefix)) {
				String[] parameterValues = request.getParameterValues(name);
				// A parameter with no values is kept, but mapped to null.
				if (parameterValues == null || parameterValues.length <= 0) {
					requestData.put(name.substring(prefix.length(), name
							.length()), null);
				} else {
					StringBuffer value = new StringBuffer("");
					value.append(parameterValues[0]);
					// Multiple values are joined in order with the fixed separator, so "a" and "b"
					// give "aЩb"; a single value is stored as is.
					for (int i = 1; i < parameterValues.length; i++) {
						value.append("Щ");
						value.append(parameterValues[i]);
					}
					requestData.put(name.substring(prefix.length(), name
							.length()), value.toString());
				}
			}
		}
		return requestData;
	}
}
