/*
 * Drives the rendering of one form field and chooses which template variant to produce.
 * renderField stores the field and puts its "Ins_" name and raw context value into fieldContext.
 * It then calls the subclass renderContextData and the default context, and picks search, hidden,
 * read-only or editable output. That choice follows, in order, the search flag, the tab state, the
 * security state from FormExpandImp, and the readonlyWhen and useWhen scripts. Each template
 * variant is rendered with FreeMarker from the matching fieldStyle entry and stored in the context
 * under the field's template key, except search output, which goes straight into buf. The
 * constructor loads the current activity's list of fields that take defaults, which getValue uses
 * to substitute default values. setPrintData accumulates one record per field in "formPrintData".
 */
package com.zalrotia.workform.manager.renderer.field;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.workform.manager.bean.check;
import com.zalrotia.workform.manager.bean.dropDown;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.radio;
import com.zalrotia.workform.manager.defaults.DefaultValue;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.FormExpandImp;
import com.zalrotia.workform.manager.renderer.RunScript;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class MostlyFieldRenderer extends FieldRenderer {

    public static final String module = MostlyFieldRenderer.class.getName();
	/**
	 * Stays null when the context lacks a flow id or activity id, and then no field is treated as
	 * having a default.
	 */
	private List fieldsList;
	private FlowActConfigReader oFlowActConfigReader;
	/**
	 * Set by renderer and rendererExtendForm. A direct renderField call keeps the previous value,
	 * which starts as null and so falls through to the security check.
	 */
	private String tabSate;

	
	public MostlyFieldRenderer(Map context,StringBuffer buf) {
		super(context,buf);
		String procDefId = (String)context.get("curFlowId");
		String actDefId = (String)context.get("curActDefId");
		if(procDefId != null && !"".equals(procDefId))
			oFlowActConfigReader = new FlowActConfigReader(procDefId);
		
		// The defaults list needs both a non-empty activity id and a reader, which exists only for
		// a non-empty flow id.
		if(actDefId != null && !"".equals(actDefId) && oFlowActConfigReader != null){
			fieldsList = oFlowActConfigReader.getIsDefaultList(actDefId);
		}
	}
	
	/**
	 * 获取字段显示值。如果字段有默认值则优先默认值显示。
	 * 
	 * @return
	 */
	protected String getValue() {
		// Any "search" key, whatever its value, yields an empty value.
		if (context.containsKey("search"))
			return "";
		String fieldname = getName();
		if ("".equals(fieldname)) {
			String errMsg = "Error 字段名称是必须的";
			throw new RuntimeException(errMsg);
		}
		String value = (String) context.get("field_" + fieldname);
		String actDefId = (String) context.get("curActDefId");
		
		// Without a current activity, defaults are never applied and the stored value is returned.
		if(!(actDefId != null && !"".equals(actDefId))){
			return UtilFormatOut.checkNull(value);
		}
		
		// For select fields, a default replaces a stored value whose XML holds no select-item
		// elements.
		if ("select-field".equals(ofield.getFieldType()) && isHaveDefaultValue(fieldname)) {
			if (isEmptySelectValue(value)) {
				value = fieldDefaultValue();
				return UtilFormatOut.checkNull(value);
			}
		}
		if ("special-edit".equals(ofield.getFieldType())&& isHaveDefaultValue(fieldname)) {
				// signType "0" always uses the default and "1" always keeps the stored value. Any
				// other value falls through to the general rule below.
				String signType = (String) fieldContext.get("signType");
				if ("0".equals(signType)) {
					value = fieldDefaultValue();
					return UtilFormatOut.checkNull(value);
				} else if ("1".equals(signType)) {
					return UtilFormatOut.checkNull(value);
				}
		}
		// Only an exact "" triggers the default. A missing context entry (null) skips it and
		// returns "" through checkNull.
		if ("".equals(value) && isHaveDefaultValue(fieldname)) {
			value = fieldDefaultValue();
			return UtilFormatOut.checkNull(value);
		}
		
		return UtilFormatOut.checkNull(value);
	}

	protected String fieldDefaultValue() {
		String type = UtilFormatOut.checkNull(ofield.getDefaultType());

		String fieldType = ofield.getFieldType();
		// Check, radio and drop-down fields take their defaults from the options marked selected
		// and ignore the default type.
		if ("check".equals(fieldType)) {
			check oche = ofield.getCheck();
			int optCount = oche.getoptionCount();
			StringBuffer value = null;
			// Selected keys are joined with a separator character. For example, options a
			// (selected), b, c (selected) give a, separator, c.
			for (int i = 0; i < optCount; i++) {
				if (oche.getOption(i).getSelected()) {
					if (value == null){
						value = new StringBuffer(oche.getOption(i).getKey());
					}else{
						value.append("Щ");
						value.append(oche.getOption(i).getKey());
					}
				}
			}
			if(value == null) return "";
			return value.toString();
		} else if ("radio".equals(fieldType)) {
			radio oche = ofield.getRadio();
			int optCount = oche.getoptionCount();
			// Radio and drop-down return the first selected key, or "" if none is selected.
			for (int i = 0; i < optCount; i++) {
				if (oche.getOption(i).getSelected()) {
					return oche.getOption(i).getKey();
				}
			}
			return "";
		} else if ("drop-down".equals(fieldType)) {
			dropDown oche = ofield.getDropDown();
			int optCount = oche.getoptionCount();
			for (int i = 0; i < optCount; i++) {
				if (oche.getOption(i).getSelected()) {
					return oche.getOption(i).getKey();
				}
			}
			return "";
		}

		if ("fixed".equals(type)) {
			return UtilFormatOut.checkNull(ofield.getDefaultValue());
		}
		// For "dynamic", the default value holds a class name, which is instantiated through its
		// no-arg constructor on each call and must implement DefaultValue.
		if ("dynamic".equals(type)) {
			String className = UtilFormatOut.checkNull(ofield.getDefaultValue());
			if ("".equals(className))
				return "";
			DefaultValue obj = null;
			try {
				obj = (DefaultValue) ObjectType.loadClass(className).newInstance();
			} catch (InstantiationException e) {
				CommonsDebug.logError(new StringBuilder("无法实例化:").append(className).toString(),module);
				CommonsDebug.logError(e, module);
			} catch (IllegalAccessException e) {
				CommonsDebug.logError(new StringBuilder("类错误:").append(className).toString(),module);
				CommonsDebug.logError(e, module);
			} catch (ClassNotFoundException e) {
				CommonsDebug.logError(new StringBuilder("没有类:").append(className).toString(),module);
				CommonsDebug.logError(e, module);
			}

			// Load failures are logged above and then surface as this RuntimeException.
			if (obj == null) {
				String errMsg = "Error 没有获得DefaultValue对象 ";
				throw new RuntimeException(errMsg);
			}
			return obj.getDefaultValue(context, ofield.getFieldType());
		}
		return "";
	}

	protected String getTemletFieldName() {
		// Uses the column name, not getName. For example, column "AMT" gives the key "AMT_field".
		String fieldName = UtilFormatOut.checkNull(ofield.getColumnName());
		return fieldName + "_field";
	}
	
	public void renderer(field ofield,String tabSate,Map fieldsStyle, WorkForm form){
		this.tabSate = tabSate;
		renderField(ofield,fieldsStyle,form);
	}
	
	public void rendererExtendForm(field ofield,String tabSate,Map fieldsStyle, WorkForm form){
		this.tabSate = tabSate;
		renderFieldExtendForm(ofield,fieldsStyle,form);
	}
	
	/**
	 * Same setup as renderField, but without the search, tab, security or script checks and
	 * without print data. A context "readonly" of null renders the editable template, "readonly"
	 * renders the read-only one, and any other value renders nothing.
	 */
	public void renderFieldExtendForm(field ofield, Map fieldsStyle, WorkForm form){

		this.ofield = ofield;
		
		// ofield must be assigned first, since getName reads it.
		fieldContext.put(FIELD_NAME,"Ins_"+ getName());
		fieldContext.put(FIELD_VALUE,context.get(getContextKey(getName())));
		
		renderContextData(fieldsStyle, form);
		
		super.getDefaultFieldContext();
		
		if(CommonsDebug.verboseOn()){
			CommonsDebug.logVerbose("==========字段模版的Context[" + getName() + "]==========",module);
			CommonsDebug.logVerbose(fieldContext, module);
			CommonsDebug.logVerbose("==========-----------------------------------==========",module);
		}
		
		context.put(getName()+"_"+"field_hidden", Boolean.TRUE);
		String isReadonly = (String) context.get("readonly");
		if(isReadonly == null){
			renderFieldCode();
		}else if("readonly".equals(isReadonly)){		
			renderReadonlyFieldCode();
		}		
	}
	
	public void renderField(field ofield, Map fieldsStyle, WorkForm form) {
		// 保存当前字段信息。以便其他方法获取。 
		this.ofield = ofield;
		
		// The value comes from "field_<name>", the same key getValue reads.
		fieldContext.put(FIELD_NAME,"Ins_"+ getName());
		fieldContext.put(FIELD_VALUE,context.get(getContextKey(getName())));
		
		renderContextData(fieldsStyle, form);
		
		super.getDefaultFieldContext();
		
		if(CommonsDebug.verboseOn()){
			CommonsDebug.logVerbose("==========字段模版的Context[" + getName() + "]==========",module);
			CommonsDebug.logVerbose(fieldContext, module);
			CommonsDebug.logVerbose("==========-----------------------------------==========",module);
		}
		
		// 如果为搜索，则显示搜索模版
		if(("true").equals(context.get("search"))){
			// Search output returns before print data or the hidden flag are recorded.
			renderSearchFieldCode();
			return;
		}
		// 不显示或字段在当前节点已设定为不显示
		boolean isDisplay = false;
		boolean isReadonly = false;
		//不显示，具体显或不显示在页签内控制。
		if("hidden".equals(tabSate)){
			isDisplay =false;
		}else if("readonly".equals(tabSate)){
			isReadonly = true;
			isDisplay = true;
		}else{
			String securityClass = ofield.getSecurityClass();
			String state = FormExpandImp.getSecurityState(context,ofield.getSecurityId(),securityClass);
			if("hidden".equals(state)){
				isDisplay =false;
			}else if("readonly".equals(state)){
				isReadonly = true;
				isDisplay = true;
			}else{
				// With no security restriction, the field's own readonlyWhen and useWhen scripts
				// decide.
				isReadonly = readonly();
				isDisplay = display();
			}
		}
		if(isDisplay){   // 需要显示
			context.put(getName()+"_"+"field_hidden", Boolean.TRUE);
			if(isReadonly){				
				setPrintData("readonly");

				renderReadonlyFieldCode();
			}else {
				setPrintData("common");
				renderFieldCode();
			}
		}else{
			setPrintData("hidden");

			// The "<name>_field_hidden" flag lets the layout know the field is not shown.
			context.put(getName()+"_"+"field_hidden", Boolean.FALSE);
			renderHiddenFieldCode();
		}
		
	}

	/**
	 * 将字段模板渲染结果放入context中 该类的子类可以重写该方法。
	 */
	public void renderFieldCode() {
		try {
			// A missing "common" style still stores "" so the layout finds the key.
			if (fieldStyle.get("common") == null){
				context.put(getTemletFieldName(), "");
				return;

			}else{
				String tempLa = getTemplateStr((Map) fieldStyle.get("common"));
				// The template name is derived from the hash of the template text.
				String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
				context.put(getTemletFieldName(), reText);
				return;
			}
		} catch (TemplateException e) {
			String errMsg = new StringBuilder().append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = new StringBuilder().append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		}
	}

	/**
	 * 将只读字段模板渲染结果放入context中,该字段不允许修改 该类的子类可以重载该方法，以满足相应的功能需求。
	 */
	public void renderReadonlyFieldCode() {
		try {
			if (fieldStyle.get("readonly") == null){
				context.put(getTemletFieldName(), "");
				return;
			}else{
				String tempLa = getTemplateStr((Map) fieldStyle.get("readonly"));
				String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
		        
				context.put(getTemletFieldName(),reText);
				return;
			}
		} catch (TemplateException e) {
			String errMsg = new StringBuilder().append(
					"Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = new StringBuilder().append(
					"Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		}
	}

	public void renderHiddenFieldCode(){
		try {
			if (fieldStyle.get("hidden") == null){
				context.put(getTemletFieldName(), "");
				return;
			}else{
				String tempLa = getTemplateStr((Map) fieldStyle.get("hidden"));
				String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
				context.put(getTemletFieldName(), reText);
				return;
			}
		} catch (TemplateException e) {
			String errMsg = new StringBuilder()
					.append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = new StringBuilder()
					.append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		}
	}

	public void renderSignFieldCode(){
		try {
			if (fieldStyle.get("sign") == null){
				context.put(getTemletFieldName(), "");
				return;
			}else{
				String tempLa = getTemplateStr((Map) fieldStyle.get("sign"));
				String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
				context.put(getTemletFieldName(), reText);
				return;
			}
		} catch (TemplateException e) {
			String errMsg = new StringBuilder().append(
					"Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = new StringBuilder().append(
					"Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		}
	}
	
	
	public void renderSearchFieldCode(){
		try {
			// Unlike the other variants, a missing style writes nothing, and output is appended to
			// buf rather than stored in the context.
			if (fieldStyle.get("search") == null){
				return;
			}else{
				String tempLa = getTemplateStr((Map) fieldStyle.get("search"));
				String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
				buf.append(reText);
				return;
			}
		} catch (TemplateException e) {
			String errMsg = new StringBuilder().append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = new StringBuilder().append("Error rendering included template: ").append(e.toString()).toString();
			throw new RuntimeException(errMsg);
		}
	}
	
	
	
    protected String getTemplateStr(Map map){      
        // Each style map keeps its template text under "default"; if that entry is absent, the
        // result is "".
        return UtilFormatOut.checkNull((String)map.get("default"));
    }
    
	
	
	protected boolean readonly() {

		String readonly = UtilFormatOut.checkNull(ofield
				.getReadonlyWhen());
		// An empty readonlyWhen means editable; otherwise the script result decides.
		if ((readonly == null || "".equals(readonly))) {
			return false;
		}else {
		    return RunScript.runScript(context,readonly);
		}
	}
	
	protected boolean display() {

		String useWhen = UtilFormatOut.checkNull(ofield.getUseWhen());
		// An empty useWhen means displayed.
		if ((useWhen == null || "".equals(useWhen))) {
			return true;
		}else {
		    return RunScript.runScript(context,useWhen);
		}
	}

	protected void setPrintData(String state){
		ofield.getColumnTitle();
		
		// Records are appended to any earlier ones with a record separator. Each record joins
		// column name, title, field type and state with a field separator. For example, column
		// "AMT", title "Amount", type "text", state "common" form one record of four parts.
		String preValues = (String)context.get("formPrintData");
		String values = "";
		StringBuffer tBuf = new StringBuffer();
		if(preValues!=null)
			tBuf.append(preValues).append("Э");
		
		tBuf.append(ofield.getColumnName()).append("Я");
		tBuf.append(ofield.getColumnTitle()).append("Я");

		tBuf.append(ofield.getFieldType()).append("Я");
		tBuf.append(state);
		values = tBuf.toString();
		context.put("formPrintData",values);
	}
	
	boolean isHaveDefaultValue(String fieldName){
		// A linear, case-sensitive exact match; a null list always yields false.
		for(int i=0;fieldsList!=null && i<fieldsList.size();i++){
			String name = (String)fieldsList.get(i);
			if(name!=null && name.equals(fieldName))
					return true;
		}	
		return false;
	}
	
	/**
	 * No value counts as empty; malformed XML raises a RuntimeException instead.
	 */
	boolean isEmptySelectValue(String selectXML){
		if(selectXML == null || "".equals(selectXML))
			return true;
		
		Document selectDoc = null;
		try {
			selectDoc = UtilXml.readXmlDocument(selectXML);
		} catch (SAXException e) {
			throw new RuntimeException("解析选择域失败!",e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException("解析选择域失败!",e);
		} catch (IOException e) {
			throw new RuntimeException("解析选择域失败!",e);
		}
		// Zero select-item elements anywhere in the document count as empty. For example, a bare
		// select element with no items is empty.
		NodeList nodes = selectDoc.getElementsByTagName("select-item");
		if(nodes.getLength() ==0)
			return true;
		
		return false;
	}

}
