/*
 * Form-adapter plugin that, on iniFormAdapter, fetches configuration text from a server and turns
 * it into shared readers, a work form and a package config for the workflow client. Each URL is
 * built from the inherited mIniParams value "transferurl" plus a handle path read from plugin
 * properties. The response must be a Java-serialized String, read through a stream that admits
 * only String. The work form, menu reader, system reader and last-built instance live in static
 * fields, so every instance sees whatever was loaded last. getFormFieldList depends on
 * iniFormAdapter having loaded the work form, and saveXml, getOldFormId and isEqual need pkgConfig
 * to be set.
 */
package com.zalrotia.workflow.plugin;

import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.wfdefinition.config.MenuReader;
import com.zalrotia.wfdefinition.config.WfDSystemConfigReader;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.wfdformAdapter;
import com.zalrotia.workflow.client.wfdformInterface;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.plugin.xml.relevant.PackageConfigWrapper;
import com.zalrotia.workflow.plugin.xml.relevant.RelevantUtil;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class wfdform32 extends wfdformAdapter implements wfdformInterface{

	/**
	 * Overwritten by each constructor, so getInstance returns the most recently constructed
	 * adapter.
	 */
	private static wfdform32 instance;

	private String sSystemConfigHandle;
	private String sWorkFormHandle;
	private String sMenuConfigHandle;
	private String sProcessConfigHandle;
	private static MenuReader menuReader;
	private static WfDSystemConfigReader systemReader;
	private static WorkForm workForm;
	
	/**
	 * Stays "" unless iniFormAdapter reads "initFormId"; getOldFormId falls back to it.
	 */
	private String formId="";
	
	public wfdform32(){
		super();
		// Starts with an empty map, so later lookups return null rather than hitting a null map.
		mIniParams = new HashMap();
		instance = this;
	}

	public wfdform32(Map iniParams, XMLInterface xmlInterface,
			com.zalrotia.workflow.client.xml.elements.Package myPackage) {
		super(iniParams, xmlInterface, myPackage);
		instance = this;
	}

	public static wfdform32 getInstance(){
		return instance;
	}

	@Override
	public void iniFormAdapter(){
		// Used only by readSystemConfig, which iniFormAdapter does not call.
		sSystemConfigHandle = PluginResource.getResourceString("systemconfighandle");
		sWorkFormHandle = PluginResource.getResourceString("workformhandle");
		// A missing or empty handle skips the load, and the shared workForm keeps whatever an
		// earlier instance stored.
		if(sWorkFormHandle==null || "".equals(sWorkFormHandle)){
			// no work form handle configured
		}else{
			// "initFormId" must be present whenever a work form handle is configured, because
			// toString is called on it directly.
			formId = mIniParams.get("initFormId").toString();
			setWorkForm(readWorkForm(formId));
		}
		
		sMenuConfigHandle = PluginResource.getResourceString("menuconfighandle");
		if(sMenuConfigHandle==null || "".equals(sMenuConfigHandle)){
			// no menu config handle configured
		}else{
			setMenuReader(readMenuConfig());
		}
		
		boolean hasXpdlId = mIniParams.get("xpdlid")!=null;
		boolean hasTransferUrl = mIniParams.get("transferurl")!=null;

		// The non-short-circuit & still gives the same result here, since both operands are plain
		// booleans already evaluated.
		if(hasXpdlId&hasTransferUrl){
			// When "transferurl" is non-empty, "handle" must be present, because equals is called
			// on its value.
			if(mIniParams.get("transferurl").equals("") || mIniParams.get("handle").equals("")){
				// nothing to load
			}else{
				// The three prefix tests are independent. For example, "CreateFlow" builds an
				// empty wrapper carrying the package Id, while "ShowFlow" and "TempletFlow" both
				// fetch and parse XML from the server. Any other handle leaves pkgConfig
				// unchanged.
				if(mIniParams.get("handle").toString().startsWith("Create")){
					pkgConfig = new PackageConfigWrapper(xmlInterface);
					pkgConfig.set("Id", myPackage.get("Id"));
				}
				if(mIniParams.get("handle").toString().startsWith("Show")){
					String xmlFile = showXml();
					pkgConfig = xmlInterface.loadDocumentByXmlString(xmlFile);
				}
				if(mIniParams.get("handle").toString().startsWith("Templet")){
					String xmlFile = showXml();
					pkgConfig = xmlInterface.loadDocumentByXmlString(xmlFile);
				}
			}
		}
	}

	@Override
	public PackageConfig getPackageConfig(){
		return pkgConfig;
	}

	public String showXml(){

		String sXml=null;
		try{
			// Unlike the other handles, this one is looked up through ResourceManager on every
			// call.
			sProcessConfigHandle = ResourceManager.getResourceName("processconfighandle");
			URL url;
			
			// A handle that already carries a query string gets its parameters joined with "&".
			// For example, "/cfg.do?a=1" becomes transferurl +
			// "/cfg.do?a=1&handle=...&id=...&type=xml", and "/cfg.do" becomes
			// "/cfg.do?handle=...".
			if(sProcessConfigHandle.indexOf("?")>0){
				url = new URL(mIniParams.get("transferurl")
						+ sProcessConfigHandle + "&handle=" + mIniParams.get("handle")
						+ "&id=" + mIniParams.get("xpdlid")
						+ "&type=xml");
			}else{
				url = new URL(mIniParams.get("transferurl")
						+ sProcessConfigHandle + "?handle=" + mIniParams.get("handle")
						+ "&id=" + mIniParams.get("xpdlid")
						+ "&type=xml");
			}

			PluginResource.getDebug().logInfo("Xml url是"+url.toString());
			URLConnection urlcon = url.openConnection();
			// Allows the connection to prompt the user, for example for authentication.
			urlcon.setAllowUserInteraction(true);
			urlcon.connect();
			sXml = readString(urlcon.getInputStream());
		}catch(Exception e){
			PluginResource.getDebug().logError("读取xml出错！"+e.getMessage());
		}
		PluginResource.getDebug().logInfo("*****************"+sXml);
		return sXml;
	}

	public String readSystemConfig(){
		String systemConfig=null;
		try{
			// Plain concatenation, so the configured handle must already contain any query string
			// it needs.
			URL url = new URL(mIniParams.get("transferurl")
					+ sSystemConfigHandle);
			PluginResource.getDebug().logInfo("系统配置url是"+url.toString());
			URLConnection urlcon = url.openConnection();
			urlcon.setAllowUserInteraction(true);
			urlcon.connect();
			systemConfig = readString(urlcon.getInputStream());
		}catch(Exception e){
			PluginResource.getDebug().logError("读取系统配置文件时出错！"+e.getMessage());
		}
		PluginResource.getDebug().logInfo("*****************"+systemConfig);
		return systemConfig;
	}

	public static WfDSystemConfigReader getSystemConfigReader() {
		return systemReader;
	}

	public static void setSystemConfigReader(String sConfig) {
		// Replaces the reader shared by all instances.
		systemReader = new WfDSystemConfigReader(sConfig);
	}	

	public String readWorkForm(String formId){
		String formConfig=null;
		try{
			URL url;
			// Same query-joining rule as in showXml. For example, formId "F1" with handle
			// "/form.do" gives "/form.do?formId=F1".
			if(sWorkFormHandle.indexOf("?")>0){
				url = new URL(mIniParams.get("transferurl")
						+ sWorkFormHandle+"&formId="+formId);
			}else{
				url = new URL(mIniParams.get("transferurl")
						+ sWorkFormHandle+"?formId="+formId);
			}			
			PluginResource.getDebug().logInfo("表单内容配置url是"+url.toString());
			URLConnection urlcon = url.openConnection();
			urlcon.setAllowUserInteraction(true);
			urlcon.connect();
			formConfig = readString(urlcon.getInputStream());
		}catch(Exception e){
			PluginResource.getDebug().logError("读取表单字段文件时出错！"+e.getMessage());
		}
		PluginResource.getDebug().logInfo("*****************"+formConfig);
		return formConfig;
	}	
	
	public static WorkForm getWorkForm() {
		return workForm;
	}

	public void setWorkForm(String sConfig) {
		// Replaces the work form shared by all instances; getFormFieldList reads it.
		workForm = FormManagerFactory.getWorkForm(sConfig);
	}	
	
	public String readMenuConfig(){
		String menuConfig=null;
		try{
			URL url = new URL(mIniParams.get("transferurl")
					+ sMenuConfigHandle);
			PluginResource.getDebug().logInfo("表单操作url是"+url.toString());
			URLConnection urlcon = url.openConnection();
			urlcon.setAllowUserInteraction(true);

			urlcon.connect();
			menuConfig = readString(urlcon.getInputStream());
		}catch(Exception e){
			PluginResource.getDebug().logError("读取菜单文件时出错！"+e.getMessage());
		}
		PluginResource.getDebug().logInfo("*****************"+menuConfig);
		return menuConfig;
	}

	public static MenuReader getMenuReader() {
		return menuReader;
	}

	/** Reads the one String of the stream and closes the stream, also when the read fails. */
	private static String readString(InputStream in) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = openStringStream(in);
			String s = (String) ois.readObject();
			ois.close();
			return s;
		} finally {
			in.close();
		}
	}

	/**
	 * Rejects every class descriptor other than java.lang.String, and every dynamic proxy, before
	 * any object is built. A stream holding anything else, even a String[], fails with
	 * InvalidClassException, while a serialized null passes through as null.
	 */
	private static ObjectInputStream openStringStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in stream");
			}
		};
	}

	public static void setMenuReader(String sConfig) {
		menuReader = new MenuReader(sConfig);
	}
	
	@Override
	public List getFormFieldList(){
		List fieldList=null;
		// Returns null rather than an empty list when no form is loaded or it has no fields.
		if(workForm!=null&&workForm.getfieldCount()>0){
			fieldList = new ArrayList();
			for (int i = 0; i < workForm.getfieldCount(); i++) {
				Map fieldMap = new HashMap();
				field formField = workForm.getField(i);
				String fieldType = formField.getFieldType();
				
				fieldMap.put("id", formField.getColumnName());
				fieldMap.put("name", formField.getColumnTitle());
				fieldMap.put("displayName", formField.getColumnTitle());
				fieldMap.put("fieldType", fieldType);
				fieldMap.put("dataType", formField.getType());
				String sKey = "";
				String sType = "text";
				// A "_radio" or "_checkbox" ending on the select key sets the select type and is
				// cut off at its first occurrence. For example, "city_radio" gives key "city" and
				// type "radio", and "a_checkbox_radio" ends as key "a" with type "checkbox",
				// because both tests run in order.
				if(formField.getSelectField()!=null){
					sKey = formField.getSelectField().getKey();
					if(sKey.endsWith("_radio")){
						sKey = sKey.substring(0, sKey.indexOf("_radio")).trim();
						sType = "radio";
					}
					if(sKey.endsWith("_checkbox")){
						sKey = sKey.substring(0, sKey.indexOf("_checkbox")).trim();
						sType = "checkbox";
					}
				}
				fieldMap.put("formModule", sKey);
				fieldMap.put("selectType", sType );
				
				// The date-time subtype passes through only for date, time or timestamp, and
				// anything else gives "". A keyed select with no edit URL asks the client's system
				// config reader, not this class's systemReader.
				if("date-time".equals(fieldType)){
					String fielddatetype = formField.getDateTime().getType();
					String dateURL = "";
					if("date".equals(fielddatetype)){
						dateURL="date";
					}else if ("time".equals(fielddatetype)){
						dateURL="time";
					}else if("timestamp".equals(fielddatetype)){
						dateURL="timestamp";
					}
					fieldMap.put("selectUrl", dateURL);
				}else if (!"".equals(sKey) && (formField.getEditUrl()==null || "".equals(formField.getEditUrl())) ){
					fieldMap.put("selectUrl", WfD.getSystemConfigReader().getSelectItemUrl(sKey, "radio".equals(sType)) );
				}else{
					fieldMap.put("selectUrl", formField.getEditUrl());
				}
				fieldMap.put("tabIndex", formField.getTabIndex());
				
				// paramtype, expressiontype and description
				if("date-time".equalsIgnoreCase(fieldType)){
					 fieldMap.put("paramtype", "DATETIME");// 时间类型
				}else if("select-field".equalsIgnoreCase(fieldType)){
					 fieldMap.put("paramtype", "External_java.util.ArrayList");// 列表类型
				}else{
					 fieldMap.put("paramtype", RelevantUtil.getParamType(formField.getType()));
				}
				 
				if("text".equals(fieldType)||"calculate".equals(fieldType)){
					 fieldMap.put("expressiontype", formField.getType());
				}else if ("date-time".equals(fieldType)){
					 fieldMap.put("expressiontype", "date-time");
				}else if ("select-field".equals(fieldType)){
					 fieldMap.put("expressiontype", "Select");
				}else{
					 fieldMap.put("expressiontype", "String");
				}
				 
				fieldMap.put("description", "35版本插件");
				
				PluginResource.getDebug().logInfo("从插件中获取字段@@@@@@@@@"+i+"@@@@@@@@@="+ fieldMap);
				
				// Inserting at i into a list of size i is an append, so list order matches field
				// order.
				fieldList.add(i, fieldMap);
			}
			return fieldList;
		}else{
			return fieldList;
		}
	}

	@Override
	public List getFieldTypeList(){
		// A new list of 17 type names, in a fixed order, on every call.
		List fieldTypes = new ArrayList();
		int i=0;
		fieldTypes.add(i++,"calculate");
		fieldTypes.add(i++,"check");
		fieldTypes.add(i++,"date-time");
		fieldTypes.add(i++,"display");
		fieldTypes.add(i++,"drop-down");
		fieldTypes.add(i++,"edit-field");
		fieldTypes.add(i++,"file");
		fieldTypes.add(i++,"hidden");
		fieldTypes.add(i++,"hyperlink");
		fieldTypes.add(i++,"image");
		fieldTypes.add(i++,"radio");
		fieldTypes.add(i++,"select-field");
		fieldTypes.add(i++,"text");
		fieldTypes.add(i++,"Float");
		fieldTypes.add(i++,"Long");
		fieldTypes.add(i++,"String");
		fieldTypes.add(i++,"textarea");
		
		return fieldTypes;
	}

	@Override
	public String saveXml(){
		Document document = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbuilder = null;
		try {
			dbuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		document = dbuilder.newDocument();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Mutates the first process in pkgConfig, setting both its id and "flow-id" to the
		// inherited process id before serializing it.
		pkgConfig.getProcesses().getFirstProcess().setId(getProcessId());
		pkgConfig.getProcesses().getFirstProcess().set("flow-id", getProcessId());
		pkgConfig.getProcesses().getFirstProcess().toXML(document);
		String xml = null;
		try {
			xml = UtilXml.writeXmlDocument(document);
			// Drops everything before the root element, such as an XML declaration. For example,
			// "<?xml ...?><act-config a='1'/>" becomes "<act-config a='1'/>". The written text
			// must contain "<act-config", or substring(-1) throws.
			xml = xml.substring(xml.indexOf("<act-config"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}
	
	public String  getOldFormId(){
		String oldFormId = pkgConfig.getProcesses().getFirstProcess().get("form-id").toString();
		PluginResource.getDebug().logInfo("旧表单"+oldFormId);
		// An empty stored "form-id" falls back to the current formId.
		if(oldFormId==null||"".equals(oldFormId)){
			oldFormId = getFormId();
		}
		return oldFormId;
	}
	
	private String getFormId(){
		PluginResource.getDebug().logInfo("新表单"+formId);
		return formId;
	}
	
	public boolean isEqual(){
		// Also returns true when the process has no "form-id", because the fallback is formId
		// itself.
		if(getFormId().equals(getOldFormId())){
			return true;
		}else{
			return false;
		}
	}

	public void refreshPlugin() {
	}
	
	public static void main(String[] args){
		// Shows the same indexOf-and-substring cut that saveXml uses; it prints "bbccdd".
		String xml="aabbccdd";
		xml = xml.substring(xml.indexOf("bb"));
		System.out.println(xml);
	}
}
