/*
 * Base class for one field of a dynamic form, backed by an XML element. The field type is the tag
 * name of the element's first child element. It is worked out on first request and then kept.
 * getColumnName falls back from fieldName to name, and getColumnTitle falls back from title to
 * that column name, so callers get a label even when the more specific value is blank.
 */
package com.zalrotia.workform.manager.bean;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * 动态表单中的一个字段生成类
 */
abstract public class AbstractField extends com.ibm.etools.xmlschema.beans.ComplexType {

	/**字段名称*/
	abstract public java.lang.String getFieldName();

	/**字段在Form中不能重复的名称*/
	abstract public java.lang.String getName();

	/**参数名称*/
	abstract public java.lang.String getParameterName();

	/**标题名称*/
	abstract public java.lang.String getTitle();
	
	
	/**
	 * Stays null until getFieldType first runs, then holds the resolved type for the life of the
	 * object.
	 */
	private String fieldType = null;
	final public static String FIELD_TYPE_CALCULATE = "calculate";
	final public static String FIELD_TYPE_CHECK = "check";
	final public static String FIELD_TYPE_DATA_TIME = "date-time";
	final public static String FIELD_TYPE_DISPLAY = "display";
	final public static String FIELD_TYPE_DROP_DOWN = "drop-down";
	final public static String FIELD_TYPE_EDIT_FIELD = "edit-field";
	final public static String FIELD_TYPE_FILE = "file";
	final public static String FIELD_TYPE_HIDDEN = "hidden";
	final public static String FIELD_TYPE_HYPERLINK = "hyperlink";
	final public static String FIELD_TYPE_IMAGE = "image";
	final public static String FIELD_TYPE_RADIO = "radio";
	final public static String FIELD_TYPE_SELECT_FIELD = "select-field";
	final public static String FIELD_TYPE_SPECIAL_EDIT = "special-edit";
	final public static String FIELD_TYPE_TEXT = "text";
	final public static String FIELD_TYPE_TEXTAREA = "textarea";
	final public static String FIELD_TYPE_TEXT_LONG = "Long";
	final public static String FIELD_TYPE_TEXT_FLOAT = "Float";
	final public static String FIELD_TYPE_TEXT_STRING = "String";
	final public static String SELECT_TYPE_RADIO = "_radio";
	final public static String SELECT_TYPE_CHECKBOX = "_checkbox";
	
	/** 输入类型 */
	final public String getFieldType(){
		// The value is checked once without the lock and again inside it, so only the first caller
		// walks the child nodes. Text and comment nodes are skipped, so for a field whose first
		// child element is drop-down the result is "drop-down", matching FIELD_TYPE_DROP_DOWN.
		if(this.fieldType==null)
			synchronized (this) {
				if(this.fieldType==null){
					NodeList nodes = this.getXMLElement().getChildNodes();
					for(int i=0;i<nodes.getLength();i++){
						if(nodes.item(i).getNodeType()==Node.ELEMENT_NODE){	
							this.fieldType = nodes.item(i).getNodeName();
							return this.fieldType;
						}
					}
					// When the element has no child element at all, the field counts as plain
					// text.
					this.fieldType = FIELD_TYPE_TEXT;//默认文本框
				}	
			}
		return this.fieldType;
	}
	
	/** 列表展示名 */
	final public String getColumnName(){
		// A null or whitespace-only fieldName such as "  " falls back to getName().
		if(getFieldName()==null||"".equals(getFieldName().trim()))
			return getName();
		else
			return getFieldName();
	}
	
	/** 字段描述 */
	final public String getColumnTitle(){
		// Same fallback one level up: a blank title yields the column name, which may itself be
		// the name.
		if(getTitle()==null||"".equals(getTitle().trim()))
			return getColumnName();
		else
			return getTitle();
	}

}
