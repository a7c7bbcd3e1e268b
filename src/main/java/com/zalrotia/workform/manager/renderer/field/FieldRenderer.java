/*
 * Builds the per-field data that a field template is rendered from, for a single form field at a
 * time. The field bean is stored in ofield, the shared form context is read and written, and the
 * template variables are gathered in fieldContext. getDefaultFieldContext fills the common
 * variables: titles, restriction and, outside search mode, the not-null message and append text.
 * The not-null rule is decided by running the field's notnullWhen script against the context.
 * Subclasses set ofield and fieldStyle and supply the rendering variants for editable, read-only,
 * hidden, sign and search output.
 */
package com.zalrotia.workform.manager.renderer.field;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.RunScript;

import java.util.HashMap;
import java.util.Map;

public abstract class FieldRenderer {

	protected field ofield;
	protected Map context;
	/**
	 * Must be non-null before getDefaultFieldContext runs, because getAppend reads its "append"
	 * entry.
	 */
	protected Map fieldStyle;
	protected Map fieldContext;
	protected StringBuffer buf;
	
	
	protected final String FIELD_NAME = "name";
	protected final String FIELD_FORM_TITLE = "formTitle";
	protected final String FIELD_TITLE = "title";
	protected final String FIELD_NOTNULL = "notnull";
	protected final String FIELD_VALUE = "fieldValue";
	protected final String FIELD_RESTRICTION = "restriction";
	protected final String FIELD_APPEND = "append";
	protected final String FIELD_LISTVALUE = "listValue";

	/**
	 * 构造函数，设定渲染上下文和输出缓存
	 * @param context
	 * @param buf
	 */
	public FieldRenderer(Map context,StringBuffer buf) {
		this.context = context;
		// One map per renderer instance. Keys are overwritten, not cleared, when the same instance
		// renders another field.
		this.fieldContext = new HashMap();
		this.buf = buf;
	}

	protected void getDefaultFieldContext() {
		fieldContext.put(FIELD_FORM_TITLE, getTitle());
        fieldContext.put(FIELD_TITLE, getTooltip());
        // A missing "search" key becomes "" via checkNull, so only the exact string "true" skips
        // the notnull and append entries.
        if(!UtilFormatOut.checkNull((String)context.get("search")).equals("true")){
	        fieldContext.put(FIELD_NOTNULL, getNotNull());
	        fieldContext.put(FIELD_APPEND, getAppend());
        }
        fieldContext.put(FIELD_RESTRICTION, getRestriction());
	}
	
	/**
	 * Also writes "<name>_field_notNull" into the shared context, always resetting it to "" first.
	 * With prefix "true" and a required field, the append string goes to that context key and ""
	 * is returned. Otherwise a required field gets the append string inline. For example, prefix
	 * absent gives pre "false", so a required field returns getAppendStr() directly.
	 */
	private String getAppend(){
		String pre = getAppendPrefix()== null?"false":getAppendPrefix();
		context.put(getName()+"_"+"field_notNull", "");
		if(notNull()){
			if(!Boolean.valueOf(pre)){
				return getAppendStr();
			}else{
				context.put(getName()+"_"+"field_notNull", getAppendStr());
				return "";
			}
		}else{
			return "";
		}
	}
	
	public String getAppendPrefix(){
		// With no "append" map this returns "false". If the map exists but lacks "prefix" it
		// returns null, which getAppend treats as "false".
		Map append = (Map) fieldStyle.get("append");
		if ( append == null ) return "false";
		return (String) append.get("prefix");
	}
	
	
	public String  getAppendStr(){
		Map append = (Map) fieldStyle.get("append");
		if ( append == null ) return "";
		return (String) append.get("default");
	}
	
	protected String getContextKey(String fieldName){
		return "field_" + UtilFormatOut.checkNull(fieldName);
	}
	
	/**
	 * Falls back to the column name when the parameter name is null or empty.
	 */
	protected String getName() {
		String name = UtilFormatOut.checkNull(ofield.getParameterName());
		if("".equals(name))
			name = ofield.getColumnName();
		return name;
	}
	
	private String getTitle() {
		return UtilFormatOut.checkNull(ofield.getColumnTitle());
	}
	
	/**
	 * An empty tooltip falls back to the column title.
	 */
	private String getTooltip() {
		String tooltip = UtilFormatOut.checkNull(ofield.getTooltip());
		if("".equals(tooltip))
			tooltip = getTitle();
		return tooltip;
	}
	
	protected boolean getSign(){
		return ofield.getIsSign();
	}
	
	protected String getTabindex() {
		return UtilFormatOut.checkNull(ofield.getTabIndex());
	}
	
	private String getRestriction(){
		return UtilFormatOut.checkNull(ofield.getRestriction());
	}
	
	/**
	 * The message is built from the column title, and "" is returned when the field is not
	 * required.
	 */
	private String getNotNull() {
		if(notNull())
			return "请输入["+getTitle()+"]";
		return "";
	}
	
	/**
	 * An empty notnullWhen means not required. Otherwise the boolean result of RunScript over the
	 * shared context decides.
	 */
	private boolean notNull(){
		String notnull = UtilFormatOut.checkNull(ofield.getNotnullWhen());
		if("".equals(notnull))
			return false;
        return RunScript.runScript(context,notnull);		
	}
	protected boolean Sign(){
		return false;
	}
	/**
	 * 字符替换 转义HTML尖括号
	 * @param inString
	 * @return
	 */
	public static String encodeHTMLValue(String inString) {  
		String retString = inString;     
		retString = StringUtil.replaceString(retString, "<", "&lt;");  
		retString = StringUtil.replaceString(retString, ">", "&gt;");  
		return retString;  
	}  
	
	public static String decodeHTMLValue(String inString) {  
		String retString = inString;     
		retString = StringUtil.replaceString(retString, "&lt;", "<");  
		retString = StringUtil.replaceString(retString, "&gt;", ">");  
		return retString;  
	} 
	
	protected abstract String getValue();
	public abstract void renderField(field ofield, Map fieldsStyle, WorkForm form);
	
	/**
	 * 将字段模板追加到输出缓存中。
	 * 该方法将获得的模板放在context中以供主模板结合模板布局一起输出。
	 */
	public abstract void renderFieldCode();
	/**
	 * 附加到输出缓存中,该字段不允许修改。需要被重载。
	 */
	public abstract void renderReadonlyFieldCode();
	
	public abstract void renderHiddenFieldCode();
	
	public abstract void renderSignFieldCode();
	
	public abstract void renderSearchFieldCode();
	
	/**
	 * The context key under which the rendered template output is stored.
	 */
	protected abstract String getTemletFieldName();
	/**
	 * Called before getDefaultFieldContext, so default entries such as title and restriction
	 * override same-named keys it puts.
	 */
	protected abstract void renderContextData(Map fieldsStyle, WorkForm form);
	protected abstract String getTemplateStr(Map fieldStyle);
}
